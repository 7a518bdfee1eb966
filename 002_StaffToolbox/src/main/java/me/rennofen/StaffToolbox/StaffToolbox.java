/*
 * Runs a Bukkit plugin that gives staff a menu, opened by command or by right-clicking a named
 * paper wand, and fills a player-head inventory with one head per online player. onEnable stores
 * the instance in a static field, writes default config keys, builds the shared StaffToolboxInv
 * menu and registers this class as its own listener, in that order. The open, reload, wand and
 * help commands each need their own permission, and messages take their colored prefix from
 * config.yml. The open command and the interact handler both end in menu.show, while the inventory
 * handlers recognize the head inventory by comparing titles with StaffToolboxInv.pskulls.
 */
package me.rennofen.StaffToolbox;

import java.io.File;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffToolbox extends JavaPlugin implements Listener {
	
	/**
	 * Static so command and event code share one loaded configuration; the reload command
	 * reassigns it.
	 */
	public static FileConfiguration config;
    File cfile;
	
	/**
	 * Config key for the message prefix; its value uses & color codes, which
	 * translateAlternateColorCodes turns into real colors wherever the prefix is sent.
	 */
	String prefix = "prefix";
	String prefixDefault = "&c(&aStaffToolbox&c)";
	
	/**
	 * Config key and default for the menu title, written to config.yml by loadConfig.
	 */
	String menu_name = "menu_name";
	String menuNameDefault = "&6Main Menu";
	
	/**
	 * addDefault alone only affects reads; copyDefaults(true) followed by saveConfig writes any
	 * missing key into config.yml and keeps values the user already set.
	 */
	public void loadConfig() {
		
        config = getConfig();
    
        // Add defaults
        config.addDefault(prefix, prefixDefault);
        config.addDefault(menu_name, menuNameDefault);
      
        config.options().copyDefaults(true);
        saveConfig();
        
        cfile = new File(getDataFolder(), "config.yml");
    }

	public static StaffToolboxInv menu;
	public static StaffToolbox plugin;

	/**
	 * The listener is registered only after menu exists, so onPlayerInteract can call menu.show as
	 * soon as events arrive.
	 */
	public void onEnable() {
		plugin = this;
		loadConfig();

		menu = new StaffToolboxInv(this);

		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	/**
	 * Returns true on every path. The st branch handles no arguments, open and reload; the later
	 * one-argument block for wand and help lies outside that branch, so /st wand and /st help
	 * reach it after the open and reload checks miss.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (commandLabel.equalsIgnoreCase("st")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "You Have Used Insufficient Arguments!");
				return true;
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("open")) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "Only A Player Can Perform This Command!");
					} else {
						if (!sender.hasPermission("st.open")) {
							sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command");
							return true;
						}
					
					Player player = (Player) sender;
					menu.show(player);
					}
				}
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "You Have Used Insufficient Arguments!");
				return true;
			}
			// Reload is only reached under the "st" label with exactly one argument; config.yml is
			// read again into the plugin's config, which every message reads.
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission("st.reload")) {
						sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command!");
						return true;
					}
					reloadConfig();
					config = getConfig();
					// plugin.getConfig() now returns the freshly read file, so a changed prefix
					// already shows in this message.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix"))+ ChatColor.AQUA+ " Configuration Reloaded!");
				} 
			}
			
		} else if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "You Have Used Insufficient Arguments!");
			return true;
  
		} if (args.length == 1) {
			if (args[0].equalsIgnoreCase("wand")) {
				if (sender instanceof Player) {
					if (!sender.hasPermission("st.wand")) {
						sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command!");
						return true;
					}
					// firstEmpty gives -1 when no slot is free; the check comes before the success
					// message, so a full inventory gets neither the wand nor that message.
					if (((Player) sender).getInventory().firstEmpty() == -1) {
						sender.sendMessage(ChatColor.RED + "Your Inventory Is Full!");
						return true;
					}
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " The Wand Is Now Yours. Right-Click To Open It");
					Player player = (Player) sender;
					PlayerInventory inventory = player.getInventory();
			        // The wand is a single renamed paper item. onPlayerInteract opens the menu for
			        // paper of this name alone.
			        ItemStack i= new ItemStack(Material.PAPER, 1);
			        ItemMeta im = i.getItemMeta();
			        im.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"StaffToolbox Wand");
			        i.setItemMeta(im);
			        inventory.addItem(i); 
			        return true;
				} else {
					sender.sendMessage(ChatColor.RED + "Only A Player Can Perform This Command!");
				}
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "You Have Used Insufficient Arguments!");
				return true;
			}
			// Lists the subcommands; it needs st.help, while the listed commands check their own
			// permissions separately.
			if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
				if (!sender.hasPermission("st.help")) {
					sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command!");
					return true;
				}
				sender.sendMessage(ChatColor.DARK_BLUE + "++++++++++" + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.DARK_BLUE + "++++++++++++");
		        sender.sendMessage(ChatColor.AQUA + "Use "+ChatColor.GOLD+"/st wand "+ChatColor.AQUA+"To Obtain The Wand");
		        sender.sendMessage(ChatColor.AQUA + "Use "+ChatColor.GOLD+"/st reload "+ChatColor.AQUA+"To Reload The Plugin");
		        sender.sendMessage(ChatColor.AQUA + "Use "+ChatColor.GOLD+"/st open "+ChatColor.AQUA+"To Open The Toolbox");
		        sender.sendMessage(ChatColor.AQUA + "dev.bukkit.org/bukkit-plugins/stafftoolbox");
		        sender.sendMessage(ChatColor.DARK_BLUE + "++++++++++++++++++++++++++++++++++");
		        return true;
			}
		} 
		return true;
	}

	/**
	 * getItemInHand is deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public boolean onPlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if (!e.getPlayer().hasPermission("st.use")) {
			return true;
		}
		// contains rather than equals is needed because the display name carries the gold and bold
		// codes in front of StaffToolbox Wand. hasDisplayName is tested before getDisplayName.
		// Players without st.use are ignored before this test.
		if (e.getPlayer().getItemInHand().getType() == Material.PAPER && e.getPlayer().getItemInHand().getItemMeta().hasDisplayName() && e.getPlayer().getItemInHand().getItemMeta().getDisplayName().contains("StaffToolbox Wand") && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			menu.show(player);
		} 
		return true;
	}
	
	/**
	 * Places heads in slots 0, 1, 2 and on, in the order getOnlinePlayers yields them; three
	 * players fill slots 0 to 2. Each head's owner and display name are the player's name.
	 */
	public void fillGUI(Inventory inventory) {
	  Collection<? extends Player> onlinePlayers = getServer().getOnlinePlayers();
	  int currentSlot = 0;
	  for(Player onlinePlayer : onlinePlayers)
	  {
	   ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
	   SkullMeta playerHeadMeta = (SkullMeta)playerHead.getItemMeta();
	   playerHeadMeta.setOwner(onlinePlayer.getName());
	   playerHeadMeta.setDisplayName(onlinePlayer.getName());
	   playerHead.setItemMeta(playerHeadMeta);
	   inventory.setItem(currentSlot, playerHead);
	   currentSlot++;
	  }
	}
	
	@EventHandler
	public void onInventoryOpen(InventoryOpenEvent e) {
		Inventory inventory = e.getInventory();
		// Matching is by title, so the shared pskulls inventory is refilled with the current
		// players whenever an inventory with its title opens.
		if (inventory.getName().equals(StaffToolboxInv.pskulls.getName())) {
			fillGUI(StaffToolboxInv.pskulls);
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		  
		  Inventory inventory = event.getInventory();
		  // Uses the same title test as onInventoryOpen; a click on anything other than a skull
		  // returns early.
		  if(inventory.getName().equals(StaffToolboxInv.pskulls.getName())) 
		  {
		   ItemStack clickedItem = event.getCurrentItem();
		   
		   if(!clickedItem.getType().equals(Material.SKULL_ITEM))
		   {
		    return;
		   }
		   
		  }
		 }
}
