// Stand-in for Bukkit's InventoryType: the kinds of inventory the StaffToolbox parts create.
package org.bukkit.event.inventory;

public enum InventoryType {
    ENDER_CHEST(27, "Ender Chest");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }
}
