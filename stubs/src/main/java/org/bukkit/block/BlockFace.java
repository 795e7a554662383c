// Bukkit API stand-in (no registry serves it).
package org.bukkit.block;

public enum BlockFace {
    WEST(-1, 0, 0), EAST(1, 0, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), UP(0, 1, 0), DOWN(0, -1, 0);

    final int x;
    final int y;
    final int z;

    BlockFace(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
