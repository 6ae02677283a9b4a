/*
 * Rebuilds the shared static list with one CMDBlock per direct child section of the given config,
 * discarding entries from any earlier load.
 */
package main.CommandBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class CBConfig{
    static public List<CMDBlock> list_cb = new ArrayList<>();
    static public void load(ConfigurationSection c){
        list_cb = new ArrayList<>();
        Set<String> setofkeys = c.getKeys(false);
        for(String s: setofkeys){
            list_cb.add(new CMDBlock( c.getConfigurationSection(s) ));
        }
    }
}
