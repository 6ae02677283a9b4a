/*
 * Builds the list of compass objects from the compass config and looks them up by tag. load
 * rereads the config and adds one compass per top-level key that is a section, silently skipping
 * other keys.
 */
package Configs;

import compass.ZCompass;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Configs;

import org.bukkit.configuration.file.FileConfiguration;

public class CompassManager {
	static FileConfiguration compass_config = Configs.compassConfig.get();
	
	static List<ZCompass> compasses = new ArrayList<ZCompass>();
	
	public static void load() {
		compass_config = Configs.compassConfig.get();
		compasses = new ArrayList<ZCompass>();
		Set<String> keys = compass_config.getKeys(false);
		for (String key : keys) {
			if (compass_config.isConfigurationSection(key))
				compasses.add(new ZCompass(compass_config.getConfigurationSection(key)));
		}
	}
	
	public static boolean hasCompass(String tag) {
		for (ZCompass compass : compasses) {
			if (compass.checkTag(tag)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first compass accepting the tag, or null; hasCompass uses the same test.
	 */
	public static ZCompass getCompass(String tag) {
		for (ZCompass compass : compasses) {
			if (compass.checkTag(tag)) {
				return compass;
			}
		}
		return null;
	}
}
