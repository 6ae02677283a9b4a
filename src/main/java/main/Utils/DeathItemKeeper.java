/*
 * Collects items for a player and registers the collector in a static map keyed by the player's
 * UUID. giveItem takes the collector out of the map, adds its items to that player's inventory and
 * drops whatever does not fit at the player's location.
 */
package main.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import main.Settings;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DeathItemKeeper {
    private List<ItemStack> items = new ArrayList<>();
    private final Player player;

    public DeathItemKeeper(Player p) {
        this.player = p;
    }

    public void addItem(ItemStack item) {
        this.items.add(item);
    }

    public boolean hasItems() {
    	Settings.debug("{KEEPER} debug 5 + has = " + items.size());
        return !this.items.isEmpty();
    }

    /**
     * Keys are held weakly, so an entry may vanish once nothing else references the UUID object it
     * was registered under; registering again for the same player replaces the earlier collector.
     */
    private static Map<UUID, DeathItemKeeper> KEEP = new WeakHashMap<>();

    public static void registerKeeper(DeathItemKeeper dik) {
    	Settings.debug("{KEEPER} debug 0");
        KEEP.put(dik.player.getUniqueId(), dik);
    }
    
    
    public boolean hasPlayer(UUID uuid) {
    	return KEEP.containsKey(uuid);
    }
    
    /**
     * The collector is removed before its items are given, so a second call for the same UUID does
     * nothing.
     */
    public static void giveItem(UUID uuid) {
    	if(KEEP.containsKey(uuid)) {
    		Settings.debug("{KEEPER} debug 1");
            DeathItemKeeper keeper = KEEP.remove(uuid);
            
            // items that don't fit in the inventory are dropped at the player's location
            for (ItemStack drop : keeper.player.getInventory().addItem(keeper.items.toArray(new ItemStack[0])).values()) {
                keeper.player.getWorld().dropItem(keeper.player.getLocation(), drop);
            }
        }
    	
    	return;
    }
}
