/*
 * Plugin entry point. On enable it registers the grindstone click listener and the command
 * executor, writes out the default config, and loads messages.yml into a separate YAML
 * configuration that the other classes read through getMessages. reload re-reads both files on
 * demand.
 */
package me.welrerel.disenchanted;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import me.welrerel.disenchanted.Commands.Main;
import me.welrerel.disenchanted.Events.InventoryClick;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Disenchanted extends JavaPlugin {

    /**
     * Null until onEnable calls createMessages; replaced as a whole object on reload.
     */
    private FileConfiguration messages;
    private File messagesYML;

    @Override
    public void onEnable() {
        this.getServer().getConsoleSender().sendMessage("[Disenchanted] The plugin is now enabled and working.");
        this.getServer().getPluginManager().registerEvents(new InventoryClick(this), this);
        Objects.requireNonNull(this.getCommand("disenchanted")).setExecutor(new Main(this));
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();
        createMessages();
    }

    @Override
    public void onDisable() {
        this.getServer().getConsoleSender().sendMessage("[Disenchanted] The plugin is now disabled and resting.");
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    /**
     * The bundled messages.yml is copied only when absent, so edits on disk survive restarts. A
     * load failure is only printed and leaves an empty configuration, whose getString calls then
     * return null.
     */
    private void createMessages() {
        messagesYML = new File(getDataFolder(), "messages.yml");
        if (!messagesYML.exists()) {
            saveResource("messages.yml", false);
        }
        messages = new YamlConfiguration();
        try {
            messages.load(messagesYML);
        } catch (IOException | InvalidConfigurationException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Loading into a fresh object first means a broken file throws before the current messages are
     * replaced, and the main config is then not reloaded either.
     */
    public void reload() throws IOException, InvalidConfigurationException {
        FileConfiguration messages = new YamlConfiguration();
        messages.load(messagesYML);
        this.messages = messages;
        this.reloadConfig();
    }
}
