// Bukkit API stand-in (no registry serves it).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
