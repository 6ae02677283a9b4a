package main.minigames.miner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class MinerManager {
    static List<MinerTemplate> miners = new ArrayList<MinerTemplate>();
    /**
     * Each top-level key is read as one template; a key that is not a section is skipped.
     */
    public static void load(ConfigurationSection c){
        Set<String> keys = c.getKeys(false);
        for(String key : keys){
            ConfigurationSection field = c.getConfigurationSection(key);
            if (field == null) continue;
            MinerTemplate mt = new MinerTemplate(field);
            // Adds to the static list, so calling load again keeps earlier entries.
            miners.add(mt);
        }
    }
    
}
