/*
 * Checks start-up through Server.run and the default files the plug-in writes. The first test
 * swaps System.out for a buffer so console output can be compared line by line, and restores it in
 * finally even if run throws. The second writes config.yml before enabling, to show that an
 * existing file is not overwritten and that keys missing from it fall back to the bundled
 * defaults.
 */
package me.welrerel.disenchanted;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    File plugins;

    @Test
    void startEnablesPluginRunsConsoleCommandsAndWritesDefaultFiles() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            // Input ends at stop, so the second disenchanted never runs; the bare command prints
            // two lines, and onDisable prints the last one.
            new Server(plugins).run(new ByteArrayInputStream("disenchanted\nstop\ndisenchanted\n".getBytes()));
        } finally {
            System.setOut(out);
        }
        assertEquals(List.of("[Disenchanted] The plugin is now enabled and working.", "§c[Disenchanted] §fDeveloped by §9Tovrik§f.",
                "§7Use /disenchanted help to show all related commands.", "[Disenchanted] The plugin is now disabled and resting."), console.toString().lines().toList());
        for (String name : List.of("config.yml", "messages.yml")) {
            // Each written default file must match the bundled resource byte for byte.
            assertArrayEquals(getClass().getResourceAsStream("/" + name).readAllBytes(), Files.readAllBytes(new File(plugins, "Disenchanted/" + name).toPath()));
        }
    }

    @Test
    void existingConfigIsKeptAndMissingKeysFallBackToDefaults() throws Exception {
        File config = new File(plugins, "Disenchanted/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "book-price: 7\n");
        FileConfiguration read = new Server(plugins).enablePlugin().getConfig();
        assertEquals("book-price: 7\n", Files.readString(config.toPath()));
        assertEquals(7, read.getInt("book-price"));
        // chance is absent from the written file, so 1.0 comes from the bundled config.yml, which
        // reloadConfig sets as the defaults.
        assertEquals("1.0", read.getString("chance"));
    }
}
