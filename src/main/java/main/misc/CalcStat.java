/*
 * Reads a config section into its name plus a map from each direct child key to that key's integer
 * value, stored in the order the keys are returned.
 */
package main.misc;

import java.util.LinkedHashMap;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class CalcStat {
	
	String name = "stat";
	LinkedHashMap<String, Integer> stats = new LinkedHashMap<>();
	public CalcStat(ConfigurationSection c) {
		name = c.getName();
		Set<String> keyset = c.getKeys(false);
		for(String s : keyset) {
			stats.put(s, c.getInt(s));
		}
	}

}
