// Bukkit API stand-in (no registry serves it): a snapshot of a block, written back by update().
package org.bukkit.block;

import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class BlockState {

    private final Block block;
    private BlockData blockData;

    public BlockState(Block block) {
        this.block = block;
        this.blockData = block.getBlockData();
    }

    public Block getBlock() {
        return block;
    }

    public World getWorld() {
        return block.getLocation().world();
    }

    public BlockData getBlockData() {
        return blockData;
    }

    public void setBlockData(BlockData blockData) {
        this.blockData = blockData;
    }

    /**
     * Always true; Bukkit fails if the block type changed.
     */
    public boolean update() {
        block.setBlockData(blockData);
        return true;
    }
}
