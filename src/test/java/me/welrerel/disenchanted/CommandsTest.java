/*
 * Checks the /disenchanted command end to end. Each test enables the plug-in in a fresh temporary
 * plugins folder, sends command lines through Server.dispatchCommand as a HumanEntity, and
 * compares the messages that sender collected. The default player holds only the disenchanted.help
 * permission, and a sender built with no arguments has none, which produces the permission-denied
 * reply. The reload tests write messages.yml or config.yml into the plug-in's data folder before
 * dispatching, so the command must reread those files from disk.
 */
package me.welrerel.disenchanted;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.HumanEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * Expected reply both for an unknown subcommand and for a known one followed by an extra word;
     * the § signs are colour codes already translated from &.
     */
    static final String NOT_EXISTING = "§c[Disenchanted] §fUnknown argument. Use /disenchanted help.";

    @TempDir
    File plugins;
    Server server;
    Disenchanted plugin;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * message list.
     */
    final HumanEntity player = new HumanEntity("disenchanted.help");

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins);
        plugin = (Disenchanted) server.enablePlugin();
    }

    /**
     * Dispatches the lines in order and returns the sender's live message list, so it includes
     * everything sent to that sender earlier.
     */
    List<String> run(HumanEntity sender, String... lines) {
        for (String line : lines) {
            server.dispatchCommand(sender, line);
        }
        return sender.getMessages();
    }

    Path file(String name) {
        return new File(plugin.getDataFolder(), name).toPath();
    }

    @Test
    void infoAndHelp() {
        List<String> messages = run(player, "disenchanted", "disenchanted HELP");
        // HELP in capitals still lists the help, so the subcommand is matched without regard to
        // case; bare disenchanted gives 2 lines (see StartTest) and help gives the other 8.
        assertEquals(10, messages.size());
        assertEquals("§7Use /disenchanted help to show all related commands.", messages.get(1));
        assertEquals("§7/disenchanted reload §f- §7Reload config and messages files.", messages.get(8));
    }

    @Test
    void reloadReadsEditedFiles() throws Exception {
        Files.writeString(file("messages.yml"), "commands:\n  reload-success: '&aReloaded!'\n");
        Files.writeString(file("config.yml"), "book-price: 9\n");
        // The single reply has & turned into §, which shows messages.yml was reread; book-price 9
        // shows config.yml was reread as well.
        assertEquals(List.of("§aReloaded!"), run(player, "disenchanted reload"));
        assertEquals(9, plugin.getConfig().getInt("book-price"));
    }

    @Test
    void unknownOrExtraArgumentsAndMissingPermission() {
        assertEquals(List.of(NOT_EXISTING, NOT_EXISTING), run(player, "disenchanted foo", "disenchanted help reload"));
        // A sender with no permissions is refused even for help.
        assertEquals(List.of("§c[Disenchanted] §fYou do not have permission to do that."), run(new HumanEntity(), "disenchanted help"));
    }

    @Test
    void failedReloadAnswersFailAndKeepsMessages() throws Exception {
        Files.writeString(file("messages.yml"), "commands: [broken\n");
        // The broken YAML makes the reload fail, yet the later foo still gets the usual
        // unknown-argument text, so the previously loaded messages stay in use.
        assertEquals(List.of("§c[Disenchanted] §4Could not reload config.yml and messages.yml, see the console.", NOT_EXISTING),
                run(player, "disenchanted reload", "disenchanted foo"));
    }
}
