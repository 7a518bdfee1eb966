// Stand-in for Bukkit's World: flat ground, stone at y 63 and below, air above, save the signs placed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class World {
    private final String name;
    private final Map<String, Block> placed = new HashMap<>();
    /**
     * Every World starts at time 6000 with clear weather, where Bukkit's World reports the loaded
     * world's own time.
     */
    private long time = 6000;
    private boolean storm;
    private boolean thundering;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMaxHeight() {
        return 256;
    }

    public Block getBlockAt(int x, int y, int z) {
        Block block = placed.get(x + " " + y + " " + z);
        return block != null ? block : new Block(y <= 63 ? Material.STONE : Material.AIR, null);
    }

    public void placeSign(int x, int y, int z, String[] lines) {
        placed.put(x + " " + y + " " + z, new Block(Material.SIGN, new Sign(lines)));
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }
}
