/*
 * Holds the custom blocks built from the block config's top-level sections, the world locations
 * where each is placed, and their regeneration tasks. load rebuilds the list and restores placed
 * locations from the previous list or from saved data; writeBlocks and the startSaving timer
 * persist them per block id.
 */
package Configs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import main.Configs;
import main.Settings;
import main.blocks.BlockRegen;
import main.blocks.BlockZarj;
import main.blocks.load.BlockSavedLoader;
import main.hezar;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class BlockConfig {
	static FileConfiguration block_config;
	static Set<String> setofkeys;
	/**
	 * Replaced on each load, so earlier references keep the old list.
	 */
	public static List<BlockZarj> blocks = new ArrayList<BlockZarj>();
	/**
	 * Old placed locations keyed by block id, carried over to the rebuilt blocks.
	 */
	public static Map<Integer, List<Location>> loc_map = new HashMap<Integer, List<Location>>();
	
	public static void start() {
	}
	
	public static void load() {
		// Must run before blocks is replaced, or the old locations are lost.
		loc_map = new HashMap<Integer, List<Location>>();
		for (BlockZarj bz : blocks) {
			loc_map.put(bz.myid, bz.locs_placed);
		}
		blocks = new ArrayList<BlockZarj>();
		block_config=Configs.blockConfig.get();
		setofkeys = block_config.getKeys(false);
		for (String s : setofkeys) {
			blocks.add(new BlockZarj(block_config.getConfigurationSection(s)));
			Settings.debug("Загружен блок"+blocks.get(blocks.size()-1).mmoid);
		}for (BlockZarj bz : blocks) {
			// On reload keep the placed locations in memory, otherwise read them from file
			if (!loc_map.isEmpty()) {
				// With a non-empty snapshot, ids missing from it start with no locations.
				if (loc_map.containsKey(bz.myid))
				{
					bz.locs_placed.addAll(loc_map.get(bz.myid));
				}
			} else {
				readBlocks(bz);
			}
		}
	}
	/**
	 * Cancels every regen task of every block; the task lists are not cleared.
	 */
	public static void cancelTask() {
		if (blocks.isEmpty()) return;
		for (BlockZarj bz : blocks) {
			if (!bz.regen_task.isEmpty()) {
				for (BukkitTask bt : bz.regen_task) {
					bt.cancel();
				}
			}
		}
	}
	
	public static void runRegen() {
		if (!blocks.isEmpty()) {
			Settings.debug("{START REGEN}");
			for (BlockZarj bz : blocks) {
				Settings.debug("{REGEN} "+bz.mmoid);
				bz.startRegen();
			}
			return;
		}
	}
	
	/**
	 * Creates blocks_saved/<myid>.yml, e.g. 5.yml for id 5, holding one empty section named by
	 * mmoid when the file is missing or empty; save errors are only logged.
	 */
	public static void createBlockFileIfNot(BlockZarj bz) {
		File folder = new File(hezar.inst.getDataFolder(), "blocks_saved");
        String fileName = bz.myid+ ".yml"; // The name of the file to work with.
        File userFile = new File(folder, fileName); // The actual file.
        if (!folder.exists() || folder.length() == 0) {
        	folder.mkdirs();
        }
            
        if (!userFile.exists() || userFile.length() == 0) {
            YamlConfiguration configyml = YamlConfiguration.loadConfiguration(userFile);
            configyml.createSection(bz.mmoid);
            try
    		{
    			configyml.save(userFile);
    		}
    		catch (Exception e)
    		{
    			Bukkit.getConsoleSender().sendMessage("[CENSOR](FILE ERROR) "+e.toString());
    		}
        }
	}
	
	/**
	 * Overwrites the mmoid key in that file with one world:x,y,z string per placed location.
	 */
	public static void writeBlocks(BlockZarj bz) {
		createBlockFileIfNot(bz);
		
		File folder = new File(hezar.inst.getDataFolder(), "blocks_saved");
        String fileName = bz.myid+ ".yml"; // The name of the file to work with.
        File userFile = new File(folder, fileName); // The actual file.
		YamlConfiguration configyml = YamlConfiguration.loadConfiguration(userFile);
		List<String> templist = new ArrayList<String>();
		for (Location loc : bz.locs_placed) {
			// Coordinates are floored: x 10.7, y 64, z -3.2 in world "world" becomes
			// world:10,64,-4.
			templist.add(loc.getWorld().getName()+":"+loc.getBlockX()+","+loc.getBlockY()+","+loc.getBlockZ());
		}
		configyml.set(bz.mmoid, templist);
		try
		{
			configyml.save(userFile);
		}
		catch (Exception e)
		{
			Bukkit.getConsoleSender().sendMessage("[hezar](FILE ERROR) "+e.toString());
		}
	}
	
	/**
	 * Restores locations from BlockSavedLoader's strings for this id, forcing each world block to
	 * the configured type and tagging it with ZARJ_BLOCK_ID metadata.
	 */
	public static void readBlocks(BlockZarj bz) {
		if (BlockSavedLoader.hasBlock(bz.getMyId())) {
			Collection<String> locs = BlockSavedLoader.getBlock(bz.getMyId());		
			Settings.debug("---------------------------------");
			Settings.debug("Загрузка блока из файла "+bz.name, "c");
			for (String loc_s : locs) {
				// Format: world:x,y,z
				String[] temparr = loc_s.split(":");
				// An entry lacking a colon or three comma-separated numbers throws here.
				String[] cords = temparr[1].split(",");
				Location loc = new Location(Bukkit.getWorld(temparr[0]), Integer.parseInt(cords[0]), Integer.parseInt(cords[1]), Integer.parseInt(cords[2]));
				// Data is set only when the type changed, so blocks already of that type keep
				// their data.
				if (loc.getBlock().getType()!=bz.item_block.getType()) {
					loc.getBlock().setType(bz.item_block.getType());
					if (bz.bd != null) {
						loc.getBlock().setBlockData(bz.bd);
					}
				}
				loc.getBlock().setMetadata("ZARJ_BLOCK_ID", bz.meta_value);
				bz.locs_placed.add(loc);
			}
		}
	}
	
	/**
	 * 144000 ticks at 20 per second is two hours, used as both the first delay and the period.
	 */
	public static void startSaving() {
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		scheduler.runTaskTimer(hezar.inst, new Runnable() {
			
			@Override
			public void run() {
				for (BlockZarj bz : blocks) {
					writeBlocks(bz);
				}
			}
		}, 144000L, 144000L);
	}
	
	public static boolean haveBlockById(int id)
	{
		for (BlockZarj block : blocks)
		{
			if (block.equalMyId(id)) return true;
		}
		return false;
	}
	
	public static boolean haveBlock(String id)
	{
		for (BlockZarj block : blocks)
		{
			if (block.equalByName(id)) return true;
		}
		return false;
	}
	
	/**
	 * For each block with this name, adds the location to its first regen and, under the first key
	 * of its regen config, appends it to locations and increments an integer amount, then reloads
	 * the regen; the block config is saved even if nothing matched.
	 */
	public static void putRegen(String id, String loc)
	{
		for (BlockZarj block : blocks)
		{
			if (block.equalByName(id)) {
				if (!block.regens.isEmpty()) {
					BlockRegen regen = block.regens.get(0);
					regen.cmdAddLoc(loc);
				}
				if (block.hasRegenConfig()) {
					ConfigurationSection c = block.regen_sec;
					Settings.debug("{BLOCKS} test 3 = "+c.getKeys(false).iterator().next());
					ConfigurationSection regen_sec = c.getConfigurationSection(c.getKeys(false).iterator().next());
					if (regen_sec.contains("locations")) {
						List<String> locs = regen_sec.getStringList("locations");
						locs.add(loc);
						regen_sec.set("locations", locs);
					}
					if (regen_sec.contains("amount") && regen_sec.isInt("amount")) {
						int am = regen_sec.getInt("amount");
						am++;
						regen_sec.set("amount", am);
					}
				}
				block.reloadRegen();
			}
		}
		Configs.blockConfig.save();
	}
	
	/**
	 * Returns the first match by id or name, or null.
	 */
	public static BlockZarj getBlockZarj(int id) {
		for (BlockZarj block : blocks)
		{
			if (block.equalMyId(id)) return block;
		}
		return null;
	}
	
	public static BlockZarj getBlockZarj(String name) {
		for (BlockZarj block : blocks)
		{
			if (block.equalByName(name)) return block;
		}
		return null;
	}
}
