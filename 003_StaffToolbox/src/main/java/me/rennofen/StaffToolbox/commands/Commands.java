/*
 * Handles the plugin's /st command for a sender, picking a branch from the label and the single
 * argument. It can show plugin info, open the toolbox menu, hand out a named paper wand, reload
 * the configuration, list help, or report an unknown argument. Each action checks an st.*
 * permission, and open and wand also require a player. The chat prefix comes from the plugin's
 * config, with '&' color codes translated.
 */
package me.rennofen.StaffToolbox.commands;

import me.rennofen.StaffToolbox.StaffToolbox;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;

public class Commands implements CommandExecutor{

	/**
	 * Supplies the config that holds the prefix for the info, reload and help messages.
	 */
	private final StaffToolbox plugin;
	  public Commands(StaffToolbox plugin)
	  {
	    this.plugin = plugin;
	  }
	  /**
	   * Field initializers run before the constructor body, so the static StaffToolbox.plugin must
	   * already be set when a Commands is built.
	   */
	  PluginDescriptionFile pdf = StaffToolbox.plugin.getDescription();
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only the no-argument and open cases sit inside this label test. Wand, reload and help
		// below are checked for any label that reaches this executor, so with another label "open"
		// falls through to the unrecognised branch.
		if (commandLabel.equalsIgnoreCase("st")){
			
			//Should there be no arguments, show them plugin information. 
			if (args.length == 0){
				sender.sendMessage(ChatColor.AQUA +"+=+=+" + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + "+=+=+");
				sender.sendMessage(ChatColor.GOLD + "StaffToolbox Developed By: "+ ChatColor.RED + "staffdev");
				sender.sendMessage(ChatColor.GOLD + "Version: "+ ChatColor.RED + pdf.getVersion());
				sender.sendMessage(ChatColor.GOLD + "Use " + ChatColor.RED +"/st help "+ ChatColor.GOLD +"To View Available Commands");
				sender.sendMessage(ChatColor.GOLD + "Bukkit Dev Page: "+ ChatColor.RED + "http://dev.bukkit.org/bukkit-plugins/stafftoolbox");
				sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+=+=+=+=+=+");
			//Should there being one argument. Check to see if its open	
			}else if (args.length == 1 && args[0].equalsIgnoreCase("open")){
				// The menu is shown to a Player, so console senders are turned away here.
				if(!(sender instanceof Player)){
					sender.sendMessage(ChatColor.RED + "Only A Player Can Perform This Command!");	
				}else{
				//Check Permission	
					if (sender.hasPermission("st.open")){
						Player player = (Player) sender; 
						StaffToolbox.menu.show(player); 

					}else{
						sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command");
						return true;
					}
				}
				return true;
			}
		}
		//Checks to see if there is only one arg, used to check to see if wand was wanted. 
		if (args.length == 1 && args[0].equalsIgnoreCase("wand")){
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "Only A Player Can Perform This Command!");	
				return true; 
			}else{
				//Check For Permission
				if (sender.hasPermission("st.wand")){
					// firstEmpty returns -1 when no slot is free. The check runs before the
					// success message, so a full inventory gets only the error.
					if (((Player) sender).getInventory().firstEmpty() == -1){
						sender.sendMessage(ChatColor.RED + "Your Inventory Is Full!");
						return true;
					}
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix"))+ ChatColor.AQUA + " The Wand Is Now Yours. Right-Click To Open It");
					Player player = (Player) sender;
					PlayerInventory inv = player.getInventory();
					// The wand is a single paper item set apart only by its colored display name.
					ItemStack wand = new ItemStack (Material.PAPER, 1);
					ItemMeta wandM = wand.getItemMeta();
					wandM.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "StaffToolbox Wand" + ChatColor.DARK_GRAY + " (" + ChatColor.RED + "Right Click Me" + ChatColor.DARK_GRAY + ")");
					wand.setItemMeta(wandM);
					// A full inventory was turned away above, so the wand has a slot.
					inv.addItem(wand); 
					return true;
				}else{
					sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command!"); 
					return true; 
				}
			}
		}	
		//Reloads the configuration file
		if (args.length == 1 && args[0].equalsIgnoreCase("reload")){
			if (sender.hasPermission("st.reload")){
				// There is no player check, so the console can reload too. This replaces the
				// static config field with a fresh read of cfile, while the reply's prefix is read
				// through plugin.getConfig().
				StaffToolbox.config = YamlConfiguration.loadConfiguration(StaffToolbox.cfile); 
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Configuration Reloaded!");
				return true;
			}else{
				sender.sendMessage(ChatColor.RED + "You Don't Have Permission To Perform This Command!");
				return true;
			}
		}
		//Shows the help menu, or an error for any unrecognised argument
		if (args.length == 1){
			if (args[0].equalsIgnoreCase("help")){
				if(sender.hasPermission("st.help")){
					sender.sendMessage(ChatColor.AQUA +"+=+=+=+=+=+=+" +ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + "+=+=+=+=+=+=+");
					sender.sendMessage(ChatColor.RED+ "Use "+ ChatColor.GOLD + "/st wand " + ChatColor.RED + "To Obtain The Wand");
					sender.sendMessage(ChatColor.RED+ "Use "+ ChatColor.GOLD +"/st reload "+ ChatColor.RED+ "To Reload The Plugin");
					sender.sendMessage(ChatColor.RED+ "Use "+ ChatColor.GOLD+ "/st open " +ChatColor.RED+ "To Open The Toolbox");
					sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+");		
				}else{
					sender.sendMessage(ChatColor.RED +"You Don't Have Permission To Perform This Command!");
					return true;
				}
			}else{
				sender.sendMessage(ChatColor.AQUA +"+=+=+=+=+=+=+" +ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + "+=+=+=+=+=+=+");
				sender.sendMessage(ChatColor.RED +"Sorry, StaffToolbox Does Not Recognise: " + ChatColor.GOLD + args[0]);
				sender.sendMessage(ChatColor.RED + "Please Use " + ChatColor.GOLD + "/st help " + ChatColor.RED + "To Find A Valid Command");
				sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+");
		}
		}
		// Every path returns true, so Bukkit never prints the command's usage text.
		return true; 
	}
}
