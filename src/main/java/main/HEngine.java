/*
 * Creates the shared command handler instances once, when the class loads, and provides a reload
 * hook that only writes a line to the server log.
 */
package main;

import main.backpack.reserve.ZBackpackCMD;
import main.blocks.BlockCMD;
import main.convert.ConvertCMD;

import org.bukkit.Bukkit;

public class HEngine {
	
	public static int syncPlayerTaskDelay;

	public static CMD hCMD = new CMD();
	public static ConvertCMD convCMD = new ConvertCMD();
	public static BlockCMD blocks = new BlockCMD();
	public static ZBackpackCMD backpack_cmd = new ZBackpackCMD();
	
	
	public static void reload(){
		Bukkit.getLogger().info("[Huy] Энгине инсталид!11231...");
	}

}
