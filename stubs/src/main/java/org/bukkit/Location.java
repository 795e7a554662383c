// Bukkit API stand-in (no registry serves it).
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Integer coordinates; Bukkit's Location uses doubles.
 */
public record Location(World world, int x, int y, int z) {

    public Block getBlock() {
        return world.getBlockAt(x, y, z);
    }
}
