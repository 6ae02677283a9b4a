/*
 * Holds one player's named cooldowns, counted in ticks and lowered by repeating scheduler tasks.
 */
package main.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import main.hezar;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ZarjPlayer {

	LinkedHashMap<String, Integer> cooldowns = new LinkedHashMap<>();
	List<BukkitTask> tasks = new ArrayList<>();
	UUID uuid;
	
	public ZarjPlayer(UUID u) {
		uuid = u;
	}
	
	/**
	 * Unknown names count as no cooldown and give 0.
	 */
	public int checkCooldown(String s) {
		if(!cooldowns.containsKey(s)) {
			return 0;
		}
		return cooldowns.get(s);
	}
	
	public void setCooldown(String s, int cd) {
		cooldowns.put(s, cd);
		// A cooldown of zero or less is stored but starts no timer.
		if(cd>0) {
			// every 5 ticks, lower the cooldown by 5 until it runs out
			BukkitRunnable br = new BukkitRunnable() {

				@Override
				public void run() {
					// A start of 12 goes to 7, then 2, then -3, where the timer stops, so the
					// stored value can end below zero.
					int new_cd = cooldowns.get(s) - 5;
					cooldowns.replace(s, new_cd);
					if(new_cd<=0) {
						this.cancel();
					}
				}
			};
			br.runTaskTimer(hezar.inst, 5, 5);
		}
	}
	
	public int getCooldown(String s) {
		return cooldowns.get(s);
	}
}
