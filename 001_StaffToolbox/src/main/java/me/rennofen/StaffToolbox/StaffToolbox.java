/*
 * Sets up the plugin on enable: fills in default config keys, builds the shared menu, registers
 * listeners and the "st" command executor, and starts an update check. Static fields hand the
 * config, this instance and the menu to other classes. The instance field must be set before the
 * menu is built. A right-click with a paper item whose display name contains "StaffToolbox Wand"
 * opens the menu for holders of st.use.
 */
package me.rennofen.StaffToolbox;

import java.io.File;

import me.rennofen.StaffToolbox.commands.Commands;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffToolbox extends JavaPlugin implements Listener {

	public static FileConfiguration config;
	public static File cfile;

	public static StaffToolboxInv menu;

	public static StaffToolbox plugin;
	// CONFIG OPTIONS
	String prefix = "prefix";
	/**
	 * Ampersand colour codes; the click handlers translate them each time the prefix is shown.
	 */
	String prefixDefault = "&c("+"&a"+"StaffToolbox"+"&c"+")";

	/**
	 * Like prefix and autoupdate, this field holds a config key, not the value read from it.
	 */
	String menu_name = "menu_name";
	String menuNameDefault = "&6Main Menu";

	String autoupdate = "auto-update";
	boolean autoUpdateDefault = true;

	public void loadConfig() {
		config = getConfig();
		config.addDefault(prefix, prefixDefault);
		config.addDefault(menu_name, menuNameDefault);
		config.addDefault(autoupdate, autoUpdateDefault);
		// With copyDefaults on, saveConfig writes any missing key into config.yml and keeps values
		// already set there.
		config.options().copyDefaults(true);
		saveConfig();
		cfile = new File(getDataFolder(),"config.yml");


	}
	
	public void onEnable() {
		// Must come first, since the StaffToolboxInv constructor reads the menu title through this
		// static field.
		plugin = this;
		
		loadConfig();

		menu = new StaffToolboxInv(this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		getCommand("st").setExecutor(new Commands(this));
		getServer().getPluginManager().registerEvents(menu, this);

		//Check for updates
		Updater updater = new Updater(this, 71084, this.getFile(), getConfig().getBoolean(autoupdate) ? Updater.UpdateType.DEFAULT : Updater.UpdateType.NO_DOWNLOAD, true);
		// The updater above gets DEFAULT when auto-update is true and NO_DOWNLOAD otherwise.
		updater.getResult();

	}
	@EventHandler
    public boolean onPlayerInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		// The interact event can fire once per hand, so only the main-hand event goes on, and only
		// for holders of st.use.
		if(!e.getPlayer().hasPermission("st.use") || e.getHand() != EquipmentSlot.HAND) return true;
		// The PAPER test comes first, so the meta and name checks only run on paper.
		if(e.getPlayer().getInventory().getItemInMainHand().getType() == Material.PAPER && e.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasDisplayName() && e.getPlayer().getInventory().getItemInMainHand().getItemMeta().getDisplayName().contains("StaffToolbox Wand") && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)){
			menu.show(p);
		}
		return true;

    }


}
