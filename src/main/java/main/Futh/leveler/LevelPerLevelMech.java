/*
 * Holds per-level bonus settings: counton raises drop amounts and chanceon raises drop chances,
 * each by a percent per level. It also holds an experience value and its own drop items.
 * willnewdrop and howMuchNewDrop take an item's base chance or amount and scale it by the given
 * level.
 */
package main.Futh.leveler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import main.Futh.ZItem;
import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class LevelPerLevelMech {
	public String name;
	public int counton = 0;
	public int chanceon = 0;
	public int exp = 0;
	public List<ZItem> itemlist = new ArrayList<ZItem>(); 
	public Random rand = new Random();

	public LevelPerLevelMech (ConfigurationSection c)
	{
		this.name = c.getName();
		if(c.contains("counton")) {
			this.counton = c.getInt("counton");
		}
		if(c.contains("chanceon")) {
			this.chanceon = c.getInt("chanceon");
		}
		if(!c.contains("drop")) {
			Settings.debug("§4[huy] Ошибка загрузки дропа с множителем уровня. Отсутствует дроп в "+name);
			// Returning here also skips "exp", so exp stays 0.
			return;
		}
		if(c.contains("exp") && c.isInt("exp")) {
			exp = c.getInt("exp");
		}
		for(int i = 0; i < c.getStringList("drop").size(); i++) {
			itemlist.add(new ZItem(c.getStringList("drop").get(i)));
		}
		
	}

	public boolean hasExp() {
		if(exp > 0)
			return true;
		return false;
	}
	
	public int getExp() {
		return exp;
	}
	
	public boolean willnewdrop(ZItem oi, int level) {
		Double drop = rand.nextDouble(100);
		// Example: base chance 10, chanceon 5, level 4 gives 10/100*20 + 10 = 12.
		Double newchance = (oi.chance/100.0)*(this.chanceon*level) + oi.chance;
		Settings.debug("[huy] §2 Новый шанс ="+newchance+" на предмет "+oi.type+" "+oi.iid);
		// The roll lies in [0, 100); a roll of exactly 0 never counts as a drop.
		if(drop<=newchance && drop > 0)
			return true;
		return false;
	}
	
	public int howMuchNewDrop(ZItem oi, int level) {
		// With a distinct maxamount, the base is random between amount and maxamount inclusive.
		// Example: base 4, counton 10, level 5 gives 4 + 4/100*50 = 6.
		if(oi.maxamount != null && oi.maxamount != oi.amount) {
			int newamount = rand.nextInt(oi.amount, oi.maxamount.intValue() + 1);
			return (int) Math.round(newamount + (newamount/100.0*(level*counton)));
		}
		else return (int) Math.round(oi.amount + (oi.amount/100.0*(level*counton)));
	}
}
