// Bukkit API stand-in (no registry serves it).
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    private final ItemStack[] items;
    private final Location location;

    public Inventory(InventoryType type, int size, Location location) {
        this.type = type;
        this.items = new ItemStack[size];
        this.location = location;
    }

    public InventoryType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear(int slot) {
        items[slot] = null;
    }

    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    public void addItem(ItemStack item) {
        // Unlike Bukkit, there is no stacking onto similar items and no leftover map; when the
        // inventory is full, the item is silently dropped.
        if (firstEmpty() != -1) {
            items[firstEmpty()] = item;
        }
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        return Arrays.stream(items).filter(stack -> stack != null && stack.getType() == item.getType()).mapToInt(ItemStack::getAmount).sum() >= amount;
    }
}
