// Part of the stand-in for the Minecraft server.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName(), key);
    }

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    public static NamespacedKey fromString(String s) {
        // A string without a colon throws here; Bukkit instead gives the key the minecraft
        // namespace.
        return new NamespacedKey(s.substring(0, s.indexOf(':')), s.substring(s.indexOf(':') + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
