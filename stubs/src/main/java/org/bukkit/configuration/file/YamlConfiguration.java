// Bukkit API stand-in (no registry serves it).
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object root = new Yaml().load(contents);
            values = root == null ? Map.of() : (Map<?, ?>) root;
        } catch (YAMLException | ClassCastException exception) {
            throw new InvalidConfigurationException(exception);
        }
    }
}
