// Part of the stand-in for the MMOItems plug-in: the item types named in items.yml.
package net.Indyuce.mmoitems.manager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.Indyuce.mmoitems.api.Type;

public class TypeManager {
    private final Map<String, Type> types = new LinkedHashMap<>();

    public TypeManager(Set<String> ids) {
        for (String id : ids) types.put(id, new Type(id));
    }

    public boolean has(String id) {
        return types.containsKey(id);
    }

    public Type get(String id) {
        return types.get(id);
    }
}
