// Part of the stand-in for the Minecraft server: one @EventHandler method of a listener.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final EventHandler handler;

    public RegisteredListener(Listener listener, Method method) {
        this.listener = listener;
        this.method = method;
        this.handler = method.getAnnotation(EventHandler.class);
        method.setAccessible(true);
    }

    public EventPriority getPriority() {
        return handler.priority();
    }

    /** Calls the handler when the event is of its parameter type. */
    public void callEvent(Event event) throws Throwable {
        if (!method.getParameterTypes()[0].isInstance(event)) return;
        if (handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            // Exceptions from the handler are rethrown as they are, whereas Bukkit wraps them in
            // an EventException.
            throw e.getCause();
        }
    }

    @Override
    public String toString() {
        return listener.getClass().getName() + "." + method.getName();
    }
}
