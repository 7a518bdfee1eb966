// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material type;
    private final BlockState state;

    public Block(Material type, BlockState state) {
        this.type = type;
        this.state = state != null ? state : new BlockState();
    }

    public Material getType() {
        return type;
    }

    /**
     * Each call returns the same state object; Bukkit's getState takes a new snapshot on each
     * call.
     */
    public BlockState getState() {
        return state;
    }
}
