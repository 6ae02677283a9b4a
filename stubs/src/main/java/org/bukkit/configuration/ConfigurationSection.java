// Part of the stand-in for the Minecraft server.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    String getName();

    String getCurrentPath();

    String getString(String path);

    int getInt(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    List<?> getList(String path);

    List<String> getStringList(String path);

    boolean isString(String path);

    boolean isInt(String path);

    boolean isDouble(String path);

    boolean isBoolean(String path);

    boolean isList(String path);

    boolean isConfigurationSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);

    void set(String path, Object value);
}
