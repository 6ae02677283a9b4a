/*
 * Binds a YAML file under a plugin folder to the plugin's bundled resources. reload works out the
 * path as folder/name or folder/new_folder/name and copies the bundled default when the file is
 * missing or empty. It then loads a fresh YamlConfiguration from that path. In folder mode it
 * instead creates a directory and copies each matching resource without loading YAML. reload has
 * to run before save, and get returns an empty configuration until then.
 */
package main.Utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitConfig {

    private FileConfiguration config = new YamlConfiguration();
    private File configFile;

    private JavaPlugin instance;
    private File folder;
    private String name;
    /**
     * An optional subdirectory under folder; when it is set, both the file and the default
     * resource path are prefixed with it.
     */
    private String new_folder_path = null;
    /**
     * When true, reload creates a directory and saves resources instead of reading YAML.
     */
    private boolean is_folder = false;

    public BukkitConfig(JavaPlugin instance, File folder, String name, String new_folder) {
        this.instance = instance;
        this.folder = folder;
        this.name = name;
        new_folder_path = new_folder;
    }
    
    public BukkitConfig(JavaPlugin instance, File folder, String name) {
        this.instance = instance;
        this.folder = folder;
        this.name = name;
    }
    
    public BukkitConfig(JavaPlugin instance, File folder, String name, boolean is_folder) {
        this.instance = instance;
        this.folder = folder;
        this.name = name;
        this.is_folder = is_folder;
    }

    public static BukkitConfig create(JavaPlugin instance, File folder, String name) {
        return new BukkitConfig(instance, folder, name);
    }
    
    public static BukkitConfig create(JavaPlugin instance, File folder, String name, String new_folder) {
        return new BukkitConfig(instance, folder, name, new_folder);
    }
    
    public static BukkitConfig create(JavaPlugin instance, File folder, String name, boolean is_folder) {
        return new BukkitConfig(instance, folder, name, is_folder);
    }
  

    public void reload() {
    	if(new_folder_path != null) {
    		File new_folder = new File(folder, new_folder_path);
    		
            this.configFile = new File(new_folder, name);
    	} else {
            this.configFile = new File(folder, name);
    	}
    	if(is_folder) {
    		// folder mode: create the directory and save every resource listed in the matching sub-folder
    		File[] sub_fold = folder.listFiles();
    		if(!configFile.exists() || configFile.length() == 0)
    			configFile.mkdirs();
    		// listFiles returns null when the folder does not exist, and then there is nothing to save.
    		if(sub_fold != null)
    		for(File f : sub_fold) {
    			// The listing is taken before mkdirs, so it matches only an entry that was already
    			// under folder when reload began; the name comparison ignores case.
    			if(f.getName().equalsIgnoreCase(name)) {
    				String[] sub_files = f.list();
    				for(String fileName : sub_files) {
    					// Resources are saved under the sub-folder path.
    					instance.saveResource(name + "/" + fileName, false);
    				}
    				break;
    			}
    		}
    		return;
    	}
        // A missing or empty file is replaced by the bundled default. saveResource with false
        // leaves existing files unchanged, and the parent directories are created first for the
        // subdirectory case.
        if (!configFile.exists() || configFile.length() == 0) {
        	if(new_folder_path != null) {
        		configFile.getParentFile().mkdirs();
                instance.saveResource(new_folder_path+"\\"+name, false);
        	} else {
        		configFile.getParentFile().mkdirs();
                instance.saveResource(name, false);
        	}
        	
        }

        // A new object on each reload drops keys from an earlier load; if loading fails, the trace
        // is printed and the configuration stays empty.
        this.config = new YamlConfiguration();
        try {
            this.config.load(configFile);
        } catch (IOException | InvalidConfigurationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * configFile is set only by reload, so save needs at least one reload before it.
     */
    public void save() {
        try {
            this.config.save(configFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public FileConfiguration get() {
        return config;
    }

	public ConfigurationSection getConfigurationSection(String path) {
		return config.getConfigurationSection(path);
	}
}
