/*
 * Builds a staff menu inventory of labelled items and reacts when a player clicks them: changing
 * the clicker's game mode, the world's time or weather, healing, feeding, enabling flight, opening
 * a portable ender chest or workbench, teleporting to a random spot, or listing online players'
 * heads. The constructor fills the static menu once and registers this object as a listener, after
 * which three event handlers do the work. Clicks are matched to actions by the menu's title and
 * the clicked item's display name. A sign whose first line is "[StaffToolbox]" is rewritten so
 * that right-clicking it later opens the same menu.
 */
package me.rennofen.StaffToolbox;

import java.util.Arrays;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Wool;
import org.bukkit.plugin.Plugin;

public class StaffToolboxInv implements Listener
{
    
    /**
     * The main 18-slot menu. It is static so other code can open it without an instance, and each
     * constructor call replaces it.
     */
    public static Inventory inv;
    
    public Inventory sinv;
    
    /**
     * A 54-slot menu of player heads, cleared and refilled on every "Skulls" click.
     */
    public static Inventory pskulls;
    
    private ItemStack creativeItem;
    
    private ItemStack survivalItem;
    
    private ItemStack adventureItem;
    
    private ItemStack spectatorItem;
    
    private ItemStack kickItem;
    
    private ItemStack banItem;
    
    private ItemStack dayItem;
    
    private ItemStack enderChestItem;
    
    private ItemStack nightItem;
    
    private ItemStack craftingTableItem;
    
    private ItemStack stormItem;
    
    private ItemStack sunItem;
    
    private ItemStack enchantmentTableItem;
    
    private ItemStack flyItem;
    
    private ItemStack healItem;
    
    private ItemStack feedItem;
    
    private ItemStack randomLocItem;
    
    private ItemStack skullsItem;
    
