// Part of the stand-in for the Minecraft server.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
