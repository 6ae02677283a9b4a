// Part of the stand-in for the MMOItems plug-in.
package net.Indyuce.mmoitems.api.event.item;

import net.Indyuce.mmoitems.api.item.mmoitem.MMOItem;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ApplyGemStoneEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final MMOItem target;
    private boolean cancelled;

    public ApplyGemStoneEvent(MMOItem target) {
        this.target = target;
    }

    public MMOItem getTargetItem() {
        return target;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
