// Bukkit API stand-in (no registry serves it).
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public enum Enchantment {
    /**
     * Only three of Bukkit's enchantments exist here.
     */
    VANISHING_CURSE("vanishing_curse"), MENDING("mending"), DURABILITY("unbreaking");

    private final NamespacedKey key;

    Enchantment(String key) {
        this.key = NamespacedKey.minecraft(key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
