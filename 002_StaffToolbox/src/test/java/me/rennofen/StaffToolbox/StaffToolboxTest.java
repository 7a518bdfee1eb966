/*
 * Checks the StaffToolbox plug-in end to end through the test Server. Each test loads the plug-in
 * from the class path into a fresh temporary root, joins an op player, and drives the plug-in with
 * typed st commands, right-clicks, menu-slot clicks and sign writes. The assertions read the
 * player's chat and open inventory after stripping colour codes, then the player's items, game
 * mode, health and food, and the world's time and weather. Menu buttons are reached by slot number
 * through press, which reopens the menu each time.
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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StaffToolboxTest {
    /**
     * JUnit supplies a new empty directory for every test method, so each test starts from the
     * defaults the plug-in writes.
     */
    @TempDir
    File root;
    Server server;
    Player alice;

    @BeforeEach
    void enable() throws Exception {
        // A new Server also becomes the one Bukkit.getServer returns.
        server = new Server(false);
        // A null jar loads the plug-in named by plugin.yml on the class path and enables it, which
        // writes config.yml under the temporary root.
        server.load(null, root);
        alice = server.join("Alice", true);
    }

    /**
     * Joins all received lines with newlines and strips colour codes, so one check can span
     * consecutive messages.
     */
    static String text(List<String> messages) {
        return ChatColor.stripColor(String.join("\n", messages));
    }

    /**
     * A null result means no inventory is open.
     */
    static String title(Player player) {
        Inventory open = player.getOpenInventory();
        return open == null ? null : ChatColor.stripColor(open.getName());
    }

    Path config() {
        return root.toPath().resolve("plugins/StaffToolbox/config.yml");
    }

    /**
     * Each press reopens the menu first because many buttons close it.
     */
    void press(int slot) {
        server.dispatchCommand(alice, "st open");
        server.click(alice, slot);
    }

    @Test
    void enableWritesTheDefaults() throws Exception {
        String yml = Files.readString(config());
        assertTrue(yml.contains("prefix: '&c(&aStaffToolbox&c)'"), yml);
        assertTrue(yml.contains("menu_name: '&6Main Menu'"), yml);
    }

    @Test
    void commandsForAnOp() {
        server.dispatchCommand(alice, "st");
        // A bare st must produce exactly one message, the insufficient-arguments line.
        assertEquals("You Have Used Insufficient Arguments!", text(alice.getMessages()));
        server.dispatchCommand(alice, "st help");
        // The help header and its first line must arrive as consecutive lines, which text joins
        // with a newline.
        assertTrue(text(alice.getMessages()).contains("++++++++++(StaffToolbox)++++++++++++\nUse /st wand To Obtain The Wand"));
        server.dispatchCommand(alice, "st wand");
        assertEquals(Material.PAPER, alice.getInventory().getItem(0).getType());
        assertEquals("StaffToolbox Wand", ChatColor.stripColor(alice.getInventory().getItem(0).getItemMeta().getDisplayName()));
        server.dispatchCommand(alice, "st open");
        assertEquals("Main Menu", title(alice));
    }

    @Test
    void refusalsForPlayersWithoutPermissionAndTheConsole() {
        Player bob = server.join("Bob", false);
        for (String command : new String[] {"st open", "st wand", "st help", "st reload"}) {
            server.dispatchCommand(bob, command);
        }
        // Each of the four commands is refused with one message, and none of them may open the
        // menu or give the wand.
        assertEquals(4, bob.getMessages().stream().filter(m -> m.contains("You Don't Have Permission")).count());
        assertNull(bob.getOpenInventory());
        assertNull(bob.getInventory().getItem(0));
        // Only open and wand are tried from the console, and each must answer with the player-only
        // refusal.
        server.dispatchCommand(server.getConsoleSender(), "st open");
        server.dispatchCommand(server.getConsoleSender(), "st wand");
        assertEquals(2, server.getConsoleSender().getMessages().stream()
                .filter(m -> m.contains("Only A Player Can Perform This Command!")).count());
    }

    @Test
    void reloadShowsTheEditedPrefix() throws Exception {
        Files.writeString(config(), Files.readString(config()).replace("&aStaffToolbox", "&aChanged"));
        server.dispatchCommand(alice, "st reload");
        server.dispatchCommand(alice, "st help");
        String said = text(alice.getMessages());
        // With &aStaffToolbox replaced by &aChanged in the file, the reload confirmation shows
        // (Changed) and the help header on the very next line shows it too.
        assertTrue(said.startsWith("(Changed) Configuration Reloaded!\n++++++++++(Changed)"), said);
    }

    @Test
    void wandOpensTheMenuWithPaperInHand() {
        // An empty hand opens nothing; the paper from st wand does.
        server.use(alice, null);
        assertNull(alice.getOpenInventory());
        server.dispatchCommand(alice, "st wand");
        server.use(alice, null);
        assertEquals("Main Menu", title(alice));
    }

    @Test
    void buttonsThatChangeThePlayer() {
        GameMode[] modes = {GameMode.CREATIVE, GameMode.SURVIVAL, GameMode.ADVENTURE, GameMode.SPECTATOR};
        for (int slot = 0; slot < modes.length; slot++) {
            press(slot);
            assertEquals(modes[slot], alice.getGameMode());
            assertNull(alice.getOpenInventory());
        }
        // In this menu the flight, heal, feed and random-teleport buttons sit in slots 13 to 16,
        // and only flight turning on is checked.
        press(13);
        assertTrue(alice.getAllowFlight());
        // Health and food are lowered first so the restore buttons show a change back to 20.
        alice.setHealth(3);
        press(14);
        assertEquals(20, alice.getHealth());
        alice.setFoodLevel(2);
        press(15);
        assertEquals(20, alice.getFoodLevel());
        press(16);
        assertEquals(64, alice.getLocation().getY());
        assertTrue(text(alice.getMessages()).endsWith("Teleported To A Random Location Within This World!"));
        // Server.click would move a clicked button into the player's inventory unless the click
        // was cancelled, so an empty slot 0 shows that every press was cancelled.
        assertNull(alice.getInventory().getItem(0), "a button is never taken out of the menu");
    }

    @Test
    void buttonsThatChangeTheWorld() {
        World world = alice.getWorld();
        // Night and storm are pressed before day and clear, so each check follows a change away
        // from the state the next button sets.
        press(7);
        assertEquals(14000, world.getTime());
        press(6);
        assertEquals(0, world.getTime());
        press(9);
        assertTrue(world.hasStorm() && world.isThundering());
        press(8);
        assertFalse(world.hasStorm() || world.isThundering());
    }

    @Test
    void buttonsThatOpenViewsAndThoseThatDoNothingYet() {
        press(10);
        assertSame(alice.getEnderChest(), alice.getOpenInventory());
        press(11);
        assertEquals("Crafting", title(alice));
        // Slots 4, 5 and 12 must leave the main menu open.
        for (int slot : new int[] {4, 5, 12}) {
            press(slot);
            assertEquals("Main Menu", title(alice));
        }
        // Nothing clears the message list in this test, so its emptiness covers every press here,
        // including the ender chest and crafting ones.
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertNull(alice.getInventory().getItem(0));
        assertTrue(alice.getMessages().isEmpty());
    }

    @Test
    void skullsListsOneHeadPerPlayerAndAHeadCanBeTaken() {
        server.join("Bob", false);
        // Online players are listed in join order, so the heads fill slots 0 and 1 and slot 2
        // stays empty.
        press(17);
        Inventory skulls = alice.getOpenInventory();
        assertEquals("Choose A Player...", title(alice));
        assertEquals("Bob", ((SkullMeta) skulls.getItem(1).getItemMeta()).getOwner());
        assertNull(skulls.getItem(2));
        // An empty log shows that nothing was logged while the view was built, including the
        // warning dispatchCommand writes when an executor throws.
        assertTrue(server.getLog().isEmpty(), server.getLog().toString());
        // This click is not cancelled, so Server.click clears slot 1 and adds the head to the
        // player's empty inventory.
        server.click(alice, 1);
        assertEquals(Material.SKULL_ITEM, alice.getInventory().getItem(0).getType());
        assertNull(skulls.getItem(1));
    }

    @Test
    void signTurnsIntoAnOpenerOnlyForPlayersWithPermission() {
        Player bob = server.join("Bob", false);
        // Server.sign places the sign with the lines as the handlers left them after the
        // sign-change event.
        server.sign(alice, 3, 64, 3, "[StaffToolbox]");
        Sign sign = (Sign) alice.getWorld().getBlockAt(3, 64, 3).getState();
        assertEquals("\ufffd1[StaffTB]", sign.getLine(0));
        assertEquals("\ufffd4Open", sign.getLine(1));
        // A non-op's right-click on the sign must open nothing, while the op's right-click opens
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
