/*
 * Reads item replacement rules, each pairing a from and a to ZItem, from the reitems section of a
 * given config and finds them by id.
 */
package Configs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Futh.ZItem;
import main.reitem.ReItemer;

import org.bukkit.configuration.ConfigurationSection;

public class ReItemConfig {
	public static List<ReItemer> reitems = new ArrayList<ReItemer>();
	
	public static void load(ConfigurationSection c) {
		// Without a reitems section the existing rules are kept rather than cleared.
		if (c.contains("reitems")) {
			reitems.clear();
			ConfigurationSection items_c = c.getConfigurationSection("reitems");
			Set<String> keys = items_c.getKeys(false);
			for (String key : keys) {
				if (!items_c.isConfigurationSection(key)) {
					Errors.error("В "+key+" неверный формат!");
					continue;
				}
				ConfigurationSection key_c = items_c.getConfigurationSection(key);
				// An entry is kept only when both from and to are strings; others are logged and
				// skipped, as are non-section keys.
				if (key_c.contains("from") && key_c.contains("to") && key_c.isString("from") && key_c.isString("to")) {
					ZItem from = new ZItem(key_c.getString("from"));
					ZItem to = new ZItem(key_c.getString("to"));
					ReItemer reitem = new ReItemer(key, from, to);
					reitems.add(reitem);
				} else {
					Errors.error("{ReItem} в "+key+" отсутствуют либо имеют неверный формат предметы!");
				}
			}
		}
	}
	
	public static boolean hasReItemer(String id) {
		for (ReItemer reitem : reitems) {
			if (reitem.checkid(id)) return true;
		}return false;
	}
	
	/**
	 * Returns the first rule whose id matches, or null.
	 */
	public static ReItemer getReItemer(String id) {
		for (ReItemer reitem : reitems) {
			if (reitem.checkid(id)) return reitem;
		}return null;
	}
}
