// Stand-in for Bukkit's HumanEntity: a player's body, its inventories and the view open before it.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = Bukkit.getServer().createInventory(null, InventoryType.ENDER_CHEST);
    private Inventory openInventory;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;

    public HumanEntity(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        // Nothing can cancel the open here; Bukkit's openInventory honours a cancelled
        // InventoryOpenEvent and returns a view.
        Bukkit.getServer().getPluginManager().callEvent(new InventoryOpenEvent(this, inventory));
        openInventory = inventory;
    }

    /**
     * Location and force are ignored: each call opens a new empty 10-slot Crafting inventory.
     */
    public void openWorkbench(Location location, boolean force) {
        openInventory(new Inventory(10, "Crafting"));
    }

    public void openEnchanting(Location location, boolean force) {
        openInventory(new Inventory(2, "Enchanting"));
    }

    public void closeInventory() {
        openInventory = null;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }
}
