// Stand-in for Bukkit's Wool material data: a WOOL stack of a colour, or a stack of the given material.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Wool {
    private final Material type;
    private final DyeColor color;

    public Wool(DyeColor color) {
        this.type = Material.WOOL;
        this.color = color;
    }

    public Wool(Material type) {
        this.type = type;
        this.color = null;
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(type, amount, color == null ? 0 : (short) color.ordinal());
    }
}
