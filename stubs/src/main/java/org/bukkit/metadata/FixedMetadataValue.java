// Part of the stand-in for the Minecraft server.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue extends MetadataValue {
    public FixedMetadataValue(JavaPlugin plugin, Object value) {
        // The plugin argument is dropped here, so nothing records an owning plugin.
        super(value);
    }
}
