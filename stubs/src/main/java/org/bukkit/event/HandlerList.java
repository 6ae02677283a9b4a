// Part of the stand-in for the Minecraft server: the handlers registered for one event class
// and its subclasses.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public void register(RegisteredListener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(RegisteredListener::getPriority));
    }

    public RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }
}
