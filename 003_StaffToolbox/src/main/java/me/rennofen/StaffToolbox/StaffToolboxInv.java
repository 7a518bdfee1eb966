/*
 * Builds one shared 9-slot icon menu, along with an ender-chest inventory and a 45-slot
 * player-selection inventory, and reacts to clicks in that menu. The constructor makes each icon
 * through a factory that sets its name and lore, places the icons in slots 0 to 8, and registers
 * the object as a listener. show opens the same shared menu for whichever player calls it.
 * onInventoryClick keeps only clicks on named items in the menu's own slots, then runs each action
 * whose keyword appears in the display name. These actions change game mode, world time or
 * weather, or open an ender chest, workbench or enchanting table. The constructor has to run
 * before show or any click handling, because the inventories are static fields that it fills.
 */
package me.rennofen.StaffToolbox;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.Plugin;

public class StaffToolboxInv implements Listener {
	/**
	 * Static and shared by every viewer; the click handler uses it to recognise the menu.
	 */
	public static Inventory inv; // The inventory with icons
	public static Inventory einv; // The enderchest
	/**
	 * Opened only from the Kick branch of the click handler.
	 */
	private static Inventory sinv; // Player selection menu
	private ItemStack creativeItem;
	private ItemStack survivalItem;
	private ItemStack dayItem;
	private ItemStack enderChestItem;
	private ItemStack nightItem;
	private ItemStack craftingTableItem;
	private ItemStack stormItem;
	private ItemStack sunItem;
	private ItemStack enchantmentTableItem;

	public StaffToolboxInv(Plugin p) {
		inv = Bukkit.getServer().createInventory(null, 9,
				ChatColor.GOLD + "StaffToolbox"); // The inventory with icons
		einv = Bukkit.getServer().createInventory(null,
				InventoryType.ENDER_CHEST);
		sinv = Bukkit.getServer().createInventory(null, 45,
				ChatColor.DARK_RED + "Choose A Player");
		// Display names begin with colour codes; the handler matches with contains, so the colour
		// prefix does not affect which action runs.
		creativeItem = createGameModeItem(DyeColor.GREEN, ChatColor.GREEN + "Creative");
		survivalItem = createGameModeItem(DyeColor.YELLOW, ChatColor.YELLOW + "Survival");
		dayItem = createTimeItem(Material.WATCH, ChatColor.DARK_RED + "Day");
		nightItem = createTimeItem(Material.WATCH, ChatColor.DARK_RED + "Night");
		enderChestItem = createEnderChestItem(Material.ENDER_CHEST, ChatColor.AQUA + "EnderChest");
		craftingTableItem = createCraftingTableItem(Material.WORKBENCH, ChatColor.YELLOW + "CraftingTable");
		stormItem = createWeatherItem(Material.WATER_BUCKET, ChatColor.BLUE + "Storm");
		sunItem = createWeatherItem(Material.LAVA_BUCKET, ChatColor.BLUE + "Sun");
		enchantmentTableItem = createEnchantmentTableItem(Material.ENCHANTMENT_TABLE, ChatColor.GOLD
				+ "EnchantmentTable");

		// This sets the layout players see; the handler matches by name, not by slot, so moving an
		// icon does not change its action.
		inv.setItem(0, creativeItem);
		inv.setItem(1, survivalItem);
		inv.setItem(2, dayItem);
		inv.setItem(3, nightItem);
		inv.setItem(4, sunItem);
		inv.setItem(5, stormItem);
		inv.setItem(6, enderChestItem);
		inv.setItem(7, craftingTableItem);
		inv.setItem(8, enchantmentTableItem);

		Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}

	private ItemStack createGameModeItem(DyeColor dc, String name) {
		// One wool block in the given dye colour, e.g. GREEN for Creative.
		ItemStack i = new Wool(dc).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		// For Creative, the second lore line is "To " plus the uppercased name, "CREATIVE", then "
		// Mode" in dark purple italics.
		im.setLore(Arrays.asList("Set Your Gamemode",
				"To " + name.toUpperCase() + ChatColor.DARK_PURPLE
						+ ChatColor.ITALIC + " Mode"));
		i.setItemMeta(im);
		return i;
	}

	private ItemStack createTimeItem(Material mt, String name) {
		ItemStack i = new Wool(mt).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		// Day gives the lore "Change The Time To DAY", with its colour code in front.
		im.setLore(Arrays.asList("Change The Time To " + name.toUpperCase()));
		i.setItemMeta(im);
		return i;
	}

