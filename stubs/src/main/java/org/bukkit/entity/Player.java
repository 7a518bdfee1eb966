// Stand-in for Bukkit's Player: an op holds every permission, any other player none.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends HumanEntity implements CommandSender {
    private final boolean op;
    private final List<String> messages = new ArrayList<>();
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private float exhaustion;
    private boolean allowFlight;

    public Player(String name, boolean op, World world) {
        super(name, new Location(world, 0, 64, 0));
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print(getName() + " < " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public UUID getUniqueId() {
        // Hashes the bare name; Bukkit's offline-mode id hashes "OfflinePlayer:" plus the name,
        // and online mode uses the account id.
        return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
    }

    public InetSocketAddress getAddress() {
        return new InetSocketAddress("127.0.0.1", 25565);
    }

    public ItemStack getItemInHand() {
        return getInventory().getItemInMainHand();
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is stored, even below zero; Bukkit throws for health outside zero to the
        // maximum.
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustion = exhaustion;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }
}
