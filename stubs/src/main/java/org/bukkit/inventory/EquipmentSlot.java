// Stand-in for Bukkit's EquipmentSlot: the hands a player acts with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
