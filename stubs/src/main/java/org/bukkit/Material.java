// Bukkit API stand-in (no registry serves it).
package org.bukkit;

public enum Material {
    AIR, BOOK, ENCHANTED_BOOK, GRINDSTONE, HOPPER, DIAMOND_SWORD
}
