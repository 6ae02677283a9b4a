// Part of the stand-in for the Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLoginEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    /**
     * Fixed at construction; Bukkit's setResult and disallow are missing.
     */
    private final Result result;

    public PlayerLoginEvent(Player player, Result result) {
        this.player = player;
        this.result = result;
    }

    public Player getPlayer() {
        return player;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public enum Result {
        ALLOWED, KICK_OTHER
    }
}
