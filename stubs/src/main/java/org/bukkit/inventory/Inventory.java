// Stand-in for Bukkit's Inventory: numbered slots under a title; an empty slot holds null.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    /** An item of a material with no item form leaves the slot empty. */
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || !item.getType().isItem() ? null : item;
    }

    /** The first empty slot, or -1 when there is none. */
    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    /** Puts each item in the first empty slot; an item that finds none is lost. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int free = firstEmpty();
            if (free >= 0) {
                items[free] = item;
            }
        }
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
