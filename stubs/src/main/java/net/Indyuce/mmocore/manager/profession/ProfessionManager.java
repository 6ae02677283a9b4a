// Part of the stand-in for the MMOCore plug-in.
package net.Indyuce.mmocore.manager.profession;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.Indyuce.mmocore.experience.Profession;

public class ProfessionManager {
    private final Map<String, Profession> professions = new LinkedHashMap<>();

    public ProfessionManager(List<String> ids) {
        for (String id : ids) professions.put(id, new Profession(id));
    }

    public boolean has(String id) {
        return professions.containsKey(id);
    }

    public Profession get(String id) {
        return professions.get(id);
    }

    /** The profession ids, for the console's player line. */
    public Set<String> ids() {
        return professions.keySet();
    }
}
