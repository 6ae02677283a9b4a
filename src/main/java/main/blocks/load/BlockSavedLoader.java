package main.blocks.load;

import Configs.Errors;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.Settings;
import main.hezar;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds block locations read from the blocks_saved folder, keyed by the numeric file name; stays
 * empty until load runs.
 */
public class BlockSavedLoader {

	static Map<Integer, List<String>> locs_s = new HashMap<Integer, List<String>>();

	public static void load() {

		File folder = new File(hezar.inst.getDataFolder(), "blocks_saved");
		// The folder appears only with the first save, so a fresh server has nothing to load.
		if (!folder.isDirectory()) return;
		for (File saved_block : folder.listFiles()) {
			String file_name = saved_block.getName();
			if (saved_block.isDirectory()) {
				Errors.error("В папке с сохраненными блоками находится папка или битный файл! " + file_name);
			} else {
				Settings.debug("{BLOCKS}{LOAD} Load file = " + file_name);
				// The last part after a dot is the extension, and the name is everything before it.
				String[] splited_name = file_name.split("\\.");
				if (splited_name.length < 2 || !splited_name[splited_name.length - 1].equals("yml")) {
					Errors.error("В папке с сохраненными блоками находится не yml файл!");
				} else {
					String name = file_name.substring(0, file_name.lastIndexOf('.'));
					// Only a non-empty digit string within int range is an id.
					if (name.matches("[0-9]{1,10}") && Long.parseLong(name) <= Integer.MAX_VALUE) {
						int id = Integer.parseInt(name);
						YamlConfiguration c = YamlConfiguration.loadConfiguration(saved_block);
						for (String key : c.getKeys(false)) {

							if (c.isList(key)) {
								List<String> s_locs = c.getStringList(key);
								// Each list key overwrites the previous one, so only the file's
								// last list key is kept for this id.
								locs_s.put(id, s_locs);
							}
						}
						Settings.debug("{BLOCS} Загружены локации блока из файла = " + id);
					} else {
						Errors.error("В папке с сохраненными блоками находится файл с именем, содержащим не толлько цифры! [" + name + "]");
					}
				}
			}
		}
	}

	public static boolean hasBlock(int id) {
		return locs_s.containsKey(id);
	}

	public static List<String> getBlock(int id) {
		return locs_s.get(id);
	}

	public static void removeBlock(int current_id_block_load) {
		locs_s.remove(current_id_block_load);
	}
}
