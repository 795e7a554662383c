/*
 * Turns a grindstone fed by hoppers into a disenchanting machine. When the result slot of a
 * grindstone is clicked, it looks for a hopper beside or above it that faces into the grindstone,
 * with a second hopper underneath. If that input hopper holds enough plain books, enchantments
 * from both grindstone inputs are copied onto one enchanted book, filtered by config. A configured
 * chance then decides whether the book goes into the lower hopper, or is dropped when it has no
 * empty slot, and the books are charged. On a failed roll, books are taken only if configured, and
 * messages to the clicker report each outcome.
 */
package me.welrerel.disenchanted.Events;

import java.util.Objects;

import me.welrerel.disenchanted.Disenchanted;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Hopper;
import org.bukkit.block.data.Directional;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class InventoryClick implements Listener {

    private Disenchanted plugin;

    public InventoryClick(Disenchanted plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs on every inventory click but only acts on a non-air result slot of a grindstone. The
     * two flags carry state across the faces tried below and decide which final message is sent
     * when no book was made.
     */
    @EventHandler
    public void onInventoryClickEvent(InventoryClickEvent event) {
        // found becomes true once a face yields a book with at least one enchantment; blacklisted
        // becomes true once a face with enough books yields none.
        boolean found = false;
        boolean blacklisted = false;
        Inventory inventory = event.getClickedInventory();
        final ItemStack itemStack = event.getCurrentItem();
        if (inventory != null && itemStack != null) {
            if (!inventory.getType().equals(InventoryType.GRINDSTONE)) {
                return;
            }
            // An empty result slot means there is nothing to disenchant, so the click is ignored.
            if (itemStack.getType().equals(Material.AIR)) {
                return;
            }
            if (event.getSlotType() == InventoryType.SlotType.RESULT) {
                // Faces are tried in this order. DOWN is left out because that side holds the
                // output hopper.
                BlockFace[] blockFaces = {BlockFace.WEST, BlockFace.EAST, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.UP};
                for (BlockFace blockFace : blockFaces) {
                    Location location = inventory.getLocation();
                    if (location != null) {
                        if (location.getBlock().getRelative(blockFace).getType().equals(Material.HOPPER)) {
                            // The block was just checked to be a hopper, so the Hopper and
                            // Directional casts hold.
                            Hopper inputHopper = (Hopper) location.getBlock().getRelative(blockFace).getState();
                            Directional directional = (Directional) inputHopper.getBlockData();
                            // The input hopper must point into the grindstone and an output hopper must sit below it
                            if (inputHopper.getBlock().getRelative(directional.getFacing()).getType().equals(Material.GRINDSTONE)) {
                                if (location.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.HOPPER)) {
                                    Hopper outputHopper = (Hopper) location.getBlock().getRelative(BlockFace.DOWN).getState();
                                    // The books in the hopper are counted across stacks, so 3
                                    // books split over two slots meet a price of 3. Otherwise this
                                    // face is skipped without setting blacklisted.
                                    if (inputHopper.getSnapshotInventory().containsAtLeast(new ItemStack(Material.BOOK), this.plugin.getConfig().getInt("book-price"))) {
                                        // Slots 0 and 1 are the two grindstone inputs, and either
                                        // may be empty.
                                        ItemStack first = inventory.getItem(0);
                                        ItemStack second = inventory.getItem(1);
                                        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
                                        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
                                        if (first != null && meta != null) {
                                            // The first item's applied enchantments are stored on
                                            // the book with level limits ignored. Curse of
                                            // vanishing skips the blacklist and is kept only when
                                            // keep-vanishing-curse is true.
                                            if (first.getEnchantments().size() > 0) {
                                                for (Enchantment enchantment : first.getEnchantments().keySet()) {
                                                    if (enchantment.equals(Enchantment.VANISHING_CURSE)) {
                                                        if (this.plugin.getConfig().getBoolean("keep-vanishing-curse")) {
                                                            meta.addStoredEnchant(enchantment, first.getEnchantments().get(enchantment), true);
                                                        }
                                                    } else {
                                                        if (this.plugin.getConfig().getStringList("blacklist-enchantments").size() > 0) {
                                                            boolean isBlacklisted = false;
                                                            for (String bl : this.plugin.getConfig().getStringList("blacklist-enchantments")) {
                                                                // Entries are lowercased into minecraft-namespace
                                                                // keys, so SHARPNESS in the list matches
                                                                // minecraft:sharpness.
                                                                NamespacedKey namespacedKey = NamespacedKey.minecraft(bl.toLowerCase());
                                                                if (enchantment.getKey().equals(namespacedKey)) {
                                                                    isBlacklisted = true;
                                                                }
                                                            }
                                                            if (!isBlacklisted) {
                                                                meta.addStoredEnchant(enchantment, first.getEnchantments().get(enchantment), true);
                                                            }
                                                        } else {
                                                            meta.addStoredEnchant(enchantment, first.getEnchantments().get(enchantment), true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The second slot gets the same filtering, run after the
                                        // first, so an enchantment present on both items ends up
                                        // with the second item's level.
                                        if (second != null && meta != null) {
                                            if (second.getEnchantments().size() > 0) {
                                                for (Enchantment enchantment : second.getEnchantments().keySet()) {
                                                    if (enchantment.equals(Enchantment.VANISHING_CURSE)) {
                                                        if (this.plugin.getConfig().getBoolean("keep-vanishing-curse")) {
                                                            meta.addStoredEnchant(enchantment, second.getEnchantments().get(enchantment), true);
                                                        }
                                                    } else {
                                                        if (this.plugin.getConfig().getStringList("blacklist-enchantments").size() > 0) {
                                                            boolean isBlacklisted = false;
                                                            for (String bl : this.plugin.getConfig().getStringList("blacklist-enchantments")) {
                                                                NamespacedKey namespacedKey = NamespacedKey.minecraft(bl.toLowerCase());
                                                                if (enchantment.getKey().equals(namespacedKey)) {
                                                                    isBlacklisted = true;
                                                                }
                                                            }
                                                            if (!isBlacklisted) {
                                                                meta.addStoredEnchant(enchantment, second.getEnchantments().get(enchantment), true);
                                                            }
                                                        } else {
                                                            meta.addStoredEnchant(enchantment, second.getEnchantments().get(enchantment), true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // An empty book means nothing passed the filters or
                                        // neither item was enchanted. The else branch records that
                                        // as blacklisted and the loop moves on to the next face.
                                        if (meta != null && meta.getStoredEnchants().size() > 0) {
                                            found = true;
                                            double random = Math.random();
                                            String chanceSetting = Objects.requireNonNull(this.plugin.getConfig().getString("chance"));
                                            // A value with % is divided by 100; one without is
                                            // read as a fraction, so "25%" and "0.25" both give
                                            // 0.25. The result is clamped to 0..1, so "150%"
                                            // always succeeds, while 0 succeeds only on an exact
                                            // 0.0 draw. A non-numeric value makes parseDouble
                                            // throw.
                                            double chance = Double.parseDouble(chanceSetting.replaceAll("%", "")) / (chanceSetting.contains("%") ? 100.0 : 1.0);
                                            if (chance > 1.0) {
                                                chance = 1.0;
                                            } else if (chance < 0.0) {
                                                chance = 0.0;
                                            }
                                            if (random <= chance) {
                                                book.setItemMeta(meta);
                                                // Books are removed from the block state's snapshot
                                                // inventory, which update() then writes back to the
                                                // hopper in the world.
                                                this.removeItems(inputHopper.getSnapshotInventory(), Material.BOOK, this.plugin.getConfig().getInt("book-price"));
                                                inputHopper.setBlockData(inputHopper.getBlockData());
                                                inputHopper.update();
                                                // Each message is gated by its own config switch;
                                                // %price% is replaced with the book-price number.
                                                if (this.plugin.getConfig().getBoolean("messages.success-fail-save-message")) {
                                                    event.getWhoClicked().sendMessage(translate(this.plugin.getMessages().getString("events.success")).replaceAll("%price%", String.valueOf(this.plugin.getConfig().getInt("book-price"))));
                                                }
                                                // A firstEmpty of -1 means no empty slot, even if a
                                                // partial stack could still take the book; the book
                                                // then drops at the grindstone's location.
                                                if (outputHopper.getSnapshotInventory().firstEmpty() == -1) {
                                                    outputHopper.getWorld().dropItemNaturally(location, book);
                                                    if (this.plugin.getConfig().getBoolean("messages.drop-item-message")) {
                                                        event.getWhoClicked().sendMessage(translate(this.plugin.getMessages().getString("events.dropped-book")));
                                                    }
                                                } else {
                                                    outputHopper.getSnapshotInventory().addItem(book);
                                                    outputHopper.setBlockData(outputHopper.getBlockData());
                                                    outputHopper.update();
                                                }
                                            } else {
                                                // On a failed roll, books are charged only when
                                                // always-take-books is true. The fail-save text's
                                                // %price% is then filled with the fail-save-price
                                                // text carrying the number, or blanked when nothing
                                                // was taken.
                                                if (this.plugin.getConfig().getBoolean("always-take-books")) {
                                                    this.removeItems(inputHopper.getSnapshotInventory(), Material.BOOK, this.plugin.getConfig().getInt("book-price"));
                                                    inputHopper.setBlockData(inputHopper.getBlockData());
                                                    inputHopper.update();
                                                    if (this.plugin.getConfig().getBoolean("messages.success-fail-save-message")) {
                                                        event.getWhoClicked().sendMessage(translate(this.plugin.getMessages().getString("events.fail-save")).replaceAll("%price%", translate(this.plugin.getMessages().getString("events.fail-save-price")).replaceAll("%price%", String.valueOf(this.plugin.getConfig().getInt("book-price")))));
                                                    }
                                                } else {
                                                    if (this.plugin.getConfig().getBoolean("messages.success-fail-save-message")) {
                                                        event.getWhoClicked().sendMessage(translate(this.plugin.getMessages().getString("events.fail-save")).replaceAll("%price%", ""));
                                                    }
                                                }
                                            }
                                            // Stops at the first face that produced an enchanted
                                            // book, whether or not the roll succeeded, so only one
                                            // input hopper is ever charged per click.
                                            break;
                                        } else {
                                            blacklisted = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached for every grindstone result click that made no book, including
                // grindstones with no hoppers at all. The blacklisted message wins over
                // not-enough-books if any face had enough books but nothing to copy.
                if (!found) {
                    if (blacklisted) {
                        if (this.plugin.getConfig().getBoolean("messages.blacklisted-message")) {
                            event.getWhoClicked().sendMessage(translate(this.plugin.getMessages().getString("events.blacklisted")));
                        }
                    } else {
                        if (this.plugin.getConfig().getBoolean("messages.not-enough-message")) {
                            event.getWhoClicked().sendMessage(translate(this.plugin.getMessages().getString("events.not-enough-books")).replaceAll("%price%", String.valueOf(this.plugin.getConfig().getInt("book-price"))));
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes up to amount items of the type, going slot by slot from slot 0. Example: amount 3,
     * with 2 books in slot 0 and 5 in slot 4, clears slot 0, carries 1 over, and leaves 4 in slot
     * 4. If fewer exist, all found are removed; zero or negative amounts remove nothing.
     */
    private void removeItems(Inventory inventory, Material type, int amount) {
        if (amount <= 0) return;
        int size = inventory.getSize();
        for (int slot = 0; slot < size; slot++) {
            ItemStack is = inventory.getItem(slot);
            if (is == null) continue;
            if (type == is.getType()) {
                int newAmount = is.getAmount() - amount;
                if (newAmount > 0) {
                    is.setAmount(newAmount);
                    break;
                } else {
                    inventory.clear(slot);
                    // newAmount is zero or negative here, so its negation is what is still left to
                    // take.
                    amount = -newAmount;
                    if (amount == 0) break;
                }
            }
        }
    }

    /**
     * Same colour translation as the command class; a missing message key throws
     * NullPointerException.
     */
    private String translate(String string) {
        return ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(string));
    }
}
