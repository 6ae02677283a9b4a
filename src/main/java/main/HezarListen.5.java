package main;
import org.bukkit.event.Listener;

/**
 * Empty Bukkit Listener; it declares no event handlers, so registering it reacts to nothing.
 */
public class HezarListen implements Listener {
}
