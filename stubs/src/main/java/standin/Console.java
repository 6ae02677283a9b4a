// Part of the stand-in for the Minecraft server: the server console. Each line is echoed as
// "> line"; the lines are described in README.md.
package standin;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.events.MythicMobDeathEvent;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Indyuce.mmocore.MMOCore;
import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.event.item.ApplyGemStoneEvent;
import net.Indyuce.mmoitems.api.event.item.ConsumableConsumedEvent;
import net.Indyuce.mmoitems.api.item.mmoitem.LiveMMOItem;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Console {
    private final Server server;
    private boolean stopped;

    private Console(Server server) {
        this.server = server;
    }

    /** Starts a server on the folder: the world "world", the other plug-ins, then this plug-in. */
    public static Console start(File folder, PrintStream out, ClassLoader pluginLoader) throws Exception {
        Server server = new Server(folder, out);
        Bukkit.setServer(server);
        server.createWorld("world");
        File plugins = new File(folder, "plugins");
        MMOItems.plugin = new MMOItems(new File(plugins, "MMOItems/items.yml"));
        MMOCore.plugin = new MMOCore(new File(plugins, "MMOCore/professions.yml"));
        new WorldGuard(new WorldGuardPlatform(new RegionContainer(new File(plugins, "WorldGuard/regions.yml"))));
        server.getServicesManager().register(Economy.class, new Economy());
        server.loadPlugin(pluginLoader);
        return new Console(server);
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Disables the plug-in once. */
    public void stop() {
        if (!stopped) server.disablePlugin();
        stopped = true;
    }

    public void line(String line) {
        line = line.stripLeading().replace("\r", "");
        if (line.isBlank() || line.startsWith("#")) return;
        if (!line.startsWith("tab ")) line = line.strip();
        server.print("> " + line);
        try {
            run(line);
        } catch (RuntimeException e) {
            server.error("Console line failed", e);
        }
    }

    private void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    private Block block(Player p, String[] a, int i) {
        return p.getWorld().getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private Block block(String[] a) {
        World w = server.getWorld(a[1]);
        return w.getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
    }

    /** A Material name or an MMOItems TYPE:ID. */
    private ItemStack item(String name, int amount) {
        ItemStack item = name.contains(":") ? MMOItems.plugin.getItem(name.split(":")[0], name.split(":")[1]) : new ItemStack(Material.valueOf(name));
        if (item == null) throw new IllegalArgumentException("No item " + name);
        item.setAmount(amount);
        return item;
    }

    private static int slot(Player p, String s) {
        switch (s) {
            case "hand": return p.getInventory().getHeldItemSlot();
            case "offhand": return 40;
            case "head": return 39;
            case "chest": return 38;
            case "legs": return 37;
            case "feet": return 36;
            default: return Integer.parseInt(s);
        }
    }

    private static ItemStack held(Player p) {
        ItemStack item = p.getInventory().getItemInMainHand();
        return item.getType().isAir() ? null : item;
    }

    private void run(String line) {
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line);
            return;
        }
        String[] a = line.split(" +");
        switch (a[0]) {
            case "stop" -> stop();
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) server.getScheduler().tick();
            }
            case "world" -> server.createWorld(a[1]);
            case "setblock" -> {
                Block b = block(a);
                b.setType(Material.valueOf(a[5]));
                b.metadata().clear();
            }
            case "block" -> {
                Block b = block(a);
                StringBuilder meta = new StringBuilder();
                b.metadata().forEach((k, v) -> meta.append(' ').append(k).append('=').append(v.asString()));
                server.print("[block] " + a[1] + " " + a[2] + "," + a[3] + "," + a[4] + ": " + b.getType() + " "
                        + b.getBlockData().getAsString() + meta);
            }
            case "explode" -> {
                Block b = block(a);
                BlockExplodeEvent e = new BlockExplodeEvent(b);
                call(e);
                if (e.isCancelled()) server.print("[explode] cancelled");
                else b.setType(Material.AIR);
            }
            case "join" -> {
                Player p = new Player(a[1], new Location(server.getWorld("world"), 0, 64, 0));
                server.addPlayer(p);
                p.setOnline(false);
                call(new PlayerLoginEvent(p, PlayerLoginEvent.Result.ALLOWED));
                p.setOnline(true);
                call(new PlayerJoinEvent(p));
            }
            case "op" -> player(a[1]).setOp(true);
            case "perm" -> player(a[1]).addPermission(a[2]);
            case "gamemode" -> player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase()));
            case "tp" -> player(a[1]).setLocation(new Location(server.getWorld(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5])));
            case "look" -> {
                Player p = player(a[1]);
                p.setTargetBlock(block(p, a, 2));
            }
            case "give" -> {
                Player p = player(a[1]);
                ItemStack item = item(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1);
                PlayerInventory inv = p.getInventory();
                int slot = -1;
                if (a.length > 4) slot = slot(p, a[4]);
                else for (int i = 9; i < 36 && slot < 0; i++) if (inv.getItem(i) == null) slot = i;
                inv.setItem(slot, item);
            }
            case "hold" -> player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
            case "inv" -> {
                PlayerInventory inv = player(a[1]).getInventory();
                for (int i = 0; i < inv.getSize(); i++)
                    if (inv.getItem(i) != null) server.print("[inv] " + i + ": " + server.describe(inv.getItem(i)));
            }
            case "player" -> {
                Player p = player(a[1]);
                PlayerData pd = PlayerData.get(p.getUniqueId());
                Location l = p.getLocation(), c = p.getCompassTarget();
                StringBuilder sb = new StringBuilder("[player] " + p.getName() + " health=" + p.getHealth() + " speed=" + p.getWalkSpeed()
                        + " at=" + l.getWorld().getName() + " " + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ()
                        + " compass=" + (c.getWorld() == null ? null : c.getWorld().getName()) + " " + c.getBlockX() + "," + c.getBlockY() + "," + c.getBlockZ()
                        + " mode=" + p.getGameMode() + " balance=" + Bukkit.getServicesManager().load(Economy.class).getBalance(p)
                        + " level=" + pd.getLevel() + " exp=" + pd.getExperience());
                for (String prof : MMOCore.plugin.professionManager.ids())
                    sb.append(' ').append(prof).append('=').append(pd.getCollectionSkills().getLevel(prof)).append('/').append(pd.getCollectionSkills().getExperience(prof));
                server.print(sb.toString());
            }
            case "money" -> Bukkit.getServicesManager().load(Economy.class).setBalance(player(a[1]), Double.parseDouble(a[2]));
            case "level" -> {
                PlayerData pd = PlayerData.get(player(a[1]).getUniqueId());
                if (a[2].equals("main")) pd.setLevel(Integer.parseInt(a[3]));
                else pd.getCollectionSkills().setLevel(a[2], Integer.parseInt(a[3]));
            }
            case "as" -> {
                Player p = player(a[1]);
                String cmd = line.substring(line.indexOf('/'));
                PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, cmd);
                call(e);
                if (!e.isCancelled()) server.dispatchCommand(p, cmd);
            }
            case "tab" -> {
                String cmd = line.substring(line.indexOf('/'));
                server.print("[tab] " + String.join(", ", server.tabComplete(a[1].equals("console") ? server.getConsoleSender() : player(a[1]), cmd)));
            }
            case "use" -> {
                Player p = player(a[1]);
                call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held(p), null, BlockFace.SELF));
            }
            case "interact" -> {
                Player p = player(a[1]);
                Block b = block(p, a, 2);
                PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held(p), b, BlockFace.UP);
                call(e);
                if (b.getType() == Material.CHEST && e.useInteractedBlock() != Event.Result.DENY)
                    p.openInventory(((Chest) b.getState()).getInventory());
            }
            case "place" -> {
                Player p = player(a[1]);
                Block b = block(p, a, 2);
                ItemStack hand = p.getInventory().getItemInMainHand();
                Material before = b.getType();
                b.setType(hand.getType());
                BlockPlaceEvent e = new BlockPlaceEvent(b, hand, p);
                call(e);
                // The held stack loses one item in every game mode, whereas the Minecraft server
                // leaves it whole in creative mode.
                if (e.isCancelled()) b.setType(before);
                else hand.setAmount(hand.getAmount() - 1);
            }
            case "break" -> {
                Player p = player(a[1]);
                Block b = block(p, a, 2);
                BlockBreakEvent e = new BlockBreakEvent(b, p);
                call(e);
                if (e.isCancelled()) {
                    server.print("[break] cancelled");
                    return;
                }
                if (e.isDropItems() && p.getGameMode() != GameMode.CREATIVE)
                    for (ItemStack drop : b.getDrops(p.getInventory().getItemInMainHand())) b.getWorld().dropItemNaturally(b.getLocation(), drop);
                b.setType(Material.AIR);
            }
            case "cursor" -> player(a[1]).setItemOnCursor(item(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1));
            case "click" -> click(player(a[1]), Integer.parseInt(a[2]), ClickType.valueOf(a.length > 3 ? a[3].toUpperCase() : "LEFT"));
            case "view" -> {
                Player p = player(a[1]);
                InventoryView v = p.getOpenInventory();
                if (v == null) server.print("[view] none");
                else {
                    Inventory top = v.getTopInventory();
                    server.print("[view] " + top.getTitle() + " (" + top.getSize() + ")");
                    for (int i = 0; i < top.getSize(); i++)
                        if (top.getItem(i) != null) server.print("[view] " + i + ": " + server.describe(top.getItem(i)));
                }
                server.print("[view] cursor: " + server.describe(p.getItemOnCursor().getType().isAir() ? null : p.getItemOnCursor()));
            }
            case "close" -> player(a[1]).closeInventory();
            case "npc" -> call(new NPCRightClickEvent(new NPC(Integer.parseInt(a[2])), player(a[1])));
            case "attack" -> {
                Player p = player(a[1]);
                Entity target = server.getPlayer(a[2]);
                if (target == null) target = new LivingEntity(a[2], EntityType.valueOf(a[2]), UUID.randomUUID(), p.getLocation());
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(p, target, a.length > 4 ? DamageCause.ENTITY_SWEEP_ATTACK : DamageCause.ENTITY_ATTACK, Double.parseDouble(a[3]));
                call(e);
                if (!e.isCancelled()) ((LivingEntity) target).damage(e.getFinalDamage());
                server.print("[attack] final damage=" + (e.isCancelled() ? "cancelled" : e.getFinalDamage()) + " " + target.getName() + " health=" + ((LivingEntity) target).getHealth());
            }
            case "die" -> {
                Player p = player(a[1]);
                List<ItemStack> drops = new ArrayList<>();
                for (ItemStack item : p.getInventory().getContents()) if (item != null) drops.add(new ItemStack(item));
                PlayerDeathEvent e = new PlayerDeathEvent(p, drops);
                call(e);
                if (!e.getKeepInventory()) {
                    p.getInventory().clear();
                    for (ItemStack drop : e.getDrops()) if (drop != null && drop.getAmount() > 0) p.getWorld().dropItemNaturally(p.getLocation(), drop);
                }
            }
            case "respawn" -> {
                Player p = player(a[1]);
                // Respawning here only resets health to 20 and leaves the player where they died,
                // whereas the Minecraft server moves them to a respawn point.
                p.setHealth(20);
                call(new PlayerRespawnEvent(p));
            }
            case "itembreak" -> {
                Player p = player(a[1]);
                int slot = a.length > 2 ? slot(p, a[2]) : p.getInventory().getHeldItemSlot();
                call(new PlayerItemBreakEvent(p, p.getInventory().getItem(slot)));
                p.getInventory().clear(slot);
            }
            case "consume" -> {
                Player p = player(a[1]);
                ItemStack item = held(p);
                ConsumableConsumedEvent e = new ConsumableConsumedEvent(p, item);
                call(e);
                if (e.isCancelled()) server.print("[consume] cancelled");
                else item.setAmount(item.getAmount() - 1);
            }
            case "gem" -> call(new ApplyGemStoneEvent(new LiveMMOItem(held(player(a[1])))));
            case "mobkill" -> {
                MythicMobDeathEvent e = new MythicMobDeathEvent(player(a[1]), new MythicMob(a[2]), new ArrayList<>());
                call(e);
                for (ItemStack drop : e.getDrops()) server.print("[drops] " + server.describe(drop));
            }
            default -> server.print("[console] Unknown console line: " + a[0]);
        }
    }

    /** Raw slots 0..size-1 are the open view's top inventory, then storage 9-35 and hotbar 0-8;
     * with no view open they are the player's own slots 0-40. Not cancelled, cursor and slot swap. */
    private void click(Player p, int raw, ClickType type) {
        InventoryView view = p.getOpenInventory();
        if (view == null) view = new InventoryView(p, p.getInventory());
        ItemStack cursor = p.getItemOnCursor();
        InventoryClickEvent probe = new InventoryClickEvent(view, raw, type, InventoryAction.NOTHING);
        ItemStack current = probe.getCurrentItem();
        InventoryAction action = type == ClickType.NUMBER_KEY ? InventoryAction.HOTBAR_SWAP
                : type == ClickType.SHIFT_LEFT || type == ClickType.SHIFT_RIGHT ? (current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY)
                : current == null ? (cursor.getType().isAir() ? InventoryAction.NOTHING : InventoryAction.PLACE_ALL)
                : cursor.getType().isAir() ? InventoryAction.PICKUP_ALL : InventoryAction.SWAP_WITH_CURSOR;
        InventoryClickEvent e = new InventoryClickEvent(view, raw, type, action);
        call(e);
        if (e.isCancelled() || action == InventoryAction.NOTHING) return;
        ItemStack slotItem = e.getCurrentItem();
        ItemStack onCursor = p.getItemOnCursor();
        // Shift-clicks and number-key clicks end in the same cursor and slot swap as a plain
        // click, whereas the Minecraft server moves the stack into the other inventory or swaps it
        // with a hotbar slot.
        e.setCurrentItem(onCursor.getType().isAir() ? null : onCursor);
        p.setItemOnCursor(slotItem);
    }
}
