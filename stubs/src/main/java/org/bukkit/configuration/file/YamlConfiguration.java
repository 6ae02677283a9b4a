// Part of the stand-in for the Minecraft server: YAML files read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            if (file.exists()) c.load(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e);
        }
        map.clear();
        // Bukkit throws InvalidConfigurationException when the top level is not a map; this stub
        // leaves the section empty.
        if (data instanceof Map) fill(this, (Map<?, ?>) data);
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setAllowUnicode(true);
        return map.isEmpty() ? "{}\n" : new Yaml(options).dump(toMap());
    }
}
