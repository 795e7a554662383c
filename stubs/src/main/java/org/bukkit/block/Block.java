// Bukkit API stand-in (no registry serves it).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Block {

    private final Location location;
    private Material type = Material.AIR;
    private BlockData blockData;
    private Inventory inventory;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public Block getRelative(BlockFace face) {
        return location.world().getBlockAt(location.x() + face.x, location.y() + face.y, location.z() + face.z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        // Each call creates a new empty inventory, or none; Bukkit's Block has no getInventory,
        // and contents live on its state.
        inventory = type == Material.HOPPER ? new Inventory(InventoryType.HOPPER, 5, location)
                : type == Material.GRINDSTONE ? new Inventory(InventoryType.GRINDSTONE, 3, location) : null;
    }

    public BlockData getBlockData() {
        return blockData;
    }

    public void setBlockData(BlockData blockData) {
        this.blockData = blockData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public BlockState getState() {
        return type == Material.HOPPER ? new Hopper(this) : new BlockState(this);
    }
}