    /**
     * Must be called once per plugin load. Every instance registers its own handlers and rebinds
     * the static menus, so a second instance would run every click action twice.
     */
    public StaffToolboxInv(Plugin p)
    {
        // The title comes from the "menu_name" config entry with '&' colour codes translated.
        // onInventoryClick recognises the menu only by this title, ignoring case.
        inv = Bukkit.getServer().createInventory(null, 18, ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("menu_name")));
        sinv = Bukkit.getServer().createInventory(null, 45, ChatColor.LIGHT_PURPLE + "Which Player?");
        pskulls = Bukkit.getServer().createInventory(null, 54, ChatColor.DARK_RED + "Choose A Player...");
        // Every label is gold and bold. The click handler later finds actions by searching each
        // item's display name for the word in its label.
        creativeItem = createGameModeItem(DyeColor.RED, "" + ChatColor.GOLD + ChatColor.BOLD + "Creative");
        survivalItem = createGameModeItem(DyeColor.GREEN, "" + ChatColor.GOLD + ChatColor.BOLD + "Survival");
        adventureItem = createGameModeItem(DyeColor.YELLOW, "" + ChatColor.GOLD + ChatColor.BOLD + "Adventure");
        spectatorItem = createGameModeItem(DyeColor.BLUE, "" + ChatColor.GOLD + ChatColor.BOLD + "Spectator");
        kickItem = createKickItem(Material.BLAZE_ROD, "" + ChatColor.GOLD + ChatColor.BOLD + "Kick");
        banItem = createBanItem(Material.OBSIDIAN, "" + ChatColor.GOLD + ChatColor.BOLD + "Ban");
        dayItem = createTimeItem(Material.WATCH, "" + ChatColor.GOLD + ChatColor.BOLD + "Day");
        nightItem = createTimeItem(Material.WATCH, "" + ChatColor.GOLD + ChatColor.BOLD + "Night");
        enderChestItem = createEnderChestItem(Material.ENDER_CHEST, "" + ChatColor.GOLD + ChatColor.BOLD + "EnderChest");
        craftingTableItem = createCraftingTableItem(Material.WORKBENCH, "" + ChatColor.GOLD + ChatColor.BOLD + "CraftingTable");
        stormItem = createWeatherItem(Material.WATER_BUCKET, "" + ChatColor.GOLD + ChatColor.BOLD + "Storm");
        sunItem = createWeatherItem(Material.LAVA_BUCKET, "" + ChatColor.GOLD + ChatColor.BOLD + "Sun");
        enchantmentTableItem = createEnchantmentTableItem(Material.ENCHANTMENT_TABLE, "" + ChatColor.GOLD + ChatColor.BOLD + "EnchantmentTable");
        flyItem = createFlyItem(Material.SNOW_BALL, "" + ChatColor.GOLD + ChatColor.BOLD + "Fly");
        healItem = createHealItem(Material.GOLDEN_APPLE, "" + ChatColor.GOLD + ChatColor.BOLD + "Heal");
        feedItem = createFeedItem(Material.GOLDEN_CARROT, "" + ChatColor.GOLD + ChatColor.BOLD + "Feed");
        randomLocItem = createRandomLocItem(Material.VINE, "" + ChatColor.GOLD + ChatColor.BOLD + "RandomLoc");
        skullsItem = createSkullsItem(Material.SKULL_ITEM, "" + ChatColor.GOLD + ChatColor.BOLD + "Skulls");
        // Slots 0 to 17 fill both 9-slot rows of the 18-slot menu. Sun sits before Storm here,
        // which is the reverse of the order in which they are created.
        inv.setItem(0, creativeItem);
        inv.setItem(1, survivalItem);
        inv.setItem(2, adventureItem);
        inv.setItem(3, spectatorItem);
        inv.setItem(4, kickItem);
        inv.setItem(5, banItem);
        inv.setItem(6, dayItem);
        inv.setItem(7, nightItem);
        inv.setItem(8, sunItem);
        inv.setItem(9, stormItem);
        inv.setItem(10, enderChestItem);
        inv.setItem(11, craftingTableItem);
        inv.setItem(12, enchantmentTableItem);
        inv.setItem(13, flyItem);
        inv.setItem(14, healItem);
        inv.setItem(15, feedItem);
        inv.setItem(16, randomLocItem);
        inv.setItem(17, skullsItem);
        // Registration happens last, so no click can reach the handlers before the menus are
        // filled.
        Bukkit.getServer().getPluginManager().registerEvents(this, p);
    }
    
    /**
     * Uses a wool item of the given dye colour, so each game mode shows a different colour. The
     * second lore line is built from the display name upper-cased.
     */
    private ItemStack createGameModeItem(DyeColor dc, String name)
    {
        ItemStack i = new Wool(dc).toItemStack(1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
                "Set Your Gamemode", "To " + name.toUpperCase() + ChatColor.DARK_PURPLE + ChatColor.ITALIC + " Mode"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    /**
     * Only a name and a "Coming Soon!!" lore are set. A click on this item is simply cancelled.
     */
    private ItemStack createKickItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Coming Soon!!"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createBanItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Coming Soon!!"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    /**
     * Shared by Day and Night. The lore repeats the label in upper case, and the world change
     * itself happens in onInventoryClick.
     */
    private ItemStack createTimeItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Change The Time To " + name.toUpperCase()
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createEnderChestItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Your Very Own Handy, Portable EnderChest!"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createCraftingTableItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Your Very Own Helpful, Portable WorkBench!"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    /**
     * Shared by Storm and Sun, built the same way as the time items.
     */
    private ItemStack createWeatherItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Change The Weather To " + name.toUpperCase()
        }));
        i.setItemMeta(im);
        return i;
    }
    
    /**
     * A click on this item is only cancelled, which matches its lore.
     */
    private ItemStack createEnchantmentTableItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Broken, Will Be Fixed Soon!"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createFlyItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Toggle Fly Mode On"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createHealItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Heal Yourself"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createFeedItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Feed Yourself"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createRandomLocItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Teleport To A Random Location In The World"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    private ItemStack createSkullsItem(Material mt, String name)
    {
        ItemStack i = new ItemStack(mt, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(new String[] {
            "Get A Players Skull"
        }));
        i.setItemMeta(im);
        return i;
    }
    
    /**
     * Opens the shared static menu, so all viewers see and click the same inventory object.
     */
    public void show(Player player)
    {
        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e)
    {
        // Clicks in any inventory whose title differs, ignoring case, are left alone. That
        // includes the "Choose A Player..." head menu, whose clicks this method never handles.
        if (!e.getInventory().getName().equalsIgnoreCase(inv.getName())) 
        {
            return;
        }
        ItemStack current = e.getCurrentItem();
        // Empty slots and unnamed items give no display name to match, so they fall through
        // without being cancelled.
        if (current == null || !current.hasItemMeta() || !current.getItemMeta().hasDisplayName())
        {
            return;
        }
        // Each action is an independent if that tests whether the display name contains a word,
        // not an else-if. A new label must not contain another label's word, or one click would
        // fire both actions. Every branch cancels the event so the item cannot be taken out of the
        // menu.
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Creative"))
        {
            // getWhoClicked returns a HumanEntity, and the cast assumes a player did the click.
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            player.setGameMode(GameMode.CREATIVE);
            player.closeInventory();
            // The "prefix" config entry is read and colour-translated on every message, so a
            // reloaded config takes effect at once.
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Your Gamemode Has Been Updated To Creative!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Survival"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            player.setGameMode(GameMode.SURVIVAL);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Your Gamemode Has Been Updated To Survival!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Adventure"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            player.setGameMode(GameMode.ADVENTURE);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Your Gamemode Has Been Updated To Adventure!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Spectator"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            player.setGameMode(GameMode.SPECTATOR);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Your Gamemode Has Been Updated To Spectator!");
        }
        // Ban and Kick have no action yet. Cancelling still stops the item being picked up.
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Ban"))
        {
            e.setCancelled(true);
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Kick"))
        {
            e.setCancelled(true);
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Day"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            final World world = player.getWorld();
            // Sets the time of the clicker's current world only, not every world.
            world.setTime(0);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Changed The Time To Day!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Night"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            final World world = player.getWorld();
            // Night uses the fixed tick value 14000, against 0 for Day.
            world.setTime(14000);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Changed The Time To Night!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("EnderChest"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            // Opening another inventory replaces the menu view, so this branch needs no
            // closeInventory call.
            player.openInventory(player.getEnderChest());
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("CraftingTable"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            // With a null location and force set to true, Bukkit opens a crafting grid without
            // needing a real workbench block.
            player.openWorkbench(null, true);
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Sun"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            World world = player.getWorld();
            // Storm and thunder are set together so the sky is either fully clear or fully stormy.
            // Each only affects the clicker's world.
            world.setStorm(false);
            world.setThundering(false);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Changed The Weather To Sunny!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Storm"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            World world = player.getWorld();
            world.setStorm(true);
            world.setThundering(true);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Changed The Weather To Stormy!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("EnchantmentTable"))
        {
            e.setCancelled(true);
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Fly"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            // This only allows flight and never turns it off, so a second click leaves it on.
            player.setAllowFlight(true);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Toggled Fly Mode To On");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Heal"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            // 20 is the default maximum health, ten hearts.
            player.setHealth(20);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Been Healed To Full Health!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Feed"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            // Food and saturation are both set to 20 and exhaustion to 0, so hunger does not start
            // dropping straight away.
            player.setFoodLevel(20);
            player.setSaturation(20);
            player.setExhaustion(0);
            player.closeInventory();
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " Your Appetite Has Been Satisfied!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("RandomLoc"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            // nextInt(10000) gives 0 to 9999, so x and z are always non-negative. For example,
            // x=4321 and z=87 lead to a lookup of the free height at (4321, 87). The menu is not
            // closed before the teleport.
            Random r = new Random();
            double x = r.nextInt(10000);
            double z = r.nextInt(10000);
            // The column is read through getWorld().getBlockAt, which gives the world the chance
            // to load or generate the target chunk before the height is known.
            double y = getHighestFreeBlockAt((int) x, (int) z, player.getWorld());
            Location loc = new Location(player.getWorld(), x, y, z);
            player.teleport(loc);
            player.sendMessage("" + ChatColor.translateAlternateColorCodes('&', StaffToolbox.plugin.getConfig().getString("prefix")) + ChatColor.AQUA + " You Have Been Teleported To A Random Location Within This World!");
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Skulls"))
        {
            Player player = (Player) e.getWhoClicked();
            e.setCancelled(true);
            player.closeInventory();
            // The view is opened before the inventory is cleared and filled. This works because
            // the player sees the same object, which is updated in place.
            player.openInventory(pskulls);
            pskulls.clear();
            for (Player p : Bukkit.getOnlinePlayers())
            {
                // Each head is a SKULL_ITEM with damage value 3, and its SkullMeta owner is set to
                // one online player's name. addItem puts each head in the next free slot of the 54
                // available.
                ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                SkullMeta meta = (SkullMeta) skull.getItemMeta();
                meta.setOwner(p.getName());
                skull.setItemMeta(meta);
                pskulls.addItem(skull);
            }
            return;
        }
    }
    
    /**
     * Bukkit ignores the boolean this returns. Players without the "st.sign" permission get their
     * sign text unchanged.
     */
    @EventHandler
    public boolean onSignChange(SignChangeEvent e)
    {
        if (!e.getPlayer().hasPermission("st.sign"))
        {
            return true;
        }
        if (e.getLine(0).equalsIgnoreCase("[StaffToolbox]"))
        {
            e.setLine(0, "\ufffd1[StaffTB]");
            e.setLine(1, "\ufffd4Open");
        }
        return true;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e)
    {
        // Only right-clicks on a block by players holding "st.open" go on. For this action
        // getClickedBlock returns the block, so the next line does not see null.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || !e.getPlayer().hasPermission("st.open"))
        {
            return;
        }
        // getState returns a snapshot of the block. The instanceof check keeps the cast to Sign
        // valid for any other kind of block.
        if (e.getClickedBlock().getState() instanceof Sign)
        {
            Sign s = (Sign) e.getClickedBlock().getState();
            // The first line must match the exact text onSignChange writes, ignoring case. This
            // event is not cancelled, so the normal right-click still goes ahead.
            if (s.getLine(0).equalsIgnoreCase("\ufffd1[StaffTB]"))
            {
                e.getPlayer().openInventory(inv);
            }
        }
    }
    
    // Scans down from the top of the world for the first non-air block below air and returns the height above it.
    public static int getHighestFreeBlockAt(int posX, int posZ, World world)
    {
        // The scan starts at maxHeight - 1, the top valid y. With a max height of 256 it starts at
        // 255.
        int maxHeight = world.getMaxHeight();
        int searchedHeight = maxHeight - 1;
        Block block, lastBlock = null;
        while (searchedHeight > 0)
        {
            block = world.getBlockAt(posX, searchedHeight, posZ);
            // On the first pass lastBlock is null, so the top block can never count as the ground.
            if (lastBlock != null)
            {
                // The loop stops at the first solid block that has air directly above it. If
                // ground is at y=64 with air from 65 upward, it breaks with searchedHeight=64.
                if (lastBlock.getType() == Material.AIR && block.getType() != Material.AIR)
                {
                    break;
                }
            }
            lastBlock = block;
            searchedHeight--;
        }
        // The increment turns the ground height into the air block above it, 64 to 65 in the
        // example. If no match is found the loop ends at 0 without checking y=0 and returns 1.
        searchedHeight++;
        return searchedHeight;
    }
}
