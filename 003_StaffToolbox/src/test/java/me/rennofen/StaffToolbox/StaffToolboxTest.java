/*
 * Checks the StaffToolbox plug-in end to end through the test Server, here with one command per
 * action: sthelp, stwand and streload, plus st, which opens the menu titled StaffToolbox. Each
 * test loads the plug-in from the class path into a fresh temporary root and joins an op player.
 * Commands go through dispatchCommand, and menu buttons are reached by press, which runs st and
 * then clicks a slot. Chat and titles are compared with colour codes stripped.
 */
package me.rennofen.StaffToolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StaffToolboxTest {
    @TempDir
    File root;
    Server server;
    JavaPlugin plugin;
    Player alice;

    @BeforeEach
    void enable() throws Exception {
        server = new Server(false);
        // The returned plug-in gives the tests access to its registered commands.
        plugin = server.load(null, root);
        alice = server.join("Alice", true);
    }

    static String text(List<String> messages) {
        return ChatColor.stripColor(String.join("\n", messages));
    }

    static String title(Player player) {
        Inventory open = player.getOpenInventory();
        return open == null ? null : ChatColor.stripColor(open.getName());
    }

    void press(int slot) {
        server.dispatchCommand(alice, "st");
        server.click(alice, slot);
    }

    @Test
    void enableWritesConfigAndSetsTheExecutors() throws Exception {
        assertTrue(Files.readString(root.toPath().resolve("plugins/StaffToolbox/config.yml")).contains("prefix:"));
        // Both commands must be handled by a StaffToolboxCommandExecutor; streload and st are
        // checked only through what they do when dispatched.
        assertInstanceOf(StaffToolboxCommandExecutor.class, plugin.getCommand("sthelp").getExecutor());
        assertInstanceOf(StaffToolboxCommandExecutor.class, plugin.getCommand("stwand").getExecutor());
    }

    @Test
    void commandsForAnOp() {
        server.dispatchCommand(alice, "sthelp");
        // The wand and reload help lines must follow each other directly.
        assertTrue(text(alice.getMessages()).contains("Use /stwand To Obtain The Wand\nUse /streload To Reload The Plugin"));
        server.dispatchCommand(alice, "stwand");
        assertEquals(Material.PAPER, alice.getInventory().getItem(0).getType());
        assertEquals("StaffToolbox Wand", ChatColor.stripColor(alice.getInventory().getItem(0).getItemMeta().getDisplayName()));
        server.dispatchCommand(alice, "streload");
        assertTrue(text(alice.getMessages()).endsWith("StaffToolbox Configuration Reloaded!"));
        server.dispatchCommand(alice, "st");
        assertEquals("StaffToolbox", title(alice));
    }

    @Test
    void tooManyArgumentsIsFollowedByTheUsage() {
        for (String label : new String[] {"sthelp", "stwand", "streload", "st"}) {
            // Clearing before each label makes the comparison see one command's output only.
            alice.getMessages().clear();
            server.dispatchCommand(alice, label + " now");
            // The second line is the usage that dispatchCommand sends when onCommand returns
            // false, with <command> replaced by the typed label, so stwand now ends in /stwand.
            assertEquals("(StaffToolbox) Too Many Arguments!\n/" + label, text(alice.getMessages()));
        }
        // None of the rejected commands may open the menu or give the wand.
        assertNull(alice.getOpenInventory());
        assertNull(alice.getInventory().getItem(0));
    }

    @Test
    void refusalsForPlayersWithoutPermissionAndTheConsole() {
        Player bob = server.join("Bob", false);
        for (String label : new String[] {"sthelp", "stwand", "streload", "st"}) {
            server.dispatchCommand(bob, label);
        }
        // The four refusals have different wording and arrive in the order the commands were
        // typed, one line each.
        assertEquals("You need (st.help) to peform this command!\nYou need (st.wand) to peform this command!\n"
                + "You Have Insufficient Permissions To Execute This Command!\n"
                + "You Do Not Have Permission To Execute This Command!", text(bob.getMessages()));
        assertNull(bob.getOpenInventory());
        assertNull(bob.getInventory().getItem(0));
        // Only sthelp and stwand are tried from the console, and each must get the player-only
        // refusal.
        server.dispatchCommand(server.getConsoleSender(), "sthelp");
        server.dispatchCommand(server.getConsoleSender(), "stwand");
        assertEquals(2, server.getConsoleSender().getMessages().stream()
                .filter(m -> m.contains("This Command Can Only Be Run By A Player!")).count());
    }

    @Test
    void wandOpensTheMenuWithPaperInHand() {
        // An empty hand opens nothing; the paper from stwand opens the menu.
        server.use(alice, null);
        assertNull(alice.getOpenInventory());
        server.dispatchCommand(alice, "stwand");
        server.use(alice, null);
        assertEquals("StaffToolbox", title(alice));
    }

    @Test
    void gameModeTimeAndWeatherButtons() {
        World world = alice.getWorld();
        // Slots 0 and 1 switch to creative and survival and close the menu.
        press(0);
        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        assertNull(alice.getOpenInventory());
        press(1);
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        // Night (slot 3) is pressed before day (slot 2), and storm (slot 5) before clear (slot 4),
        // so each check follows a real change.
        press(3);
        assertEquals(14000, world.getTime());
        press(2);
        assertEquals(0, world.getTime());
        press(5);
        assertTrue(world.hasStorm());
        press(4);
        assertFalse(world.hasStorm());
        // Server.click would move a clicked button into the player's inventory unless the click
        // was cancelled.
        assertNull(alice.getInventory().getItem(0), "a button is never taken out of the menu");
    }

    @Test
    void buttonsThatOpenViews() {
        press(6);
        assertSame(alice.getEnderChest(), alice.getOpenInventory());
        press(7);
        assertEquals("Crafting", title(alice));
        // Slot 8 opens an enchanting view, found by its title.
        press(8);
        assertEquals("Enchanting", title(alice));
    }

    @Test
    void aClickBelowTheMenuDoesNothing() {
        // A paper named like the Creative button is put in the player's own inventory, then
        // clicked below the menu.
        ItemStack named = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Creative");
        named.setItemMeta(meta);
        alice.getInventory().addItem(named);
        server.dispatchCommand(alice, "st");
        server.click(alice, 9);
        // The menu must stay open, the very same item object must remain in slot 0, and the game
        // mode must not switch, so the button's name outside the menu triggers nothing.
        assertEquals("StaffToolbox", title(alice));
        assertSame(named, alice.getInventory().getItem(0));
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
    }
}
