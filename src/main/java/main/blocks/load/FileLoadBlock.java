/*
 * Holds a mutable list of Bukkit locations and hands it out through a getter.
 */
package main.blocks.load;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class FileLoadBlock {

	List<Location> locs = new ArrayList<Location>();

	public FileLoadBlock(File file) {

	}

	public List<Location> getLocations() {
		// Callers receive the live list, so their edits change this object's contents.
		return locs;
	}
}
