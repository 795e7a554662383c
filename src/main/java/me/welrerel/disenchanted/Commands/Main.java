/*
 * Handles the disenchanted command. After a permission check it picks a reply by argument count: a
 * credit line, a help listing, a reload of the plugin's files, or a configured error. Error and
 * reload texts come from the plugin's messages file, and replies pass through ampersand colour
 * translation.
 */
package me.welrerel.disenchanted.Commands;

import java.io.IOException;
import java.util.Objects;

import me.welrerel.disenchanted.Disenchanted;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;

public class Main implements CommandExecutor {

    /**
     * Used to reach the messages file and the reload routine; set once by the constructor.
     */
    private Disenchanted plugin;

    public Main(Disenchanted plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // One permission gates every subcommand, reload included, so senders without it only ever
        // get the not-permission message.
        if (sender.hasPermission("disenchanted.help")) {
            if (args.length == 0) {
                sender.sendMessage(translate("&c[Disenchanted] &fDeveloped by &9Tovrik&f."));
                sender.sendMessage(translate("&7Use /disenchanted help to show all related commands."));
            }
            // Subcommand names match case-insensitively, so RELOAD behaves like reload.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(translate("&8&m--------------------------------------------------"));
                    sender.sendMessage(translate("&6&lDisenchanted &7(Developed by Tovrik)"));
                    sender.sendMessage(translate("&fArguments: &c<optional> &f| &9[required]"));
                    sender.sendMessage("");
                    sender.sendMessage(translate("&fCommands available:"));
                    sender.sendMessage(translate("&7/disenchanted help &f- &7Show all related commands."));
                    sender.sendMessage(translate("&7/disenchanted reload &f- &7Reload config and messages files."));
                    sender.sendMessage(translate("&8&m--------------------------------------------------"));
                } else if (args[0].equalsIgnoreCase("reload")) {
                    try {
                        // If this throws, the fail text below is read from the messages loaded
                        // before, since the plugin only swaps them in after a successful load.
                        this.plugin.reload();
                        sender.sendMessage(translate(this.plugin.getMessages().getString("commands.reload-success")));
                    } catch (IOException | InvalidConfigurationException e) {
                        sender.sendMessage(translate(this.plugin.getMessages().getString("commands.reload-fail")));
                        e.printStackTrace();
                    }
                } else {
                    sender.sendMessage(translate(this.plugin.getMessages().getString("commands.not-existing-argument")));
                }
            }
            // Any extra argument makes the whole command be refused, even when the first argument
            // is valid.
            if (args.length > 1) {
                sender.sendMessage(translate(this.plugin.getMessages().getString("commands.not-existing-argument")));
            }
        } else {
            sender.sendMessage(translate(this.plugin.getMessages().getString("commands.not-permission")));
        }
        // Always true, so Bukkit never echoes the command's usage line, even on bad arguments.
        return true;
    }


    /**
     * Turns & colour codes into section-sign codes; a null string, such as a key absent from the
     * messages file, throws NullPointerException instead of sending.
     */
    private String translate(String string) {
        return ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(string));
    }
}
