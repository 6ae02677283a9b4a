// Part of the stand-in for the MMOCore plug-in: professions from plugins/MMOCore/professions.yml
// (professions: [ohota, mining]); levels and experience live in memory.
package net.Indyuce.mmocore;

import java.io.File;

import net.Indyuce.mmocore.manager.profession.ProfessionManager;

import org.bukkit.configuration.file.YamlConfiguration;

public class MMOCore {
    public static MMOCore plugin;

    public final ProfessionManager professionManager;

    public MMOCore(File professionsFile) {
        professionManager = new ProfessionManager(YamlConfiguration.loadConfiguration(professionsFile).getStringList("professions"));
    }

    /**
     * Does nothing, unlike Bukkit's reloading of config.yml.
     */
    public void reloadConfig() {
    }
}
