// Bukkit API stand-in (no registry serves it): a click on one slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public record InventoryClickEvent(HumanEntity getWhoClicked, Inventory getClickedInventory, InventoryType.SlotType getSlotType, int slot) {

    public ItemStack getCurrentItem() {
        return getClickedInventory == null ? null : getClickedInventory.getItem(slot);
    }
}
