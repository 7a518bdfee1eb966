/*
 * Handles two commands, sthelp and stwand, both from the one onCommand method, chosen by command
 * name. Each command checks that the sender is a player, checks a permission and rejects any
 * arguments. Then sthelp prints a help banner and stwand gives the player a single renamed paper
 * item. Extra arguments return false, so the server shows the command's usage text; every other
 * path returns true.
 */
package me.rennofen.StaffToolbox;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class StaffToolboxCommandExecutor implements CommandExecutor {
	
	@SuppressWarnings("unused")
	private StaffToolbox plugin;
	
	public StaffToolboxCommandExecutor(StaffToolbox plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Matches on the registered command name, not on commandLabel, so an alias still reaches
		// this branch.
		if (cmd.getName().equalsIgnoreCase("sthelp")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.DARK_RED + "Sorry, This Command Can Only Be Run By A Player!");
			} else {
				// The permission check comes before the argument check, so a sender without the
				// permission gets this message even when they passed arguments.
				if (!sender.hasPermission("st.help")){
					sender.sendMessage(ChatColor.DARK_RED + "You need " + ChatColor.RED + "(st.help) " + ChatColor.DARK_RED + "to peform this command!");
					return true;
				} 
					if (args.length > 0) {
						sender.sendMessage(ChatColor.GREEN + "(" + ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") " + ChatColor.RED + "Too Many Arguments!");
						return false;
					}		
					if (args.length == 0){
						
					}
					sender.sendMessage(ChatColor.DARK_BLUE + "++++++++++" + ChatColor.GREEN + "(" + ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ")" + ChatColor.DARK_BLUE + "++++++++++++");
					sender.sendMessage(ChatColor.AQUA + "Use " + ChatColor.GOLD + "/stwand " + ChatColor.AQUA + "To Obtain The Wand");
					sender.sendMessage(ChatColor.AQUA + "Use " + ChatColor.GOLD + "/streload " + ChatColor.AQUA + "To Reload The Plugin");
					sender.sendMessage(ChatColor.AQUA + "dev.bukkit.org/bukkit-plugins/stafftoolbox");
					sender.sendMessage(ChatColor.DARK_BLUE + "++++++++++++++++++++++++++++++++++");
			}

        // End sthelp \\
			
		} if (cmd.getName().equalsIgnoreCase("stwand")) {
			
			if (sender instanceof Player) {
				if (!sender.hasPermission("st.wand")){
					sender.sendMessage(ChatColor.DARK_RED + "You need " + ChatColor.RED + "(st.wand) " + ChatColor.DARK_RED + "to peform this command!");
					return true;
				} 
					if (args.length > 0) {
						sender.sendMessage(ChatColor.GREEN + "(" + ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") " + ChatColor.RED + "Too Many Arguments!");
						return false;
					}		
					if (args.length == 0){
						
					}
				// firstEmpty gives -1 when no slot is free. Without this check, addItem could fail
				// to place the wand while the success message below was still sent.
				if (((Player) sender).getInventory().firstEmpty() == -1) {
					sender.sendMessage(ChatColor.DARK_RED + "Your Inventory Is Full!");
					return true;
				}
				sender.sendMessage(ChatColor.GREEN + "(" + ChatColor.GOLD + "StaffToolbox" + ChatColor.GREEN + ") " + ChatColor.YELLOW + "The Wand Is Now Yours. Right-Click To Open It");		
				Player player = ((Player) sender);
				PlayerInventory inventory = player.getInventory();
				ItemStack wand = new ItemStack(Material.PAPER, 1);
				ItemMeta meta = wand.getItemMeta();
				// The leading empty string makes this String concatenation, since two ChatColor
				// values cannot be joined with + on their own.
				meta.setDisplayName("" + ChatColor.GOLD + ChatColor.BOLD + "StaffToolbox Wand");
				wand.setItemMeta(meta);
				inventory.addItem(wand);
				return true;
				
			} else { 
				sender.sendMessage(ChatColor.DARK_RED + "Sorry, This Command Can Only Be Run By A Player!");
			}
		}
		
		// Non-player sthelp calls and names matching neither command end here with true, so no
		// usage text is shown.
		return true;
	}
	
}
