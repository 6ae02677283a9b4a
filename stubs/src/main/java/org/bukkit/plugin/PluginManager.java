// Part of the stand-in for the Minecraft server: registers listeners and delivers events.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    /**
     * The plugin argument is unused and only methods declared on the listener's own class are
     * found; Bukkit also picks up inherited public handlers and rejects a disabled plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.getAnnotation(EventHandler.class) == null || m.getParameterCount() != 1) continue;
            handlerList(m.getParameterTypes()[0]).register(new RegisteredListener(listener, m));
        }
    }

    /** The HandlerList of the event class or of the nearest superclass that declares one. */
    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No HandlerList for " + type.getName());
    }

    public void callEvent(Event event) {
        for (RegisteredListener rl : event.getHandlers().getRegisteredListeners()) {
            try {
                rl.callEvent(event);
            } catch (Throwable t) {
                Bukkit.getServer().error("Could not pass event " + event.getClass().getSimpleName() + " to " + rl, t);
            }
        }
    }
}
