// Part of the stand-in for the MMOCore plug-in: a player's profession levels and experience.
package net.Indyuce.mmocore.experience;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerProfessions {
    private final Map<String, Integer> levels = new LinkedHashMap<>();
    private final Map<String, Double> experience = new LinkedHashMap<>();

    public int getLevel(String profession) {
        return levels.getOrDefault(profession, 1);
    }

    public void setLevel(String profession, int level) {
        levels.put(profession, level);
    }

    /**
     * Only sums experience; profession levels never rise here, unlike MMOCore.
     */
    public void giveExperience(Profession profession, double value, EXPSource source) {
        experience.merge(profession.getId(), value, Double::sum);
    }

    public double getExperience(String profession) {
        return experience.getOrDefault(profession, 0d);
    }
}
