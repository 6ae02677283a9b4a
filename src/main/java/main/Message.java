package main;

import org.bukkit.configuration.ConfigurationSection;

public class Message {

	/**
	 * Fills each Settings constant's message from messages.<name>, a string or a list of strings.
	 */
	public static void load(ConfigurationSection c) {
		for (Settings m : Settings.values()) {
			// A key that is missing, or is neither a list nor a string, leaves that constant's
			// message unchanged.
			if (c.isList(m.name())) m.message = c.getStringList(m.name()).toArray(new String[0]);
			else if (c.isString(m.name())) m.message = new String[] {c.getString(m.name())};
		}
	}
}
