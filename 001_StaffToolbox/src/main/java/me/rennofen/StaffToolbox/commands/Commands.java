/*
 * Handles the /st command: with no arguments it prints plugin info, and one-word subcommands open
 * the staff menu, give a paper wand, reload the config or print help. Messages read the prefix
 * through the plugin passed to the constructor, and the static StaffToolbox.plugin,
 * StaffToolbox.menu and StaffToolbox.config are also used. Each branch sends its own reply and
 * returns true.
 */
package me.rennofen.StaffToolbox.commands;

import me.rennofen.StaffToolbox.StaffToolbox;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;

public class Commands implements CommandExecutor{
    private final StaffToolbox plugin;
    
    public Commands(StaffToolbox plugin) {
        this.plugin = plugin;
    }

    /**
     * This is read once, while the executor is built, from the static StaffToolbox.plugin rather
     * than the constructor argument, so that static must already be set or the initializer throws
     * a NullPointerException.
     */
    PluginDescriptionFile pdf = StaffToolbox.plugin.getDescription();
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Only the info screen and "open" check the label. The "wand", "reload" and "help"
        // branches and the unknown-word reply run for any label that reaches this executor, when
        // exactly one argument is given.
        if(commandLabel.equalsIgnoreCase("st")) {
            if(args.length == 0) {
                // The configured prefix may use & color codes, which are turned into Minecraft
                // color codes, so "&c" becomes red.
                sender.sendMessage(ChatColor.AQUA + "+=+=+" + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + "+=+=+");
                // getAuthors returns a list, so the names print in list form, such as "[Name]".
                sender.sendMessage(ChatColor.GOLD + "StaffToolbox developed by: " + ChatColor.RED + pdf.getAuthors());
                sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.RED + pdf.getVersion());
                sender.sendMessage(ChatColor.GOLD + "Use " + ChatColor.RED + "/st help " + ChatColor.GOLD + "to view available commands.");
                sender.sendMessage(ChatColor.GOLD + "Bukkit dev page: " + ChatColor.RED + "http://dev.bukkit.org/bukkit-plugins/stafftoolbox");
                sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+=+=+=+=+=+");
                return true;
            }
            if(args.length == 1 && args[0].equalsIgnoreCase("open")) {
                // The console gets a refusal here and still returns true below, so Bukkit prints
                // no usage text.
                if(!(sender instanceof Player)){
                    sender.sendMessage(ChatColor.RED + "Only a player can perform this command!");
                }else {
                    if(!sender.hasPermission("st.open")) {
                        sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command");
                        return true;
                    }
                    Player player = (Player) sender;
                    StaffToolbox.menu.show(player);
                }
                return true;
            }
        }
        // The checks run in a fixed order (player, permission, free slot), so a console sender is
        // refused before any permission or inventory lookup.
        if(args.length == 1 && args[0].equalsIgnoreCase("wand")) {
            if(!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Only a player can perform this command!");
                return true;
            }
            if(!sender.hasPermission("st.wand")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command!");
                return true;
            }
            // firstEmpty returns -1 when no slot is empty, so the command stops before building
            // the item.
            if(((Player) sender).getInventory().firstEmpty() == -1) {
                sender.sendMessage(ChatColor.RED + "Your inventory is full!");
                return true;
            }
            // The confirmation goes out before the item is added, and it reads the prefix through
            // the static StaffToolbox.plugin instead of the constructor field.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " The wand is now yours. Right-Click to open it.");
            Player player = (Player) sender;
            PlayerInventory inventory = player.getInventory();
            ItemStack i = new ItemStack(Material.PAPER, 1);
            ItemMeta im = i.getItemMeta();
            im.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "StaffToolbox Wand" + ChatColor.DARK_GRAY + " (" + ChatColor.RED + "Right Click Me" + ChatColor.DARK_GRAY + ")");
            i.setItemMeta(im);
            // A full inventory was turned away above, so the wand has a slot.
            inventory.addItem(i);
            return true;
        }
        // Reload has no player check, so the console can run it as long as it holds st.reload.
        if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if(!sender.hasPermission("st.reload")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command!");
                return true;
            }
            // Rereads config.yml into the plugin's config, which every message reads.
            plugin.reloadConfig();
            // reloadConfig loads a new configuration object, so the static field is pointed at it.
            // Otherwise code reading StaffToolbox.config would keep the old values.
            StaffToolbox.config = plugin.getConfig();
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Configuration Reloaded!");
            return true;
        }
        // Here "open" typed under another label, or any other word, gets the unknown-command
        // reply.
        if(args.length == 1) {
            if(args[0].equalsIgnoreCase("help")) {
                if(!sender.hasPermission("st.help")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to perform this command!");
                    return true;
                }
                sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+" + ChatColor.translateAlternateColorCodes('&' ,plugin.getConfig().getString("prefix")) + ChatColor.AQUA + "+=+=+=+=+=+=+");
                sender.sendMessage(ChatColor.GOLD + "Use " + ChatColor.RED + "/st wand " + ChatColor.GOLD + "to obtain the wand.");
                sender.sendMessage(ChatColor.GOLD + "Use " + ChatColor.RED + "/st reload " + ChatColor.GOLD + "to reload the plugin.");
                sender.sendMessage(ChatColor.GOLD + "Use " + ChatColor.RED + "/st open " + ChatColor.GOLD + "to open the toolbox.");
                sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+");
                return true;
            }else {
                // The unknown-word reply needs no permission and echoes the argument back, so "/st
                // foo" prints "foo" in red.
                sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+" + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.AQUA + "+=+=+=+=+=+=+");
                sender.sendMessage(ChatColor.GOLD + "Sorry, StaffToolbox doesn't recognise: " + ChatColor.RED + args[0]);
                sender.sendMessage(ChatColor.GOLD + "Please use " + ChatColor.RED + "/st help " + ChatColor.GOLD + "to find a valid command.");
                sender.sendMessage(ChatColor.AQUA + "+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+");
            }
        }
        // A call with two or more arguments, or a call with no arguments under another label, ends
        // here with no reply. Returning true stops Bukkit from showing the usage message.
        return true;
    }

}
