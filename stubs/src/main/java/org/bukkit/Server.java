// Stand-in for a Minecraft server with the Bukkit API: it loads one plug-in, holds the world "world" and the
// players who join, and lets a person (standin.Console) or a test act as those players.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<String> log = new ArrayList<>();
    private final boolean echo;
    private JavaPlugin plugin;

    /** With echo, every line a player or the console gets, and every log line, prints on standard output. */
    public Server(boolean echo) {
        this.echo = echo;
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in of this jar (or, with no jar, the one whose plugin.yml is on the class path), with its data
     * folder at root/plugins/NAME, and enables it.
     */
    public JavaPlugin load(File jar, File root) throws Exception {
        ClassLoader loader = jar == null ? getClass().getClassLoader()
                : new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("no plugin.yml in " + jar);
            }
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        File dataFolder = new File(root, "plugins/" + description.getName());
        dataFolder.mkdirs();
        plugin.init(this, description, dataFolder, jar);
        plugin.onEnable();
        return plugin;
    }

    public Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public Inventory createInventory(Object owner, InventoryType type) {
        return new Inventory(type.getDefaultSize(), type.getDefaultTitle());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, world);
        players.put(name, player);
        return player;
    }

    /** Runs a typed command line (without its slash) as the sender, the way the server does. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0];
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", label));
            }
            return true;
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            log(Level.WARNING, "Unhandled exception executing command '" + commandLine + "' in plugin "
                    + plugin.getName() + ": " + e);
            return false;
        }
    }

    /** The player right-clicks the block, or the air when block is null, with the item in hand. */
    public void use(Player player, Block block) {
        pluginManager.callEvent(
                new PlayerInteractEvent(player, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block));
    }

    /**
     * The player clicks a raw slot of the view open before them: the open inventory's slots first, then their own.
     * Unless a handler cancels the click, the item moves, as with a shift-click, from the open inventory into the
     * player's own, or from theirs into the open one, where the other has an empty slot.
     */
    public void click(Player player, int rawSlot) {
        Inventory top = player.getOpenInventory();
        if (top == null) {
            return;
        }
        Inventory clicked = rawSlot < top.getSize() ? top : player.getInventory();
        int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        ItemStack item = clicked.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(top, player, rawSlot,
                item != null ? item : new ItemStack(Material.AIR, 0));
        pluginManager.callEvent(event);
        Inventory other = clicked == top ? player.getInventory() : top;
        if (!event.isCancelled() && item != null && other.firstEmpty() >= 0) {
            clicked.setItem(slot, null);
            other.addItem(item);
        }
    }

    /** The player places a sign and writes text on its first line; the lines as the handlers leave them stand. */
    public void sign(Player player, int x, int y, int z, String text) {
        String[] lines = {text, "", "", ""};
        pluginManager.callEvent(new SignChangeEvent(player, lines));
        world.placeSign(x, y, z, lines);
    }

    public void log(Level level, String message) {
        String line = "[" + level + "] " + message;
        log.add(line);
        print(line);
    }

    public List<String> getLog() {
        return log;
    }

    public void print(String line) {
        if (echo) {
            System.out.println(line);
        }
    }
}
