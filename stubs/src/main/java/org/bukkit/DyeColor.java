// Stand-in for Bukkit's DyeColor: the colours the StaffToolbox parts use.
package org.bukkit;

public enum DyeColor {
    RED, GREEN, YELLOW, BLUE
}
