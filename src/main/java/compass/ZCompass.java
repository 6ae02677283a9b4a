/*
 * Holds one compass definition read from a config section: a tag, a target Location and a
 * description, with defaults used when keys are absent. Any config error is logged through
 * Settings.debug and ends construction early. That leaves loc null and the description at its
 * default.
 */
package compass;

import main.Settings;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

public class ZCompass {
	
	/**
	 * This is the world name used to build loc, and it stays "world" when the section has no world
	 * key.
	 */
	String world = "world";
	Location loc;
	String tag = "null";		
	String desc = "аФтАр мудак, забыл описание добавить.";
	
	@SuppressWarnings("deprecation")
	public ZCompass(ConfigurationSection c) {
		
		if (c.contains("tag") && c.isString("tag")) {
			tag = c.getString("tag");
		}
		
		if (c.contains("world") && c.isString("world")) {
			String w = c.getString("world");
			// An unknown world aborts before the location is read, so loc stays null.
			if (Bukkit.getServer().getWorld(w) == null) {
				Settings.debug("{COMPASS}Ошибка, указан несуществующий мир в "+tag+"!",4);
				return;
			}
			world = w;
		}
		if ( (c.contains("loc") || c.contains("location")) && (c.isString("loc") || c.contains("location")) ) {
			String location = "0,0,0";
			// The loc key wins over location when it is a string. For example, loc "10,64,-5"
			// gives a Location at 10, 64, -5 in the chosen world.
			if (c.contains("loc") && c.isString("loc")) {
				location = c.getString("loc");
			} else {
				location = c.getString("location");
			}
			// Expects "x,y,z" as whole numbers; extra parts are ignored, and a non-integer part
			// leaves loc null.
			String []locs = location.split(",");
			if (locs.length < 3) {
				Settings.debug("{COMPASS}Ошибка, неверная конфигурация локации в "+tag+"!",4);
				return;
			}
			try {
				loc = new Location(Bukkit.getWorld(world), Integer.parseInt(locs[0]), Integer.parseInt(locs[1]), Integer.parseInt(locs[2]));
			} catch (NumberFormatException e) {
				Settings.debug("{COMPASS}Ошибка, неверная конфигурация локации в "+tag+"!",4);
				return;
			}
		} else {
			Settings.debug("{COMPASS}Ошибка, отсутсвует локация в "+tag+"!",4);
			return;
		}
		
		// Description keys are tried in the order desc, decription, description, and the first
		// string value found is used.
		if (c.contains("desc") && c.isString("desc")) {
			this.desc = c.getString("desc");
		} else if (c.contains("decription") && c.isString("decription")) {
			this.desc = c.getString("decription");
		} else if (c.contains("description") && c.isString("description")) {
			this.desc = c.getString("description");
		}
		
	}
	
	/**
	 * The comparison ignores case, so "Home" matches a stored tag of "home".
	 */
	public boolean checkTag(String tag) {
		if (this.tag.equalsIgnoreCase(tag)) {
			return true;
		}
		return false;
	}
	
	public Location getLocation() {
		return this.loc;
	}
}
