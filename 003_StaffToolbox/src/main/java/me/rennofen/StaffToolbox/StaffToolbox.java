/*
 * Runs the plugin: on enable it saves the default config, records the config file path, sends
 * /sthelp and /stwand to a separate executor, builds the shared menu and listens for events.
 * /streload and /st are handled here in onCommand; /streload re-reads the YAML file into the
 * static config, and /st opens the menu for a player with permission. Right-clicking with a paper
 * item whose display name contains "StaffToolbox Wand" also opens the menu, if the player has
 * st.use. The static fields let other classes reach the plugin, config and menu once onEnable has
 * run.
 */
package me.rennofen.StaffToolbox;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffToolbox extends JavaPlugin implements Listener {

	public static FileConfiguration config;
	public static File cfile;
	public static StaffToolboxInv menu;
	public static StaffToolbox plugin;
	
	public void onEnable() {
		plugin = this;
		config = getConfig();
		// copyDefaults(true) merges the bundled default values into the config, so that saveConfig
		// writes them to config.yml in the data folder, the file that cfile points at and
		// /streload reads.
		config.options().copyDefaults(true);
		saveConfig();
		cfile = new File(getDataFolder(), "config.yml");

		// Commands given no executor here, such as streload and st, fall back to this class's
		// onCommand.
		getCommand("sthelp").setExecutor(new StaffToolboxCommandExecutor(this));
		getCommand("stwand").setExecutor(new StaffToolboxCommandExecutor(this));
		
		// The menu constructor registers its own click listener under this plugin.
		menu = new StaffToolboxInv(this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	
	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		/**
		 * Reload command
		 */
		if(cmd.getName().equalsIgnoreCase("streload")) {
			if (!sender.hasPermission("st.reload")) {
				sender.sendMessage(ChatColor.DARK_RED + "You Have Insufficient Permissions To Execute This Command!");
				return true;
			}
			// Returning false here makes Bukkit also print the command's usage text; the
			// permission failures return true, so only the custom message is shown.
			if(args.length > 0){
				sender.sendMessage(ChatColor.GREEN+"("+ChatColor.GOLD+"StaffToolbox"+ChatColor.GREEN+") "+ChatColor.RED +"Too Many Arguments!");
				return false;
			}
			if(args.length == 0) {
			}
			
			// This replaces only the static field with a fresh load of the file on disk;
			// getConfig() keeps its own object.
			config = YamlConfiguration.loadConfiguration(cfile);
			sender.sendMessage(ChatColor.AQUA +"StaffToolbox Configuration Reloaded!");
		}

		/**
		 * Open menu command
		 */		
		else if(cmd.getName().equalsIgnoreCase("st")) {
			// The sender type is checked before permission, so the console gets the player-only
			// message.
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.DARK_RED + "Sorry, This Command Can Only Be Run By A Player!");
				return true;
			}
			Player player = (Player) sender;
			if (!sender.hasPermission("st.open")) {
				sender.sendMessage(ChatColor.DARK_RED + "You Do Not Have Permission To Execute This Command!");
				return true;
			}
			if(args.length > 0){
				sender.sendMessage(ChatColor.GREEN+"("+ChatColor.GOLD+"StaffToolbox"+ChatColor.GREEN+") "+ChatColor.RED +"Too Many Arguments!");
				return false;
			}
			if(args.length == 0) {
			}
			
			menu.show(player);
		}
		return true;
	}
	@EventHandler
	public boolean onPlayerInteract(PlayerInteractEvent e) {
		// Without st.use the wand does nothing; the event is left as it was.
		if(!e.getPlayer().hasPermission("st.use")) {
			return true;
		}
		// Paper opens the menu only when it is the named wand.
		if (e.getPlayer().getItemInHand().getType() == Material.PAPER
				&& e.getPlayer().getItemInHand().getItemMeta().hasDisplayName()
				&& e.getPlayer().getItemInHand().getItemMeta().getDisplayName().contains("StaffToolbox Wand")
				&& (e.getAction() == Action.RIGHT_CLICK_AIR || e
						.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			// The event is not cancelled, so a right-click on a block still reaches that block as
			// usual.
			menu.show(e.getPlayer());
		}
		return true;
	}
}
