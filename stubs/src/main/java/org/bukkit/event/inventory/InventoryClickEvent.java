// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of the view open before a player.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private final HumanEntity whoClicked;
    private final int rawSlot;
    /**
     * Fixed when the event is made; Bukkit's event also has setCurrentItem.
     */
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int rawSlot, ItemStack currentItem) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.currentItem = currentItem;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
