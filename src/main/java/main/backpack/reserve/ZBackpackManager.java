/*
 * Keeps every backpack in a static map keyed by UUID and moves them between memory and one file
 * per backpack in the plugin's saved_backpacks folder. load reads those files, applies age rules
 * based on the last opening, and queues warning lines under each creator's name. It then starts a
 * timer that calls save every 36000 ticks, and save writes each backpack's bytes to a file named
 * after its UUID.
 */
package main.backpack.reserve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import main.Settings;
import main.hezar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class ZBackpackManager {

	/**
	 * Insertion-ordered, filled by the create methods and by load; save writes every entry.
	 */
	static LinkedHashMap<UUID,ZBackpack> backpacks = new LinkedHashMap<>(); 
	
	/**
	 * Maps a creator name to the warning lines built during load; hasMassage and getMassage look
	 * it up with the player's name.
	 */
	static LinkedHashMap<String,List<String>> send = new LinkedHashMap<>();
	
	static BukkitTask task;
	
	/**
	 * Ticks between autosaves: at 20 ticks a second this is 30 minutes.
	 */
	static final int HALF_H = 36000;
	
	/**
	 * Both create methods tag the given item through the ZBackpack constructor before registering
	 * it.
	 */
	public static void createBackpack(ItemStack item, String name) {
		ZBackpack bp = new ZBackpack(item, name);
		backpacks.put(bp.getUUID(), bp);
	}
	
	public static ZBackpack createAndReturnBackpack(ItemStack item, String name) {
		ZBackpack bp = new ZBackpack(item, name);
		backpacks.put(bp.getUUID(), bp);
		return bp;
	}
	
	public static boolean hasBackpack(String ui) {
		UUID uuid;
		try {
			uuid = UUID.fromString(ui);
		} catch (IllegalArgumentException e) {
			// not a valid UUID, so no such backpack
			return false;
		}
		return backpacks.containsKey(uuid);
	}
	
	/**
	 * Throws IllegalArgumentException for a malformed string and returns null for an unknown UUID,
	 * so callers check hasBackpack first.
	 */
	public static ZBackpack getBackpack(String ui) {
		UUID uuid = UUID.fromString(ui);
		return backpacks.get(uuid);
	}
	
	/**
	 * Builds a new list, so callers can change it without touching the map.
	 */
	public static List<String> getStringUUIDs() {
		List<String> uuid_s = new ArrayList<>();
		for (UUID uuid : backpacks.keySet()) {
			uuid_s.add(uuid.toString());
		}
		return uuid_s;
	}
	
	public static void load() {
		Settings.debug("{RESERVE BACKPACKS} Start load ", "c"); //$NON-NLS-1$ //$NON-NLS-2$
		File folder = new File(hezar.inst.getDataFolder(),"saved_backpacks"); //$NON-NLS-1$
		if (folder.exists()) {
			List<File> files = Arrays.asList(folder.listFiles());
			int num = 0;
			for (File file : files) {
				if (!checkFile(file)) {
					Settings.debug("{RESERVE BACKPACKS} Поймана папка или файл с . " + file.getName(), "4"); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				try {
					FileInputStream file_stream = new FileInputStream(file);
					byte[] bytes = file_stream.readAllBytes();
					file_stream.close();
					// now bytes have backpack byte array version
					ZBackpack bp = new ZBackpack(bytes);
					// Truncated or corrupt bytes leave the backpack without a uuid: it is skipped.
					if (bp.getUUID() == null) continue;
					LocalDateTime now = LocalDateTime.now();
					// toDays drops partial days, so 45 days and 20 hours counts as 45 and gets no
					// warning.
					long days = Duration.between(bp.last_open, now).toDays();
					if (days > 60) { // если последний раз открывался больше 60 дней назад
						// The clearing happens only in memory, and the emptied inventory reaches
						// disk on the next save.
						bp.getInventory().clear(); // то очищается
					}
					else if (days > 45) { // если последний раз открывался больше 45 дней назад
						// то игрок получит сообщение
						// The creator is kept by name: nobody is online while the server starts.
						String p = bp.creator;
						if (send.containsKey(p)) {
							// The remaining days count down from 60: a backpack last opened 50
							// days ago is reported as cleared in 10 days.
							send.get(p).add("Рюкзак созданный " + bp.getCreateDate() + " последний раз открывался " + bp.getLastDate() + " будет очищен через " + (60 - days) + "дней"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						else {
							List<String> to_put = new ArrayList<>();
							to_put.add("Рюкзак созданный " + bp.getCreateDate() + " последний раз открывался " + bp.getLastDate() + " будет очищен через " + (60 - days) + "дней"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							send.put(p, to_put);
						}
					}
					backpacks.put(bp.getUUID(), bp);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Counts files that passed checkFile, including those whose read threw
				// IOException, but not those skipped for a null uuid.
				num++;
			}
			Settings.debug("{RESERVE BACKPACKS} Loaded " + num + " backpakcs. List = " + backpacks.size(), "c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else {
			Settings.debug("{RESERVE BACKPACKS} Create saved backpacks folder", "c"); //$NON-NLS-1$ //$NON-NLS-2$
			folder.mkdirs();
		}
		// The first save runs one interval after load, and later saves repeat at the same interval
		// on the main server thread.
		task = Bukkit.getScheduler().runTaskTimer(hezar.inst, new Runnable() {

			@Override
			public void run() {
				save();
			}
			
		}, HALF_H, HALF_H);
	}
	
	public static boolean hasMassage(Player p) {
		return send.containsKey(p.getName());
	}
	
	public static List<String> getMassage(Player p) {
		return send.get(p.getName());
	}
	
	/**
	 * Rejects directories and accepts names with no dot. Otherwise the text between the first and
	 * second dot must be zbackpack, ignoring case, so abc.zbackpack and abc.ZBACKPACK.bak pass and
	 * abc.yml does not.
	 */
	private static boolean checkFile(File file) {
		if (file.isDirectory()) return false;
		if (file.getName().matches("(.*)\\.(.*)")) { //$NON-NLS-1$
			String name = file.getName();
			String type = name.split("\\.")[1]; //$NON-NLS-1$
			if (type.equalsIgnoreCase("zbackpack")) { //$NON-NLS-1$
				return true;
			}
			return false;
		}
		return true;
	}
	
	public static void save() {
		File folder = new File(hezar.inst.getDataFolder(),"saved_backpacks"); //$NON-NLS-1$
		if (!folder.exists()) folder.mkdirs();
		// With an empty map no file is written and none is deleted.
		if (backpacks.isEmpty()) return;
		for (ZBackpack backpack : backpacks.values()) {
			// The file name is the UUID plus .zbackpack, which checkFile accepts on the next load.
			File b_file = new File(folder,backpack.getStringUUID() + ".zbackpack"); //$NON-NLS-1$
			FileOutputStream file_stream;
			try {
				if (!b_file.exists()) {
					b_file.createNewFile();
				}
				// FileOutputStream truncates an existing file, so each save replaces the earlier
				// bytes.
				file_stream = new FileOutputStream(b_file);
				byte[] bytes = backpack.toByte();
				file_stream.write(bytes);
				file_stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	
}
