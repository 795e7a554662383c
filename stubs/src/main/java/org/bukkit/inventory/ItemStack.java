// Bukkit API stand-in (no registry serves it).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Map<Enchantment, Integer> storedEnchants = Map.of();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack item) {
        this(item.type, item.amount);
        enchantments.putAll(item.enchantments);
        storedEnchants = item.storedEnchants;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(enchantments);
    }

    public ItemMeta getItemMeta() {
        // Other types get a bare ItemMeta, without the name, lore or enchantments Bukkit's meta
        // carries; setItemMeta keeps only stored enchantments.
        return type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta(storedEnchants) : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        if (meta instanceof EnchantmentStorageMeta storage) {
            storedEnchants = storage.getStoredEnchants();
        }
        return true;
    }
}
