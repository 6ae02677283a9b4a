/*
 * Builds one Tochilka per top-level key of a given section, replacing the previous list, and finds
 * them by numeric id.
 */
package Configs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.toch.Tochilka;

import org.bukkit.configuration.ConfigurationSection;

public class TochConfig {
	public static List<Tochilka> tochilki = new ArrayList<Tochilka>();
	
	public static void load(ConfigurationSection c) {
		tochilki = new ArrayList<Tochilka>();
		Set<String> setofkeys = c.getKeys(false);
		for (String s : setofkeys) {
			tochilki.add(new Tochilka(c.getConfigurationSection(s)));
		}
	}
	
	public static boolean hasTochilka(int id) {
		for (Tochilka toch : tochilki) {
			if (toch.id == id) return true;
		}
		return false;
	}
	
	// Falls back to the first entry when the id is unknown
	public static Tochilka getTochilka(int id) {
		for (Tochilka toch : tochilki) {
			if (toch.id == id) return toch;
		}
		// With an empty list this get(0) throws IndexOutOfBoundsException.
		return tochilki.get(0);
	}
}
