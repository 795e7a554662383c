// Bukkit API stand-in (no registry serves it).
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {

    private final Map<Enchantment, Integer> storedEnchants;

    public EnchantmentStorageMeta(Map<Enchantment, Integer> storedEnchants) {
        this.storedEnchants = new LinkedHashMap<>(storedEnchants);
    }

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Ignores the restriction flag and always returns true, unlike Bukkit.
        storedEnchants.put(enchantment, level);
        return true;
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return Map.copyOf(storedEnchants);
    }
}
