// Bukkit API stand-in (no registry serves it).
package org.bukkit.event.inventory;

public enum InventoryType {
    GRINDSTONE, HOPPER;

    public enum SlotType {
        RESULT, CONTAINER
    }
}
