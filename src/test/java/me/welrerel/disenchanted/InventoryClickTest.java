/*
 * Tests the grindstone click listener. A result click on a grindstone that has a book hopper
 * facing it from the west and a hopper below should take books from the book hopper, put an
 * enchanted book with the two input items' enchantments into the lower hopper, and message the
 * player. start writes config.yml, enables a new Server and rebuilds the scene on the shared
 * World, so a test can call it again with other settings. Clicks are delivered as events through
 * the PluginManager, which reaches the listener that the latest start registered.
 */
package me.welrerel.disenchanted;

import static org.bukkit.enchantments.Enchantment.DURABILITY;
import static org.bukkit.enchantments.Enchantment.MENDING;
import static org.bukkit.enchantments.Enchantment.VANISHING_CURSE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InventoryClickTest {

    /**
     * Sent both when there are too few books and when the book hopper does not face the
     * grindstone.
     */
    static final String NOT_ENOUGH = "§cThe hopper needs 2 books to save the enchantments.";

    @TempDir
    File plugins;
    Server server;
    final World world = new World();
    final Block grindstone = world.getBlockAt(0, 64, 0);
    /**
     * WEST of (0,64,0) is (-1,64,0), so this hopper stands beside the grindstone rather than above
     * it; start turns it EAST, toward the grindstone.
     */
    final Block upper = grindstone.getRelative(BlockFace.WEST);
    /**
     * Directly below the grindstone at (0,63,0); saved books are expected here.
     */
    final Block lower = grindstone.getRelative(BlockFace.DOWN);
    final HumanEntity player = new HumanEntity();

    /** Enables the plug-in with this config.yml and builds the scene. */
    void start(String config, int books) throws Exception {
        // The data folder is plugins/Disenchanted; writing config.yml before enabling means the
        // plug-in keeps this file instead of writing its default one.
        File file = new File(plugins, "Disenchanted/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), config);
        server = new Server(plugins);
        server.enablePlugin();
        // setType gives each block a new empty inventory, which clears anything an earlier start
        // call left in the hoppers or the grindstone.
        grindstone.setType(Material.GRINDSTONE);
        upper.setType(Material.HOPPER);
        upper.setBlockData((Directional) () -> BlockFace.EAST);
        upper.getInventory().setItem(0, new ItemStack(Material.BOOK, books));
        lower.setType(Material.HOPPER);
        // Slots 0 and 1 hold the swords whose enchantments should be saved; slot 2 is the result
        // slot that clickResult clicks.
        ItemStack first = new ItemStack(Material.DIAMOND_SWORD);
        first.addUnsafeEnchantment(MENDING, 1);
        ItemStack second = new ItemStack(Material.DIAMOND_SWORD);
        second.addUnsafeEnchantment(DURABILITY, 3);
        second.addUnsafeEnchantment(VANISHING_CURSE, 1);
        grindstone.getInventory().setItem(0, first);
        grindstone.getInventory().setItem(1, second);
        grindstone.getInventory().setItem(2, new ItemStack(Material.DIAMOND_SWORD));
        // Needed when a test calls start again, because the player field and its message list
        // persist across those calls.
        player.getMessages().clear();
    }

    void click(Inventory inventory, SlotType slotType, int slot) throws Exception {
        server.getPluginManager().callEvent(new InventoryClickEvent(player, inventory, slotType, slot));
    }

    void clickResult() throws Exception {
        click(grindstone.getInventory(), SlotType.RESULT, 2);
    }

    Map<Enchantment, Integer> stored(ItemStack book) {
        return ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchants();
    }

    /**
     * Counts the books left in the book hopper's first slot, giving 0 once that slot is empty.
     */
    int books() {
        ItemStack books = upper.getInventory().getItem(0);
        return books == null ? 0 : books.getAmount();
    }

    @Test
    void resultClickSavesEnchantmentsIntoLowerHopper() throws Exception {
        start("book-price: 2\n", 3);
        clickResult();
        // Mending 1 comes from slot 0 and unbreaking 3 from slot 1; slot 1's vanishing curse is
        // left out by default.
        assertEquals(Map.of(MENDING, 1, DURABILITY, 3), stored(lower.getInventory().getItem(0)));
        // 3 books minus a book-price of 2 leaves 1.
        assertEquals(1, books());
        assertEquals(List.of("§aThe enchantments are saved in a book for 2 books."), player.getMessages());
    }

    @Test
    void fullLowerHopperDropsBookAtGrindstoneAndSwitchedOffMessageIsNotSent() throws Exception {
        // With no book-price set, a single book is enough, so the default price is at most 1.
        start("messages:\n  success-fail-save-message: false\n", 1);
        // Fills all 5 slots of the lower hopper, leaving no empty slot for the new book.
        for (int slot = 0; slot < 5; slot++) {
            lower.getInventory().setItem(slot, new ItemStack(Material.BOOK));
        }
        clickResult();
        // With the lower hopper full, the book ends up in the world's dropped items instead.
        assertEquals(Map.of(MENDING, 1, DURABILITY, 3), stored(world.getDroppedItems().get(0)));
        // With success-fail-save-message off, only the full-hopper notice is sent and not the
        // success line.
        assertEquals(List.of("§eThe hopper below is full, so the book is dropped."), player.getMessages());
    }

    @Test
    void failedChanceTakesBooksOnlyWhenAlwaysTakeBooks() throws Exception {
        // chance 0 always fails, but always-take-books still charges the price: 3 - 2 = 1 book
        // left.
        start("chance: 0\nalways-take-books: true\nbook-price: 2\n", 3);
        clickResult();
        assertEquals(1, books());
        assertEquals(List.of("§cThe enchantments could not be saved, and 2 books are taken."), player.getMessages());
        // 0% written as a percentage also fails; without always-take-books no books are taken.
        start("chance: 0%\n", 3);
        clickResult();
        assertEquals(3, books());
        assertEquals(List.of("§cThe enchantments could not be saved."), player.getMessages());
        // No book is made on failure; this start call gave the lower hopper a new, empty
        // inventory.
        assertNull(lower.getInventory().getItem(0));
        // Three clicks at a 2% chance should leave books over; the assertion fails only if the
        // clicks used up all 3 books.
        start("chance: 2%\n", 3);
        clickResult();
        clickResult();
        clickResult();
        assertTrue(books() > 0);
    }

    @Test
    void blacklistAndVanishingCurseAreFilteredOut() throws Exception {
        // The blacklisted MENDING is left out, and keep-vanishing-curse keeps the curse.
        start("blacklist-enchantments: [MENDING]\nkeep-vanishing-curse: true\n", 1);
        clickResult();
        assertEquals(Map.of(DURABILITY, 3, VANISHING_CURSE, 1), stored(lower.getInventory().getItem(0)));
        // Lower-case names still match. With both sword enchantments blacklisted and the curse
        // dropped by default, nothing is left to save, so no book is made and the one book stays.
        start("blacklist-enchantments: [mending, unbreaking]\n", 1);
        clickResult();
        assertNull(lower.getInventory().getItem(0));
        assertEquals(1, books());
        assertEquals(List.of("§cThese enchantments cannot be saved."), player.getMessages());
    }

    @Test
    void tooFewBooksOrHopperFacingAwayChangesNothing() throws Exception {
        // A price of 2 with only 1 book in the hopper is not enough.
        start("book-price: 2\n", 1);
        clickResult();
        // There are now enough books, but a hopper facing NORTH does not point at the grindstone,
        // so the reply is the same and both books stay.
        upper.setBlockData((Directional) () -> BlockFace.NORTH);
        upper.getInventory().setItem(0, new ItemStack(Material.BOOK, 2));
        clickResult();
        assertEquals(2, books());
        assertNull(lower.getInventory().getItem(0));
        assertEquals(List.of(NOT_ENOUGH, NOT_ENOUGH), player.getMessages());
    }

    @Test
    void otherClicksAreIgnored() throws Exception {
        start("", 1);
        // A click on an input slot of the grindstone is ignored.
        click(grindstone.getInventory(), SlotType.CONTAINER, 0);
        // A result-type click inside a hopper's inventory is ignored; only the grindstone's
        // inventory counts.
        click(upper.getInventory(), SlotType.RESULT, 0);
        assertEquals(1, books());
        assertEquals(List.of(), player.getMessages());
    }
}
