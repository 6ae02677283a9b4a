/*
 * Keeps a static map from player UUID to ZarjPlayer that all callers share. The add methods create
 * an entry only once, and the get methods return null for players never added.
 */
package main.player;

import java.util.LinkedHashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerManager {
	
	static LinkedHashMap<UUID, ZarjPlayer> players = new LinkedHashMap<>();
	
	public void load() {
		
	}
	
	public static void addPlayer(Player p) {
		// An existing entry is kept, so a player's cooldowns survive repeated adds.
		if(players.containsKey(p.getUniqueId())) {
			return;
		}
		
		ZarjPlayer zp = new ZarjPlayer(p.getUniqueId());
		UUID uuid = p.getUniqueId();
		players.put(uuid, zp);
	}
	
	public static void addPlayer(UUID uuid) {
		if(players.containsKey(uuid)) {
			return;
		}
		
		ZarjPlayer zp = new ZarjPlayer(uuid);
		players.put(uuid, zp);
	}
	
	public static boolean hasPlayer(UUID uuid) {
		return players.containsKey(uuid);
	}
	
	public static boolean hasPlayer(Player p) {
		return players.containsKey(p.getUniqueId());
	}
	
	public static ZarjPlayer getPlayer(UUID uuid) {
		return players.get(uuid);
	}
	
	public static ZarjPlayer getPlayer(Player p) {
		return players.get(p.getUniqueId());
	}
}
