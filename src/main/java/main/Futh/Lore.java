/*
 * Holds a static key-to-text map filled from the top-level string entries of a config section.
 * load skips non-string values and never clears earlier entries, so a repeated load only
 * overwrites the keys it shares.
 */
package main.Futh;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class Lore {
    static HashMap<String,String> lore = new HashMap<>();
    static public void load(ConfigurationSection c){
        Set<String> keys=c.getKeys(false);
        for(String key:keys){
            if(!c.isString(key)) continue;
            lore.put(key,c.getString(key));
        }
    }
    static public boolean hasLore(String key){
        return lore.containsKey(key)?true:false;
    }
    static public String getLore(String key){
        return lore.get(key);
    }
}
