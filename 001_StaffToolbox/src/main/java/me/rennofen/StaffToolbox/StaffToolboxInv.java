/*
 * Builds and runs the staff menu, an 18-slot inventory of named items. Clicking them changes the
 * clicker's game mode, world time, weather, flight, health or hunger, teleports them, opens
 * utility inventories or lists online players as heads. One inventory instance is shared by every
 * viewer, and each click is routed by a substring of the clicked item's display name. Signs whose
 * first line is "[StaffToolbox]" are rewritten into a coloured tag that opens the same menu when
 * right-clicked. A downward column scan picks the landing height for random teleports.
 */
package me.rennofen.StaffToolbox;

import java.util.Arrays;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Wool;

public class StaffToolboxInv implements Listener {
	/**
	 * Set at the end of the constructor; the click handlers read the message prefix from its
	 * config on every message.
	 */
	private final StaffToolbox plugin;
	/**
	 * One shared menu: every player opens this same instance, so its items must never be moved.
	 */
	private Inventory inv;
	/**
	 * Head list that is cleared and refilled each time the Skulls item is clicked.
	 */
	private Inventory pskulls;

	public StaffToolboxInv(StaffToolbox plugin) {
		// The title comes from the static StaffToolbox.plugin, not the parameter, so that field
		// must be set before construction. A changed menu_name shows only in a newly built
		// instance.
		inv = Bukkit.getServer().createInventory(null, 18, ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("menu_name")));
		pskulls = Bukkit.getServer().createInventory(null, 54, ChatColor.DARK_RED + "Choose A Player...");

		// Create Main Inventory Items

