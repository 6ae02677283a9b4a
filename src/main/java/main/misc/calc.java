/*
 * Loads stat definitions and a player damage value from the calc config, then prints per-stat
 * breakdowns to a command sender. load must run first: it rebuilds stat_list from each child of
 * "stats" and reads "damage.player". getStats pairs each given total with the stat at the same
 * index and passes both to calcStat, which scales every entry of that stat.
 */
package main.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Configs;
import main.Settings;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class calc {

	static FileConfiguration calc_config;
	static List<CalcStat> stat_list = new ArrayList<>();
	/**
	 * Stays 3.0 unless load finds "damage.player" as a double or an int; any other type leaves the
	 * previous value.
	 */
	static double damage_from_p = 3d;
	
	public static void load() {
		calc_config = Configs.calcConfig.get();
		// A fresh list, so a reload does not keep stats from the earlier config.
		stat_list = new ArrayList<>();
		ConfigurationSection conf_stat = calc_config.getConfigurationSection("stats");
		Set<String> keyset = conf_stat.getKeys(false);
		for(String s : keyset) {
			stat_list.add(new CalcStat(conf_stat.getConfigurationSection(s)));
			Settings.debug("загрузка хуеты = "+s);
		}
		
		if(calc_config.contains("damage") && calc_config.isConfigurationSection("damage")) {
			ConfigurationSection dam_c = calc_config.getConfigurationSection("damage");
			if(dam_c.contains("player")) {
				if(dam_c.isDouble("player")) {
					damage_from_p = dam_c.getDouble("player");
				}
				else if(dam_c.isInt("player")) {
					int temp = dam_c.getInt("player");
					damage_from_p = temp+0d;
				}
			}
		}
	}
	
	public static void calcStat(CommandSender sender, CalcStat stat, Double full_stat) {
		if(full_stat == 0) return;
		List<String> one_item =  new ArrayList<>();
		String name = stat.name;
		// Each entry is treated as a percentage of the total: a total of 50 and an entry of 20
		// give 0.5 * 20 = 10.0.
		Double pr_stat = (full_stat)/100;
		String message = ChatColor.DARK_GREEN+"";
		Set<String> keys = stat.stats.keySet();
		for(String key : keys) {
			Integer val = stat.stats.get(key);
			Double znach = (pr_stat)*val;
			message = message + " "+name+" "+key+" = "+ znach + " \n ";
		}
		sender.sendMessage(ChatColor.DARK_GREEN+"-----------------------------------------------------");
		sender.sendMessage(message);
		sender.sendMessage(ChatColor.DARK_GREEN+"-----------------------------------------------------");
	}
	
	public static double getDamageFromP() {
		return damage_from_p;
	}
	
	public static void getStats(CommandSender sender, List<Double> d_list) {
		// Walks the shorter of the two lists, so extra totals, or stats without a total, are
		// skipped.
		if(d_list.size() >= stat_list.size()) {
			int ya = 0;
			for(CalcStat stat : stat_list) {
				calcStat(sender, stat, d_list.get(ya));
				ya++;
			}
		}
		else {
			for(int i = 0; i< d_list.size(); i++) {
				calcStat(sender, stat_list.get(i),d_list.get(i));
			}
		}
	}
}
