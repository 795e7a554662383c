// Bukkit server stand-in (no registry serves it). main, the start, enables the plug-in in plugins/ and runs
// each line of standard input as a console command until "stop".
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            // Prints colour codes unchanged, whereas a Bukkit console converts them or strips
            // them.
            System.out.println(message);
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public static void main(String[] args) throws Exception {
        new Server(new File("plugins")).run(System.in);
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public JavaPlugin enablePlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<?, ?>) description.get("commands")).keySet().forEach(name -> commands.put((String) name, new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
        return plugin;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void run(InputStream input) throws ReflectiveOperationException {
        JavaPlugin plugin = enablePlugin();
        Scanner scanner = new Scanner(input);
        for (String line; scanner.hasNextLine() && !(line = scanner.nextLine().trim()).equals("stop"); ) {
            if (!line.isEmpty() && !dispatchCommand(consoleSender, line)) {
                consoleSender.sendMessage("Unknown command: " + line);
            }
        }
        plugin.onDisable();
    }
}
