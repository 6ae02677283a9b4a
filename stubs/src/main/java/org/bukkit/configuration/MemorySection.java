// Part of the stand-in for the Minecraft server: a section of keys and values, paths split on '.'.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    private final String path;

    protected MemorySection(String path) {
        this.path = path;
    }

    private MemorySection parentOf(String p, boolean create) {
        MemorySection s = this;
        String[] parts = p.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object v = s.map.get(parts[i]);
            if (!(v instanceof MemorySection)) {
                if (!create) return null;
                v = new MemorySection(s.child(parts[i]));
                s.map.put(parts[i], v);
            }
            s = (MemorySection) v;
        }
        return s;
    }

    private String child(String key) {
        return path.isEmpty() ? key : path + "." + key;
    }

    private static String last(String p) {
        return p.substring(p.lastIndexOf('.') + 1);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> en : map.entrySet()) {
            keys.add(en.getKey());
            if (deep && en.getValue() instanceof MemorySection)
                for (String k : ((MemorySection) en.getValue()).getKeys(true)) keys.add(en.getKey() + "." + k);
        }
        return keys;
    }

    @Override
    public boolean contains(String p) {
        return get(p) != null;
    }

    @Override
    public Object get(String p) {
        MemorySection s = parentOf(p, false);
        return s == null ? null : s.map.get(last(p));
    }

    @Override
    public String getName() {
        return last(path);
    }

    @Override
    public String getCurrentPath() {
        return path;
    }

    @Override
    public String getString(String p) {
        Object v = get(p);
        return v == null ? null : v.toString();
    }

    @Override
    public int getInt(String p) {
        // Bukkit falls back to the section's default before 0; this stub has no defaults, so a
        // missing or non-numeric value gives 0.
        Object v = get(p);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    @Override
    public double getDouble(String p) {
        Object v = get(p);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String p) {
        return Boolean.TRUE.equals(get(p));
    }

    @Override
    public List<?> getList(String p) {
        Object v = get(p);
        return v instanceof List ? (List<?>) v : null;
    }

    @Override
    public List<String> getStringList(String p) {
        // Bukkit also keeps Character items; this stub keeps only strings, numbers and booleans,
        // as text.
        List<String> result = new ArrayList<>();
        List<?> list = getList(p);
        if (list != null)
            for (Object o : list)
                if (o instanceof String || o instanceof Number || o instanceof Boolean) result.add(String.valueOf(o));
        return result;
    }

    @Override
    public boolean isString(String p) {
        return get(p) instanceof String;
    }

    @Override
    public boolean isInt(String p) {
        return get(p) instanceof Integer;
    }

    @Override
    public boolean isDouble(String p) {
        return get(p) instanceof Double;
    }

    @Override
    public boolean isBoolean(String p) {
        return get(p) instanceof Boolean;
    }

    @Override
    public boolean isList(String p) {
        return get(p) instanceof List;
    }

    @Override
    public boolean isConfigurationSection(String p) {
        return get(p) instanceof ConfigurationSection;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String p) {
        Object v = get(p);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    @Override
    public ConfigurationSection createSection(String p) {
        MemorySection parent = parentOf(p, true);
        MemorySection s = new MemorySection(parent.child(last(p)));
        parent.map.put(last(p), s);
        return s;
    }

    @Override
    public void set(String p, Object value) {
        MemorySection parent = parentOf(p, true);
        // Unlike Bukkit, which stores a Map value as it is, this stub turns a Map into a nested
        // section.
        if (value == null) parent.map.remove(last(p));
        else if (value instanceof Map) parent.fill(parent.createSection(last(p)), (Map<?, ?>) value);
        else parent.map.put(last(p), value);
    }

    /** Copies a map read from YAML into a section, nested maps becoming sections. */
    protected void fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> en : values.entrySet()) {
            String key = String.valueOf(en.getKey());
            if (en.getValue() instanceof Map) fill(section.createSection(key), (Map<?, ?>) en.getValue());
            else ((MemorySection) section).map.put(key, en.getValue());
        }
    }

    /** The section as plain maps for writing. */
    protected Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> en : map.entrySet())
            m.put(en.getKey(), en.getValue() instanceof MemorySection ? ((MemorySection) en.getValue()).toMap() : en.getValue());
        return m;
    }

    @Override
    public String toString() {
        return "MemorySection[path='" + path + "']";
    }
}
