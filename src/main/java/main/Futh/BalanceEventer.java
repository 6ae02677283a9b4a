/*
 * A Bukkit listener with no event handlers, so registering it reacts to nothing.
 */
package main.Futh;

import org.bukkit.event.Listener;

public class BalanceEventer implements Listener {
}
