/*
 * load rereads the test config and, when it has a test key, logs the runtime class name of that
 * value; start does nothing.
 */
package Configs;

import java.util.Set;

import main.Configs;
import main.Settings;

import org.bukkit.configuration.file.FileConfiguration;

public class TestConfig {
	static FileConfiguration config;
	static Set<String> setofkeys;
	
	public static void start() {
	}
	
	public static void load() {
		config=Configs.testConfig.get();
		setofkeys=config.getKeys(false);
		if (config.contains("test")) Settings.debug("Результат хуеты "+config.get("test").getClass().getName(), "4");
	}
}
