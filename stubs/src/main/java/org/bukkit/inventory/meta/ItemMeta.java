// Bukkit API stand-in (no registry serves it).
package org.bukkit.inventory.meta;

public class ItemMeta {
}
