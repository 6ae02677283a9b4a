/*
 * Static helpers that list the direct entries of a directory into a new list, returning an empty
 * list instead of failing when there is nothing to list.
 */
package main.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Filer {
	public Filer(JavaPlugin instance,File folder) {
		
	}
	
	public static List<File> getFiles(File folder) {
		List<File> files = new ArrayList<>();
		File[] fls;
		// A non-directory gives an empty list, so the later addAll never sees a null array.
		if(folder.isDirectory()) {
			fls = folder.listFiles();
			files.addAll(Arrays.asList(fls));
		} else {
			return files;
		}
		return files;

	}
	
	public static List<File> getFiles(JavaPlugin instance, String folder) {
		List<File> files = new ArrayList<>();
		File nf = new File(instance.getDataFolder(), folder);
		File[] fls;
		fls = nf.listFiles();
		// listFiles returns null when the path under the data folder is not a readable directory,
		// which also leaves the list empty.
		if(fls != null)
			files.addAll(Arrays.asList(fls));
		return files;

	}
}
