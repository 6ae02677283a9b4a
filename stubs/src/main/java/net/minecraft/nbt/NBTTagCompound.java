// Part of the stand-in for the Minecraft server: an item's tag compound under its 1.18.2 names.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NBTTagCompound extends NBTBase {
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public NBTTagCompound() {
        super(null);
    }

    /** contains */
    public boolean e(String key) {
        return map.containsKey(key);
    }

    /** get: a nested compound itself, any other value wrapped */
    public NBTBase c(String key) {
        Object v = map.get(key);
        if (v == null) return null;
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTBase(v);
    }

    /** getInt: numbers as int, anything else 0 */
    public int h(String key) {
        Object v = map.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public void a(String key, int value) {
        map.put(key, value);
    }

    public void a(String key, double value) {
        map.put(key, value);
    }

    public void a(String key, String value) {
        map.put(key, value);
    }

    public void a(String key, NBTBase value) {
        map.put(key, value instanceof NBTTagCompound ? value : value.value);
    }

    // What follows is used by the rest of the stand-in (item meta, MythicLib, MMOItems).
    public Object get(String key) {
        return map.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) map.remove(key);
        else map.put(key, value);
    }

    public Map<String, Object> asMap() {
        return map;
    }

    public NBTTagCompound compound(String key) {
        Object v = map.get(key);
        if (!(v instanceof NBTTagCompound)) {
            v = new NBTTagCompound();
            map.put(key, v);
        }
        return (NBTTagCompound) v;
    }

    public NBTTagCompound copy() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, Object> en : map.entrySet()) {
            Object v = en.getValue();
            if (v instanceof NBTTagCompound) v = ((NBTTagCompound) v).copy();
            else if (v instanceof List) v = new ArrayList<>((List<?>) v);
            else if (v instanceof byte[]) v = ((byte[]) v).clone();
            c.map.put(en.getKey(), v);
        }
        return c;
    }

    /** Replaces the contents with a copy of the other compound, keeping this object. */
    public void replaceWith(NBTTagCompound other) {
        NBTTagCompound c = other.copy();
        map.clear();
        map.putAll(c.map);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NBTTagCompound)) return false;
        Map<String, Object> other = ((NBTTagCompound) o).map;
        if (!map.keySet().equals(other.keySet())) return false;
        for (String k : map.keySet())
            if (!Objects.deepEquals(map.get(k), other.get(k))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return map.keySet().hashCode();
    }

    @Override
    public String e_() {
        return toString();
    }

    @Override
    public String toString() {
        // Prints key=value pairs and byte arrays as bytes[n], unlike the server's compound, which
        // prints its tags as SNBT text.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> en : map.entrySet()) {
            if (sb.length() > 1) sb.append(", ");
            Object v = en.getValue();
            sb.append(en.getKey()).append('=').append(v instanceof byte[] ? "bytes[" + ((byte[]) v).length + "]" : v);
        }
        return sb.append('}').toString();
    }

}