		creativeItem = createGameModeItem(DyeColor.RED, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Creative");
		survivalItem = createGameModeItem(DyeColor.GREEN, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Survival");
		adventureItem = createGameModeItem(DyeColor.YELLOW, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Adventure");
		spectatorItem = createGameModeItem(DyeColor.BLUE, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Spectator");
		dayItem = createTimeItem(Material.WATCH, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Day");
		nightItem = createTimeItem(Material.WATCH, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Night");
		enderChestItem = createEnderChestItem(Material.ENDER_CHEST, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "EnderChest");
		craftingTableItem = createCraftingTableItem(Material.WORKBENCH, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "CraftingTable");
		stormItem = createWeatherItem(Material.WATER_BUCKET, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Storm");
		sunItem = createWeatherItem(Material.LAVA_BUCKET, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Sun");
		flyOnItem = createFlyOnItem(Material.SNOW_BALL, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Fly On");
		flyOffItem = createFlyOffItem(Material.SNOW_BALL, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Fly Off");
		healItem = createHealItem(Material.GOLDEN_APPLE, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Heal");
		feedItem = createFeedItem(Material.GOLDEN_CARROT, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Feed");
		randomLocItem = createRandomLocItem(Material.VINE, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "RandomLoc");
		skullsItem = createSkullsItem(Material.SKULL_ITEM, "" + ChatColor.GOLD
				+ ChatColor.BOLD + "Skulls");

		// Slots 0 to 15 hold items; slots 16 and 17 stay empty and are stopped by the null check
		// in onInventoryClick.
		inv.setItem(0, creativeItem);
		inv.setItem(1, survivalItem);
		inv.setItem(2, adventureItem);
		inv.setItem(3, spectatorItem);
		inv.setItem(4, dayItem);
		inv.setItem(5, nightItem);
		inv.setItem(6, sunItem);
		inv.setItem(7, stormItem);
		inv.setItem(8, enderChestItem);
		inv.setItem(9, craftingTableItem);
		inv.setItem(10, flyOnItem);
		inv.setItem(11, flyOffItem);
		inv.setItem(12, healItem);
		inv.setItem(13, feedItem);
		inv.setItem(14, randomLocItem);
		inv.setItem(15, skullsItem);

		this.plugin = plugin;
	}

	/**
	 * Each call appends one named head per online player to ps without clearing it first.
	 */
	public void addPlayers() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta meta = (SkullMeta) skull.getItemMeta();
			meta.setOwner(p.getName());
			meta.setDisplayName(ChatColor.GOLD + p.getName());
			skull.setItemMeta(meta);
			ps.addItem(skull);
		}

	}

	/**
	 * Field initializers run before the constructor body wherever they sit in the class, so ps
	 * exists before addPlayers can be called.
	 */
	public Inventory ps = Bukkit.getServer().createInventory(null, 54,
			ChatColor.LIGHT_PURPLE + "Which Player?");

	private ItemStack creativeItem;
	private ItemStack survivalItem;
	private ItemStack adventureItem;
	private ItemStack spectatorItem;
	private ItemStack dayItem;
	private ItemStack enderChestItem;
	private ItemStack nightItem;
	private ItemStack craftingTableItem;
	private ItemStack stormItem;
	private ItemStack sunItem;
	private ItemStack flyOnItem;
	private ItemStack flyOffItem;
	private ItemStack healItem;
	private ItemStack feedItem;
	private ItemStack randomLocItem;
	private ItemStack skullsItem;

	/**
	 * Wraps a wool item of the given dye colour; the lore repeats the display name in upper case.
	 */
	private ItemStack createGameModeItem(DyeColor c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Set Your Gamemode", "To "
				+ name.toUpperCase() + ChatColor.DARK_PURPLE + ChatColor.ITALIC
				+ " Mode"));
		item.setItemMeta(itemMeta);
		return item;
	}

	/**
	 * This and the builders below share one shape: wrap the material as an item, set the display
	 * name that onInventoryClick later matches on, and add lore.
	 */
	private ItemStack createTimeItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Change The Time To "
				+ name.toUpperCase()));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createEnderChestItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays
				.asList("Your Very Own Handy, Portable EnderChest!"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createCraftingTableItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays
				.asList("Your Very Own Helpful, Portable WorkBench!"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createWeatherItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Change The Weather To "
				+ name.toUpperCase()));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createFlyOnItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Toggle Fly Mode On"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createFlyOffItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Toggle Fly Mode Off"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createHealItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Heal Yourself"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createFeedItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Feed Yourself"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createRandomLocItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays
				.asList("Teleport To A Random Location In The World"));
		item.setItemMeta(itemMeta);
		return item;
	}

	private ItemStack createSkullsItem(Material c, String name) {

		ItemStack item = new Wool(c).toItemStack(1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(name);
		itemMeta.setLore(Arrays.asList("Get A Players Skull"));
		item.setItemMeta(itemMeta);
		return item;
	}

	/**
	 * Opens the shared instance, so all viewers see the same items.
	 */
	public void show(Player player) {
		player.openInventory(inv);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// getInventory returns the view's top inventory, so this check also holds for clicks in
		// the player's own inventory while the menu is open.
		if (inv.equals(e.getInventory())) {
			// No click in the shared menu's view moves an item, into or out of it
			e.setCancelled(true);

			// Empty slots and unnamed items carry no menu action
			if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null
					|| e.getCurrentItem().getItemMeta().getDisplayName() == null) {
				return;
			}

			// Branches are tested in order, and the first keyword found in the clicked item's name
			// wins. That item may sit in either half of the view, so only its display name decides
			// the action. A renamed menu item must keep its keyword and must not contain an
			// earlier branch's keyword.
			if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Creative")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.setGameMode(GameMode.CREATIVE);
				player.closeInventory();
				// The prefix is read from config and colour-translated again for every message.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA
						+ " Your Gamemode Has Been Updated To Creative!");

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Survival")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.setGameMode(GameMode.SURVIVAL);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA
						+ " Your Gamemode Has Been Updated To Survival!");

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Adventure")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.setGameMode(GameMode.ADVENTURE);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA
						+ " Your Gamemode Has Been Updated To Adventure!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Spectator")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.setGameMode(GameMode.SPECTATOR);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA
						+ " Your Gamemode Has Been Updated To Spectator!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Day")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				World world = player.getWorld();
				// World time is per world, so this changes it for every player there, not only the
				// clicker.
				world.setTime(0L);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " You Have Changed The Time To Day!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Night")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				World world = player.getWorld();
				world.setTime(14000L);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA
						+ " You Have Changed The Time To Night!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("EnderChest")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Opening another inventory replaces the menu view, so no closeInventory call is
				// needed here.
				player.openInventory(player.getEnderChest());

			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("CraftingTable")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// A null location with force true opens a crafting grid at the player without a
				// real workbench block.
				player.openWorkbench(null, true);
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Sun")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				World world = player.getWorld();
				// Storm and thunder are cleared together so neither outlasts the other.
				world.setStorm(false);
				world.setThundering(false);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " You Have Changed The Weather To Sunny!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Storm")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				World world = player.getWorld();
				world.setStorm(true);
				world.setThundering(true);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " You Have Changed The Weather To Stormy!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Fly On")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Allows flight but does not start it; the player still takes off themselves.
				player.setAllowFlight(true);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " You Have Toggled Fly Mode On");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Fly Off")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.setAllowFlight(false);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " You Have Toggled Fly Mode Off");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Heal")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Sets health to the fixed value 20.
				player.setHealth(20);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " You Have Been Healed To Full Health!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Feed")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				// Food and saturation both go to 20, and exhaustion resets to 0 so no pending
				// drain carries over.
				player.setFoodLevel(20);
				player.setSaturation(20);
				player.setExhaustion(0);
				player.closeInventory();
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA + " Your Appetite Has Been Satisfied!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("RandomLoc")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				Random random = new Random();
				// nextInt(10000) gives 0 to 9999, so X and Z always fall in the positive quarter
				// of the world, for example X 4321 and Z 87.
				double posX = random.nextInt(10000);
				double posZ = random.nextInt(10000);
				// Y is the first air block above the topmost solid block in that column, found by
				// getHighestFreeBlockAt.
				double posY = getHighestFreeBlockAt((int) posX, (int) posZ,
						player.getWorld());
				// The integer coordinates put the player on a block corner, not its centre.
				Location loc = new Location(player.getWorld(), posX, posY, posZ);
				player.teleport(loc);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))
						+ ChatColor.AQUA
						+ " You Have Been Teleported To A Random Location Within "
						+ player.getWorld().getName().toUpperCase());
			} else if (e.getCurrentItem().getItemMeta().getDisplayName()
					.contains("Skulls")) {
				Player player = (Player) e.getWhoClicked();
				e.setCancelled(true);
				player.closeInventory();
				// The view opens before the fill; the inventory is live, so heads added below
				// appear in the open view.
				player.openInventory(pskulls);
				// Clearing drops heads from earlier clicks, so the list shows only players online
				// now.
				pskulls.clear();
				for (Player p : Bukkit.getOnlinePlayers()) {
					ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1,
							(short) 3);
					SkullMeta meta = (SkullMeta) skull.getItemMeta();
					meta.setOwner(p.getName());
					meta.setDisplayName(ChatColor.GOLD + p.getName());
					// Each head's lore shows that player's UUID, address, game mode, world, health
					// and op status.
					meta.setLore(Arrays.asList(ChatColor.GOLD + "UUID: "
							+ ChatColor.GREEN + p.getUniqueId(),
							ChatColor.GOLD + "IP: " + ChatColor.GREEN
									+ p.getAddress().getAddress(),
							ChatColor.GOLD + "GameMode: " + ChatColor.RED
									+ p.getGameMode(),
							ChatColor.GOLD + "World: "
									+ ChatColor.GREEN
									+ p.getWorld().getName().toUpperCase(),
							ChatColor.GOLD + "Health: " + ChatColor.GREEN
									+ p.getHealth(),
							ChatColor.GOLD + "OP: " + ChatColor.DARK_RED
									+ p.isOp()));
					skull.setItemMeta(meta);
					// addItem fills the first free slots; past 54 players the extra heads are left
					// out, because the returned leftovers are ignored.
					pskulls.addItem(skull);
				}

			}
		}
	}


	@EventHandler
	public boolean onSignChange(SignChangeEvent e) {
		// Signs written by players without st.sign are left as typed.
		if(!e.getPlayer().hasPermission("st.sign")) return true;
		// The match ignores case, so "[stafftoolbox]" converts too.
		if (e.getLine(0).equalsIgnoreCase("[StaffToolbox]")) {
			// The blue colour code is stored as part of the line text, and onPlayerInteract below
			// compares against it.
			e.setLine(0, ChatColor.BLUE + "[StaffTB]");
			e.setLine(1, ChatColor.GOLD + "Open");

		}
		return true;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Only main-hand right clicks on a block by holders of st.open get past this guard; st.use
		// is not checked on this path.
		if (!(e.getAction() == Action.RIGHT_CLICK_BLOCK) || e.getHand() != EquipmentSlot.HAND
				|| !e.getPlayer().hasPermission("st.open"))
			return;

		// The guard above lets only RIGHT_CLICK_BLOCK through, so a clicked block is present here.
		if (e.getClickedBlock().getState() instanceof Sign) {
			Sign sign = (Sign) e.getClickedBlock().getState();

			// The compared text includes the colour code, so a sign typed as plain "[StaffTB]"
			// does not match; signs converted by onSignChange do.
			if (sign.getLine(0).equalsIgnoreCase(ChatColor.BLUE + "[StaffTB]")) {
				e.getPlayer().openInventory(inv);
			}
		}
	}

	/**
	 * Scans the column from the top down and returns the height just above the first non-air block
	 * that has air directly on top of it.
	 */
	public static int getHighestFreeBlockAt(final int posX, final int posZ,
			final World world) {
		int maxHeight = world.getMaxHeight();
		// Example with max height 256 and a grass top at y=64: the scan starts at 255 and reaches
		// 64. There the block at 65 is air and 64 is not, so the loop breaks and 65 is returned.
		int searchedHeight = maxHeight - 1;
		Block lastBlock = null;

		while (searchedHeight > 0) {
			Block block = world.getBlockAt(posX, searchedHeight, posZ);

			// lastBlock is null on the first pass, so a non-air block in the top layer never ends
			// the scan.
			if (lastBlock != null && lastBlock.getType() == Material.AIR
					&& block.getType() != Material.AIR)
				break;

			lastBlock = block;
			searchedHeight--;
		}

		// If the loop never breaks, it stops at 0 and the result is 1.
		return searchedHeight + 1;
	}
}
