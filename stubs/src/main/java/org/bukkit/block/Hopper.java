// Bukkit API stand-in (no registry serves it): a hopper snapshot; update() writes its inventory back.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Hopper extends BlockState {

    private final Inventory snapshotInventory;

    public Hopper(Block block) {
        super(block);
        Inventory live = block.getInventory();
        snapshotInventory = new Inventory(live.getType(), live.getSize(), live.getLocation());
        copy(live, snapshotInventory);
    }

    public Inventory getSnapshotInventory() {
        return snapshotInventory;
    }

    @Override
    public boolean update() {
        copy(snapshotInventory, getBlock().getInventory());
        // Always returns true here; Bukkit's update returns false if the block's type has changed
        // since the snapshot was taken.
        return super.update();
    }

    private static void copy(Inventory from, Inventory to) {
        for (int slot = 0; slot < from.getSize(); slot++) {
            to.setItem(slot, from.getItem(slot) == null ? null : new ItemStack(from.getItem(slot)));
        }
    }
}
