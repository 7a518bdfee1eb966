// Stand-in for Bukkit's Material: the materials the StaffToolbox parts and the stand-in world use.
package org.bukkit;

public enum Material {
    AIR, STONE, SIGN, WOOL, PAPER, WATCH, ENDER_CHEST, WORKBENCH, WATER_BUCKET, LAVA_BUCKET, SNOW_BALL,
    GOLDEN_APPLE, GOLDEN_CARROT, VINE, SKULL_ITEM, BLAZE_ROD, OBSIDIAN, ENCHANTMENT_TABLE, FIRE;

    /** Whether the material has an item form; fire is a block alone. */
    public boolean isItem() {
        return this != FIRE;
    }
}
