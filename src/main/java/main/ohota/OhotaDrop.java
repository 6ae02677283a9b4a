/*
 * Builds a drop entry from a config section: the section name, its "mob" string, and one
 * LevelMechanic for each direct child of its "mechanics" section.
 */
package main.ohota;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Futh.leveler.LevelMechanic;
import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class OhotaDrop {
	
	public String mobname;
	public String name;
	public ConfigurationSection mechancs;
	public List<LevelMechanic> listmechan = new ArrayList<>();
	
	public OhotaDrop(ConfigurationSection c) {
		mobname = c.getString("mob");
		name = c.getName();
		// The section must contain "mechanics", because the loop below reads that section's keys.
		mechancs = c.getConfigurationSection("mechanics");
		
		Set<String> setofkeys = mechancs.getKeys(false);
		
		for(String s : setofkeys) {
			Settings.debug("[huy] \u00a72Механика = "+s);
			listmechan.add(new LevelMechanic(mechancs.getConfigurationSection(s)));
		}
	}
	
	public void load(ConfigurationSection c) {
		
	}
}
