/*
 * Holds a leveled drop setup read from one config section. The profession name is checked against
 * MMOCore's profession manager. Each child of "podmech" becomes a LevelPodMech tier. Each child of
 * "perlevel" becomes a LevelPerLevelMech, but only when at least one tier exists. getPodMech and
 * haveEnouchLevel compare a player's level with the tiers' required levels.
 */
package main.Futh.leveler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.Indyuce.mmocore.MMOCore;
import net.Indyuce.mmocore.manager.profession.ProfessionManager;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class LevelMechanic {
	public String name;
	public List<ItemStack> itemstack;
	/**
	 * Kept when the section has no string "profession"; an unknown profession becomes "main".
	 */
	public String profession = "ohota";
	public List<LevelPodMech> mechlist = new ArrayList<LevelPodMech>();
	public List<LevelPerLevelMech> onlm = new ArrayList<LevelPerLevelMech>();
	/**
	 * Read once when the class loads, so MMOCore must be initialized before this class is first
	 * used.
	 */
	static ProfessionManager proffs = MMOCore.plugin.professionManager;
	public LevelMechanic (ConfigurationSection c)
	{
		mechlist = new ArrayList<LevelPodMech>();
		onlm = new ArrayList<LevelPerLevelMech>();
		if(c.contains("profession") && c.isString("profession"))
		{
			String prof = c.getString("profession");
			if(proffs.has(prof))
				this.profession = c.getString("profession");
			else
				this.profession = "main";
		}
		ConfigurationSection pdch = c.getConfigurationSection("podmech");
		Set<String> setofkeys = pdch.getKeys(false);
		for(String s : setofkeys)
		{
			LevelPodMech mech = new LevelPodMech(pdch.getConfigurationSection(s));
			mechlist.add(mech);
		}
		this.name = c.getName();
		// Without tiers the "perlevel" settings are not parsed.
		if(mechlist.size() == 0) return;
		if(c.contains("perlevel")) {
			ConfigurationSection onlevelmech = c.getConfigurationSection("perlevel");
			Set<String> setofkeys__onlevel = onlevelmech.getKeys(false);
			for(String s : setofkeys__onlevel)
				onlm.add(new LevelPerLevelMech(onlevelmech.getConfigurationSection(s)));
		}
		else
			return;
	}
	
	/**
	 * Picks the highest tier level not above the given level, then returns the first tier with
	 * that level. Example: tiers 5, 10 and 20 with level 12 give tier 10. A level below every tier
	 * gives null. Tiers at level 0 or below are never chosen.
	 */
	public LevelPodMech getPodMech(int level) {
		int cur = 0;
		for(LevelPodMech mech : this.mechlist)
			if(mech.getLevel() > cur && mech.getLevel() <= level)
				cur = mech.getLevel();
		if(cur == 0) return null;
		for(LevelPodMech mech : this.mechlist)
			if(mech.levelEqual(cur))
				return mech;
		return null;
	}
	
	/**
	 * True once the level reaches the lowest tier's level.
	 */
	public boolean haveEnouchLevel(int level) {
		for(LevelPodMech mech : this.mechlist)
			if(mech.hasEnoughLevel(level))
				return true;
		return false;
	}
	
	public static ProfessionManager getProfManager() {
		return proffs;
	}


}
