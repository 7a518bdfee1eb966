// Stand-in server console: loads a part's jar into the stand-in server and reads one command a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Console {
    private static final String HELP = "join NAME [op] | NAME: /LABEL ARGS | LABEL ARGS | use NAME [X Y Z] | click NAME SLOT"
            + " | sign NAME X Y Z TEXT | hurt NAME N | look NAME | stop";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar server.jar PLUGIN.jar");
            System.exit(2);
        }
        Server server = new Server(true);
        server.load(new File(args[0]), new File("."));
        System.out.println("Ready. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Typing stop only ends this loop; a Bukkit server's stop also disables plugins and saves
        // worlds.
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line.trim() + "': " + e + ". " + HELP);
            }
        }
    }

    private static void run(Server server, String line) {
        String[] w = line.split("\\s+");
        if (line.isEmpty()) {
            return;
        }
        if (w[0].endsWith(":") && w.length > 1 && w[1].startsWith("/")) {
            server.dispatchCommand(player(server, w[0].substring(0, w[0].length() - 1)),
                    line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "use" -> {
                Player player = player(server, w[1]);
                server.use(player, w.length < 5 ? null
                        : player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
            }
            case "click" -> server.click(player(server, w[1]), Integer.parseInt(w[2]));
            case "sign" -> {
                String[] text = line.split("\\s+", 6);
                server.sign(player(server, w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]),
                        text.length > 5 ? text[5] : "");
            }
            case "hurt" -> {
                Player player = player(server, w[1]);
                player.setHealth(player.getHealth() - Integer.parseInt(w[2]));
                player.setFoodLevel(player.getFoodLevel() - Integer.parseInt(w[2]));
            }
            case "look" -> look(player(server, w[1]));
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    private static void look(Player p) {
        Inventory open = p.getOpenInventory();
        System.out.println(p.getName() + " sees: " + (open == null ? "no open inventory" : ChatColor.stripColor(open.getName())));
        if (open != null) {
            slots(open);
        }
        Location at = p.getLocation();
        World world = p.getWorld();
        System.out.println(p.getName() + " is: " + p.getGameMode() + ", flight allowed " + p.getAllowFlight()
                + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + ", saturation " + p.getSaturation()
                + ", at " + world.getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ());
        System.out.println(world.getName() + ": time " + world.getTime() + ", storm " + world.hasStorm()
                + ", thunder " + world.isThundering());
        System.out.println(p.getName() + "'s inventory:");
        slots(p.getInventory());
    }

    private static void slots(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            String name = meta == null || meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"";
            String lore = meta == null || meta.getLore() == null ? "" : " " + meta.getLore();
            System.out.println("  " + i + ": " + item.getType() + " x" + item.getAmount() + ChatColor.stripColor(name + lore));
        }
    }
}
