// Part of the stand-in for the MMOCore plug-in: a player's main level, experience and professions.
package net.Indyuce.mmocore.api.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Indyuce.mmocore.experience.EXPSource;
import net.Indyuce.mmocore.experience.PlayerProfessions;

public class PlayerData {
    private static final Map<UUID, PlayerData> DATA = new HashMap<>();

    private int level = 1;
    private double experience;
    private final PlayerProfessions professions = new PlayerProfessions();

    public static PlayerData get(UUID uuid) {
        return DATA.computeIfAbsent(uuid, u -> new PlayerData());
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getExperience() {
        return experience;
    }

    /**
     * Only adds the amount; the source is ignored and no level-up happens, unlike MMOCore.
     */
    public void giveExperience(double value, EXPSource source) {
        experience += value;
    }

    public PlayerProfessions getCollectionSkills() {
        return professions;
    }
}
