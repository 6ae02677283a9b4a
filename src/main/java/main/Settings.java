/*
 * Reads the plugin's "settings" section into static flags, and gives each enum constant message
 * text taken from the config key that matches the constant's name. load fills in the flags first
 * and returns early when "enable" is false. It then loops over the constants: a string value
 * becomes the constant's one-line message, a list is only logged, and a section is flattened into
 * LHMmessage. Sender objects collect up to three from/to placeholder pairs and apply them, in the
 * order they were added, to each message line before sending it.
 */
package main;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;

public enum Settings {
	
    huy;

    /**
     * The cache holds 6 slots, which is 3 pairs, so a fourth replace call on one Sender throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int PLACEHOLDERS_LIMIT = 3;

    
    private LinkedHashMap LHMmessage;
    /**
     * Stays null unless the config value under the constant's name is a string. List values do not
     * set it, so get() and gets() then throw, while send() returns without doing anything.
     */
    String[] message;
    
    public static boolean blow_blocks = true;
    
    public static boolean enabled;
    public static boolean onop;
    public static boolean debug = false;




    public static String mmotype = "DAGGER";
    public static Double divisor = 2d;

    public static List<String> block_worlds = new ArrayList<String>();


    public static void load(ConfigurationSection c) {
		enabled = c.getBoolean("enable");
		onop = c.getBoolean("onop");
		// Debug is read before the enable check, so it takes effect even when the plugin is
		// disabled.
		if (c.contains("debug") && c.get("debug") instanceof Boolean) debug = c.getBoolean("debug");
		// When disabled, blow_blocks, the doublehands values and block_worlds keep their defaults,
		// or whatever the previous load set.
		if (!enabled) return;
		if (c.contains("blow_blocks") && c.isBoolean("blow_blocks")) blow_blocks = c.getBoolean("blow_blocks");
		if (c.contains("doublehands")) {
			ConfigurationSection tempc = c.getConfigurationSection("doublehands");
			if (tempc.contains("type") && tempc.isString("type")) mmotype = tempc.getString("type");
			// An integer is accepted too, so "divisor: 3" becomes 3.0.
			if (tempc.contains("divisor") && (tempc.isDouble("divisor") || tempc.isInt("divisor"))) divisor = tempc.getDouble("divisor");
		}
		// The list is replaced as a whole, so entries removed from the file disappear on reload.
		// If the key is absent, the old list stays.
		if (c.contains("block_world_white") && c.isList("block_world_white")) {
			block_worlds = new ArrayList<>();
			block_worlds.addAll(c.getStringList("block_world_white"));
		}
		// Debug dump of each entry's config value by its type
		for(Settings m : Settings.values()) {
			Bukkit.getConsoleSender().sendMessage("§5[huy] §1Тип Config = " + c.get(m.name()));
			if (c.get(m.name()) instanceof String) {
				m.message = new String[] {c.getString(m.name())};

			}
			else {
				if (c.get(m.name()) instanceof List) {
					List temp_list = c.getList(m.name());
					Bukkit.getConsoleSender().sendMessage("§5[huy] §1Тип list = " + temp_list.getClass() + " : " + temp_list + " | str = " + temp_list.toString());
				} else {
					if (c.get(m.name()) instanceof MemorySection) {
						MemorySection ms = (MemorySection) c.get(m.name());
						c.getConfigurationSection(m.name());
						// getKeys(true) returns nested paths. For a: {b: 1} it yields "a" and
						// "a.b", and "a" maps to the subsection itself.
						String[] keys = ms.getKeys(true).toArray(new String[0]);
						if (keys.length > 0 && keys[0] != null) {
							LinkedHashMap<String, Object> mp = new LinkedHashMap();
							for (int i = 0; i < keys.length; i++) {
								mp.put(keys[i], ms.get(keys[i]));
							}
							m.LHMmessage = mp;
							mp.entrySet().forEach(entry -> {
								Bukkit.getConsoleSender().sendMessage("§5[huy] §1 LHM = " + entry.getKey() + "=>" + entry.getValue());
							});
						}
						Bukkit.getConsoleSender().sendMessage("§5[huy] §1Тип ms = " + ms.getName() + " : " + ms.getKeys(true));
						Bukkit.getConsoleSender().sendMessage("§5[huy] §1Тип ms keys = " + List.of(keys));
					}
				}

			}
		}

		
	}
	
	/**
	 * No replace calls were made, so placePosition is 0 and every line is sent unchanged.
	 */
	public void send(CommandSender sender){
        new Sender().send(sender);
    }
	public static void debug(String s) {if (debug) Bukkit.getConsoleSender().sendMessage("§a[DEBUG]" + s);}
	public static void debug(String s, String color){if (debug) Bukkit.getConsoleSender().sendMessage("§"+color+"[DEBUG]"+s);}
	public static void debug(String s, int color){if (debug) Bukkit.getConsoleSender().sendMessage("§"+color+"[DEBUG]"+s);}

	
	/**
	 * Starts a chain such as huy.replace("%p%", name).replace("%n%", "5").send(sender).
	 */
	public Sender replace(String from, String to){
        Sender s = new Sender();
        s.replace(from, to);
        return s;
    }
	
	
	public class Sender {
		private String[] cache = new String[PLACEHOLDERS_LIMIT*2];
	    private int placePosition = 0;
	        
	    public Sender replace(String from, String to){
	            cache[placePosition] = from;
	            cache[placePosition+1] = to;
	            placePosition += 2;
	            
	        return this;
	    }
	    
	    public void send(CommandSender sender){
	        if (sender == null)
	            return;
	        if (message == null)
	            return;
	            
	        for (String m : message)
	            if (!m.isEmpty()){
	                String s = placeholders(m);
	                sender.sendMessage(s);
	            }
	    }
	    
	    private String placeholders(String input){
	        // Text with neither '%' nor '{' is returned without scanning the cache.
	        if (!input.contains("%") && !input.contains("{"))
	            return input;
	        
	        if (placePosition == 0 || cache == null || cache.length % 2 != 0 || cache.length <= 1)
	            return input;
	        
	        // Pairs are applied in insertion order, so an earlier result can be changed by a later
	        // pair. With pairs ("%a%","x") and ("x","y"), "%a%" becomes "y". The loop stops at the
	        // first unused slot.
	        for (int i = 0; i < cache.length; i+=2) {
	        	if (cache[i] == null) break;
	            input = input.replace(cache[i], cache[i + 1]);
			}
	        
	        return input;
	    }
	    
	    public String get(){
	        return placeholders(message[0]);
	    }
	    
	    public String[] gets(){
	    	String[] msgs = new String[message.length];
	    	for (int i = 0; i < message.length; i++) {
				msgs[i] = placeholders(message[i]);
			}
	        return msgs;
	    }
	}
	public static void console_send(String s) {Bukkit.getConsoleSender().sendMessage("§a[HEZAR]"+s);}
	public static void console_send(String s, String color){Bukkit.getConsoleSender().sendMessage("§"+color+"[HEZAR]"+s);}
	public static void console_send(String s, int color){Bukkit.getConsoleSender().sendMessage("§"+color+"[HEZAR]"+s);}
	
	/**
	 * Returns the raw line, with no placeholder substitution.
	 */
	public String get(){
		return message[0];
	}
	
	public String get(int i){
		return message[i];
	}
	
	public String[] gets(){
		return message;
	}
	
	/**
	 * Uses an exact, case-sensitive match against the world names from block_world_white.
	 */
	public static boolean isWhiteBlockWorld(String s) {
		if (block_worlds.contains(s))return true;
		return false;
		
	}
}
