/*
 * Holds one level tier: the level it requires, fixed drop items, an experience value and loot
 * boxes. Loot box names from "loot" or "lootbox" are looked up in LootManager's map when the tier
 * is built. Unknown names are reported and skipped, and LootManager.load must have run first.
 * LevelMechanic compares levels through hasEnoughLevel and levelEqual to choose a tier.
 */
package main.Futh.leveler;

import Configs.Errors;

import java.util.ArrayList;
import java.util.List;

import main.Futh.LootBoxMechanic.LootBox;
import main.Futh.LootBoxMechanic.LootManager;
import main.Futh.ZItem;

import org.bukkit.configuration.ConfigurationSection;

public class LevelPodMech {
	public String name;
	public int level;
	public List<ZItem> itemlist = new ArrayList<ZItem>();
	public List<LootBox> loot_boxes = new ArrayList<LootBox>();
	int exp = 0;
	public LevelPodMech(ConfigurationSection c)
	{
		this.name = c.getName();
		// A missing "level" reads as 0, which getPodMech never selects.
		this.level = c.getInt("level");
		if(c.contains("drop") && c.isList("drop"))
		{
			List<String> drops = c.getStringList("drop");
			for(String s : drops)
				itemlist.add(new ZItem(s));
		}
		if(c.contains("exp") && c.isInt("exp")) {
			exp = c.getInt("exp");
		}
		if(c.contains("loot") && c.isList("loot"))
		{
			List<String> loots = c.getStringList("loot");
			for(String s : loots)
				if(LootManager.hasLoot(s))
					loot_boxes.add(LootManager.getLoot(s));
				else
					Errors.error("{LevelMech} Несуществующий лутбокс "+s+" в " + name);
			// Returning here means "lootbox" is ignored whenever a "loot" list exists.
			return;
		}
		if(c.contains("lootbox") && c.isList("lootbox"))
		{
			List<String> loots = c.getStringList("lootbox");
			for(String s : loots)
				if(LootManager.hasLoot(s))
					loot_boxes.add(LootManager.getLoot(s));
				else
					Errors.error("{LevelMech} Несуществующий лутбокс "+s+" в " + name);
			return;
		}
	}
	
	public int getExp() {
		return exp;
	}
	
	public boolean hasExp() {
		if(exp<=0) return false;
		return true;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * The tier is reached when lvl is at least the required level.
	 */
	public boolean hasEnoughLevel(int lvl) {
		if(lvl < this.level )
			return false;
		return true;
	}
	
	public boolean levelEqual(int lvl) {
		if(lvl == this.level)
			return true;
		return false;
	}
	
	public List<ZItem> getItems() {
		// Returns the tier's own list, so changes by callers affect the tier.
		return itemlist; 
	}
	
	public boolean hasLootBoxes() {
		return !loot_boxes.isEmpty();
	}
	
	public boolean hasDrop() {
		return !itemlist.isEmpty();
	}
	
	public List<LootBox> getLootBoxes() {
		return loot_boxes;
	}
}
