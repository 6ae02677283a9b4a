// Part of the stand-in for the Minecraft server.
package org.bukkit.metadata;

public class MetadataValue {
    private final Object value;

    protected MetadataValue(Object value) {
        this.value = value;
    }

    public String asString() {
        // A null value gives "null" here; Bukkit gives an empty string.
        return String.valueOf(value);
    }
}
