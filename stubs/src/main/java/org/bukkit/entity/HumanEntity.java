// Bukkit API stand-in (no registry serves it).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class HumanEntity implements CommandSender {

    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();

    public HumanEntity(String... permissions) {
        this.permissions = Set.of(permissions);
    }

    @Override
    public boolean hasPermission(String name) {
        // Only exact listed names count; Bukkit also grants permissions through op status and
        // permission defaults.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