	private ItemStack createEnderChestItem(Material mt, String name) {
		ItemStack i = new Wool(mt).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList("Your Very Own Handy, Portable EnderChest!"));
		i.setItemMeta(im);
		return i;
	}

	private ItemStack createCraftingTableItem(Material mt, String name) {
		ItemStack i = new Wool(mt).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList("Your Very Own Helpful, Portable WorkBench!"));
		i.setItemMeta(im);
		return i;
	}

	private ItemStack createWeatherItem(Material mt, String name) {
		ItemStack i = new Wool(mt).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		// Storm gives the lore "Change The Weather To STORM".
		im.setLore(Arrays.asList("Change The Weather To " + name.toUpperCase()));
		i.setItemMeta(im);
		return i;
	}

	private ItemStack createEnchantmentTableItem(Material mt, String name) {
		ItemStack i = new Wool(mt).toItemStack(1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays
				.asList("Your Very Own Nifty, Portable Enchantment Table!"));
		i.setItemMeta(im);
		return i;
	}

	public void show(Player p) {
		// Every viewer opens the same Inventory object; the handler cancels button clicks so the
		// icons stay in place.
		p.openInventory(inv);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Clicks in any other inventory are ignored, including the ender chest, workbench and
		// enchanting views opened from here.
		if (!inv.equals(e.getInventory())) {
			return;
		}
		// Only the icons in the menu itself are buttons
		if (e.getRawSlot() < 0 || e.getRawSlot() >= inv.getSize()) {
			// Raw slots 0 to 8 are the menu; the player's own inventory below starts at raw slot
			// 9, and a click outside the window gives -999.
			return;
		}
		// Empty slots and unnamed items are not menu buttons
		if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()
				|| !e.getCurrentItem().getItemMeta().hasDisplayName()) {
			return;
		}
		// Each branch is a separate if rather than an else-if, so a name holding several keywords
		// would run several actions. Cancelling keeps the icon from being picked up.
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Creative")) {
			e.setCancelled(true);
			// The cast below expects the clicker to be a Player.
			e.getWhoClicked().setGameMode(GameMode.CREATIVE);
			e.getWhoClicked().closeInventory();
			((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "("
					+ ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") "
					+ ChatColor.AQUA
					+ "Your Gamemode Has Been Updated To Creative!");
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Survival")) {
			e.setCancelled(true);
			e.getWhoClicked().setGameMode(GameMode.SURVIVAL);
			e.getWhoClicked().closeInventory();
			((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "("
					+ ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") "
					+ ChatColor.AQUA
					+ "Your Gamemode Has Been Updated To Survival!");
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Kick")) {
			e.setCancelled(true);
			e.getWhoClicked().openInventory(sinv);
			e.getWhoClicked().closeInventory();
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Ban")) {
			e.setCancelled(true);
			e.getWhoClicked().closeInventory();
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Day")) {
			e.setCancelled(true);
			World world = e.getWhoClicked().getWorld();
            // Tick 0 is the start of the day cycle, and only the clicker's world changes.
            world.setTime(0);
			e.getWhoClicked().closeInventory();
			((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "("
					+ ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") "
					+ ChatColor.AQUA
					+ "You Have Changed The Time To Day!");
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Night")) {
			e.setCancelled(true);
			World world = e.getWhoClicked().getWorld();
            // 14000 lies in the night part of the 24000-tick day.
            world.setTime(14000);
			e.getWhoClicked().closeInventory();
			((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "("
					+ ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") "
					+ ChatColor.AQUA
					+ "You Have Changed The Time To Night!");
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("EnderChest")) {
			e.setCancelled(true);
			// Opens the clicker's own ender chest, not einv; the new view replaces the menu, so no
			// closeInventory call is needed.
			e.getWhoClicked().openInventory(e.getWhoClicked().getEnderChest());
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("CraftingTable")) {
			e.setCancelled(true);
			// A null location with force set to true opens a workbench that is not tied to any
			// block.
			e.getWhoClicked().openWorkbench(null, true);
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Sun")) {
			e.setCancelled(true);
			World world = e.getWhoClicked().getWorld();
            // Clears rain in the clicker's world only.
            world.setStorm(false);
            e.getWhoClicked().closeInventory();
            ((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "("
					+ ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") "
					+ ChatColor.AQUA
					+ "You Have Changed The Weather To Sunny!");
            
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("Storm")) {
			e.setCancelled(true);
			World world = e.getWhoClicked().getWorld();
			world.setStorm(true);
			e.getWhoClicked().closeInventory();
			((Player) e.getWhoClicked()).sendMessage(ChatColor.GREEN + "("
					+ ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") "
					+ ChatColor.AQUA
					+ "You Have Changed The Weather To Stormy!");

		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.contains("EnchantmentTable")) {
			e.setCancelled(true);
			// As with the workbench, null and true open an enchanting table with no block behind
			// it.
			e.getWhoClicked().openEnchanting(null, true);
		}
	}
}
