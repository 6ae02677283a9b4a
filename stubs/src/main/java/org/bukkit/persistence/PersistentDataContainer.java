// Part of the stand-in for the Minecraft server: plug-in data kept in the item's tags.
package org.bukkit.persistence;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private static final String VALUES = "PublicBukkitValues";
    private final NBTTagCompound tag;

    public PersistentDataContainer(NBTTagCompound tag) {
        this.tag = tag;
    }

    private Object value(NamespacedKey key) {
        return tag.e(VALUES) ? tag.compound(VALUES).get(key.toString()) : null;
    }

    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        // The type is ignored and a null value is stored, whereas Bukkit rejects null.
        tag.compound(VALUES).put(key.toString(), value);
    }

    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        return type.getComplexType().isInstance(value(key));
    }

    /**
     * A value of another type gives null here, while Bukkit throws IllegalArgumentException.
     */
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        Object v = value(key);
        return type.getComplexType().isInstance(v) ? type.getComplexType().cast(v) : null;
    }

    public Set<NamespacedKey> getKeys() {
        Set<NamespacedKey> keys = new LinkedHashSet<>();
        if (tag.e(VALUES))
            for (String k : tag.compound(VALUES).asMap().keySet()) keys.add(NamespacedKey.fromString(k));
        return keys;
    }
}
