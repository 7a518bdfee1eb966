/*
 * Drives the StaffToolbox plug-in end to end through the test Server. Each test gets a fresh
 * temporary root, loads the plug-in from the class path with its data folder under
 * root/plugins/StaffToolbox, and joins an op player to act as. Tests then type commands with
 * dispatchCommand, right-click with use, click menu slots with click and write signs with sign.
 * They check what the player was told, which inventory is open, what the player holds, and the
 * state of the player and the world. Chat and titles are compared after colour codes are stripped,
 * so the assertions hold plain text.
 */
package me.rennofen.StaffToolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StaffToolboxTest {
    /**
     * JUnit gives every test method its own empty directory here, so the config.yml read below is
     * the one the plug-in wrote when this test enabled it.
     */
    @TempDir
    File root;
    Server server;
    JavaPlugin plugin;
    Player alice;

    @BeforeEach
    void enable() throws Exception {
        // Constructing a Server also makes it the one Bukkit.getServer returns, so each test
        // replaces the previous test's server.
        server = new Server(false);
        // A null jar makes load read plugin.yml from the test class path, create the data folder
        // and call onEnable before it returns the plug-in.
        plugin = server.load(null, root);
        // The second argument joins this player as an op; the refusal tests join a non-op for
        // contrast.
        alice = server.join("Alice", true);
    }

    /**
     * Joins every line the player has received so far with newlines and strips the colour codes,
     * so one check can match text that spans several messages.
     */
    static String text(List<String> messages) {
        return ChatColor.stripColor(String.join("\n", messages));
    }

    /**
     * Gives null when nothing is open, which lets the tests check that a button closed the menu or
     * that nothing opened.
     */
    static String title(Player player) {
        Inventory open = player.getOpenInventory();
        return open == null ? null : ChatColor.stripColor(open.getName());
    }

    Path config() {
        return root.toPath().resolve("plugins/StaffToolbox/config.yml");
    }

    /**
     * Reopens the menu before each click because some buttons close it; the raw slot falls inside
     * the menu, so each number here is a button's menu position.
     */
    void press(int slot) {
        server.dispatchCommand(alice, "st open");
        server.click(alice, slot);
    }

    @Test
    void enableWritesDefaultsAndFollowsAutoUpdate() throws Exception {
        String yml = Files.readString(config());
        assertTrue(yml.contains("prefix: '&c(&aStaffToolbox&c)'"), yml);
        assertTrue(yml.contains("menu_name: '&6Main Menu'"), yml);
        assertTrue(yml.contains("auto-update: true"), yml);
        // The first log line comes from the Updater constructor, which logs the project id and
        // update type the plug-in passed; with auto-update true the type is DEFAULT.
        assertTrue(server.getLog().get(0).contains("71084 (DEFAULT"), server.getLog().toString());

        // A config holding only auto-update: false, loaded by a second Server on the same root,
        // must switch the update type to NO_DOWNLOAD.
        Files.writeString(config(), "auto-update: false\n");
        Server again = new Server(false);
        again.load(null, root);
        assertTrue(again.getLog().get(0).contains("71084 (NO_DOWNLOAD"), again.getLog().toString());
    }

    @Test
    void infoScreenShowsPrefixAuthorsAndVersion() {
        server.dispatchCommand(alice, "st");
        String said = text(alice.getMessages());
        // The info screen must be the first thing said, because nothing was sent to this player
        // before the command.
        assertTrue(said.startsWith("+=+=+(StaffToolbox)+=+=+"), said);
        assertTrue(said.contains("developed by: [rennofen]"), said);
        assertTrue(said.contains("Version: " + plugin.getDescription().getVersion()), said);
    }

    @Test
    void helpWandOpenAndUnknownWord() {
        server.dispatchCommand(alice, "st help");
        assertTrue(text(alice.getMessages()).contains("Use /st wand to obtain the wand."));
        server.dispatchCommand(alice, "st wand");
        assertEquals(Material.PAPER, alice.getInventory().getItem(0).getType());
        assertTrue(alice.getInventory().getItem(0).getItemMeta().getDisplayName().contains("StaffToolbox Wand"));
        server.dispatchCommand(alice, "st open");
        assertEquals("Main Menu", title(alice));
        server.dispatchCommand(alice, "st fly");
        assertTrue(text(alice.getMessages()).contains("doesn't recognise: fly"));
    }

    @Test
    void refusalsForPlayersWithoutPermissionAndTheConsole() {
        Player bob = server.join("Bob", false);
        // Each of the four commands must be refused with one message, and none of them may open
        // the menu or hand out the wand.
        for (String command : new String[] {"st open", "st wand", "st help", "st reload"}) {
            server.dispatchCommand(bob, command);
        }
        assertEquals(4, bob.getMessages().stream().filter(m -> m.contains("You don't have permission")).count());
        assertNull(bob.getOpenInventory());
        assertNull(bob.getInventory().getItem(0));
        // The console is tried only with open and wand, the two commands that need a player, and
        // each gets exactly one refusal.
        server.dispatchCommand(server.getConsoleSender(), "st open");
        server.dispatchCommand(server.getConsoleSender(), "st wand");
        assertEquals(2, server.getConsoleSender().getMessages().stream()
                .filter(m -> m.contains("Only a player can perform this command!")).count());
    }

    @Test
    void reloadShowsTheEditedPrefix() throws Exception {
        // Editing the file on disk and then running reload must make later messages use the new
        // prefix: &aChanged shows as (Changed) once colour codes are stripped, first in the reload
        // confirmation and then in the help header.
        Files.writeString(config(), Files.readString(config()).replace("&aStaffToolbox", "&aChanged"));
        server.dispatchCommand(alice, "st reload");
        server.dispatchCommand(alice, "st help");
        String said = text(alice.getMessages());
        assertTrue(said.startsWith("(Changed) Configuration Reloaded!"), said);
        assertTrue(said.contains("+=+=+=+=+=+=+(Changed)+=+=+=+=+=+=+"), said);
    }

    @Test
    void wandOpensTheMenuOnlyWithPaperInHandAndPermission() {
        // A right-click in the air with an empty hand must not open the menu; only after st wand
        // puts the paper in slot 0 does the same click open it.
        server.use(alice, null);
        assertNull(alice.getOpenInventory());
        server.dispatchCommand(alice, "st wand");
        server.use(alice, null);
        assertEquals("Main Menu", title(alice));

        // The wand copied into a non-op's inventory is not enough, so the permission is checked as
        // well as the item.
        Player bob = server.join("Bob", false);
        bob.getInventory().addItem(alice.getInventory().getItem(0));
        server.use(bob, null);
        assertNull(bob.getOpenInventory());
    }

    @Test
    void buttonsThatChangeThePlayer() {
        // The four game-mode buttons sit in menu slots 0 to 3 in this order, and each one closes
        // the menu after it acts.
        GameMode[] modes = {GameMode.CREATIVE, GameMode.SURVIVAL, GameMode.ADVENTURE, GameMode.SPECTATOR};
        for (int slot = 0; slot < modes.length; slot++) {
            press(slot);
            assertEquals(modes[slot], alice.getGameMode());
            assertNull(alice.getOpenInventory());
        }
        press(10);
        assertTrue(alice.getAllowFlight());
        press(11);
        assertFalse(alice.getAllowFlight());
        // Health, food and saturation are lowered first so the restore buttons in slots 12 and 13
        // show a visible change back to 20.
        alice.setHealth(3);
        press(12);
        assertEquals(20, alice.getHealth());
        alice.setFoodLevel(2);
        alice.setSaturation(0);
        press(13);
        assertEquals(20, alice.getFoodLevel());
        assertEquals(20, alice.getSaturation());
        press(14);
        assertEquals(64, alice.getLocation().getY());
        // The server's only world is named world, and the expected message ends with that name in
        // capitals.
        assertTrue(text(alice.getMessages()).endsWith("Teleported To A Random Location Within WORLD"));
        // Server.click moves a clicked item into the player's own inventory unless a handler
        // cancels the click, so an empty slot 0 after all these presses shows that every button
        // click was cancelled.
        assertNull(alice.getInventory().getItem(0), "a button is never taken out of the menu");
    }

    @Test
    void buttonsThatChangeTheWorld() {
        World world = alice.getWorld();
        // Night (slot 5) is pressed before day (slot 4), and storm (slot 7) before clear (slot 6),
        // so each check follows a change away from the state the next button sets.
        press(5);
        assertEquals(14000, world.getTime());
        press(4);
        assertEquals(0, world.getTime());
        press(7);
        assertTrue(world.hasStorm() && world.isThundering());
        press(6);
        assertFalse(world.hasStorm() || world.isThundering());
    }

    @Test
    void aClickOnAnOwnItemMovesNothingIntoTheMenu() {
        server.dispatchCommand(alice, "st wand");
        server.dispatchCommand(alice, "st open");
        // Raw slot 18 is aimed below the menu, at the player's own items, where the wand sits. Had
        // the click gone through, Server.click would have shifted the wand into the menu's first
        // empty slot, which the test expects to be 16.
        server.click(alice, 18);
        assertNull(alice.getOpenInventory().getItem(16));
        assertEquals(Material.PAPER, alice.getInventory().getItem(0).getType());
    }

    @Test
    void enderChestCraftingTableAndSkulls() {
        // The ender chest button must open the player's own ender chest object, not a copy of it.
        press(8);
        assertSame(alice.getEnderChest(), alice.getOpenInventory());
        press(9);
        assertEquals("Crafting", title(alice));

        // Online players are listed in join order. With the op player and the second player
        // online, the heads fill menu slots 0 and 1 and slot 2 stays empty, and the second head's
        // lore shows its OP flag as false.
        server.join("Bob", false);
        press(15);
        Inventory skulls = alice.getOpenInventory();
        assertEquals("Choose A Player...", title(alice));
        SkullMeta bob = (SkullMeta) skulls.getItem(1).getItemMeta();
        assertEquals("Bob", bob.getOwner());
        assertTrue(bob.getLore().contains(ChatColor.GOLD + "OP: " + ChatColor.DARK_RED + "false"), bob.getLore().toString());
        assertNull(skulls.getItem(2));
        // Unlike a menu button, a click on a head is not cancelled, so Server.click moves the head
        // into the player's empty slot 0.
        server.click(alice, 1);
        assertEquals(Material.SKULL_ITEM, alice.getInventory().getItem(0).getType());
    }

    @Test
    void signTurnsIntoAnOpenerOnlyForPlayersWithPermission() {
        Player bob = server.join("Bob", false);
        // Server.sign fires the sign-change event with the typed first line and then places the
        // sign with the lines as the handlers left them, so an op's [StaffToolbox] comes back
        // rewritten.
        server.sign(alice, 3, 64, 3, "[StaffToolbox]");
        Sign sign = (Sign) alice.getWorld().getBlockAt(3, 64, 3).getState();
        assertEquals(ChatColor.BLUE + "[StaffTB]", sign.getLine(0));
        assertEquals(ChatColor.GOLD + "Open", sign.getLine(1));
        // A non-op's right-click on that sign must open nothing, while the op's right-click opens
        // the main menu.
        server.use(bob, alice.getWorld().getBlockAt(3, 64, 3));
        assertNull(bob.getOpenInventory());
        server.use(alice, alice.getWorld().getBlockAt(3, 64, 3));
        assertEquals("Main Menu", title(alice));

        // A sign written by a non-op keeps its text unchanged.
        server.sign(bob, 4, 64, 4, "[StaffToolbox]");
        assertEquals("[StaffToolbox]", ((Sign) bob.getWorld().getBlockAt(4, 64, 4).getState()).getLine(0));
    }
}
