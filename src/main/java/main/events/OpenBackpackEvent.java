/*
 * Carries the item, click action and player of a backpack opening as a Bukkit event; the static
 * handler list, returned by both handler getters, is what listeners register against.
 */
package main.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class OpenBackpackEvent extends Event {
    ItemStack item;
    Action action;
    Player p;
    /**
     * One list for the whole class, shared by every instance, as Bukkit events need.
     */
    private static final HandlerList handlers = new HandlerList();
    public OpenBackpackEvent(ItemStack item, Action action, Player p){
        this.item = item;
        this.action = action;
        this.p = p;
    }

    public ItemStack getItem(){
        return item;
    }
    public Player getPlayer(){
        return p;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
