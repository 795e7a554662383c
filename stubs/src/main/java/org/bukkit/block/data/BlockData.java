// Bukkit API stand-in (no registry serves it).
package org.bukkit.block.data;

public interface BlockData {
}
