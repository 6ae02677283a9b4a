/*
 * Declares a cancellable Bukkit event that carries a backpack and a cancel flag. Its overrides
 * return fixed values: not cancelled, and a null handler list.
 */
package main.events;

import main.backpack.Backpack;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BackpackClick extends Event implements Cancellable {
    boolean cancel = false;
    Backpack backpack;

    
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        
    }


    @Override
    public HandlerList getHandlers() {
        return null;
    }


}
