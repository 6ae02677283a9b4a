/*
 * Builds every loot box from the lootbox config and keeps them by name in a static map. For each
 * top-level section, each string in its "items" list is parsed into a ZItem and turned into a
 * LootBox. A string under "perm" or "permission" is attached as its permission. Sections without
 * such a list are reported and skipped. Other code resolves box names through hasLoot and getLoot,
 * so load must run before those lookups.
 */
package main.Futh.LootBoxMechanic;

import Configs.Errors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import main.Configs;
import main.Futh.ZItem;
import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class LootManager {
	/**
	 * Keys are section names, in config order.
	 */
	public static LinkedHashMap<String, LootBox> loot_boxes = new LinkedHashMap<String, LootBox>();
	public static ConfigurationSection config = Configs.lootboxConfig.get();
	
	public static void load() {
		// A new map on each load drops boxes removed from the config.
		loot_boxes = new LinkedHashMap<String, LootBox>();
		config = Configs.lootboxConfig.get();
		// Only top-level keys are read; each should be one box.
		Set<String> keys = config.getKeys(false);
		for(String key : keys)
		{
			if(config.isConfigurationSection(key))
			{
				ConfigurationSection loot_c = config.getConfigurationSection(key);
				if(loot_c.contains("items") && loot_c.isList("items"))
				{
					List<ZItem> zitems = new ArrayList<ZItem>();
					for(String item_s : loot_c.getStringList("items"))
					{
						zitems.add(new ZItem(item_s));
					}
					LootBox lootbox = new LootBox(key, zitems);
					// "perm" wins; "permission" is read only when "perm" is absent or not a
					// string.
					if(loot_c.contains("perm") && loot_c.isString("perm"))
					{
						String perm = loot_c.getString("perm");
						lootbox.setPermission(perm);
					}
					else
					if(loot_c.contains("permission") && loot_c.isString("permission"))
					{
						String perm = loot_c.getString("permission");
						lootbox.setPermission(perm);
					}
					loot_boxes.put(key, lootbox);
					continue;
				}
				else
				{
					Errors.error("Ошбика при формировании лутбокса, отуствуют предметы в "+ key);
					continue;
				}
			}
			else
				Errors.error("Ошбика при формировании лутбокса, секция лутболкса не ConfigurationSection!  "+key );
		}
		// Logs how many boxes were loaded.
		Settings.debug("{LOOTBOX} Лутбоксы загружены в количестве: "+loot_boxes.size(), "a");
	}
	
	public static boolean hasLoot(String name) {
		return loot_boxes.containsKey(name);
	}
	
	public static LootBox getLoot(String name) {
		return loot_boxes.get(name);
	}
}
