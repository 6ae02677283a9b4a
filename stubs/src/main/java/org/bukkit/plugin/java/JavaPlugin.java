// Part of the stand-in for the Minecraft server: the base of a plug-in, set up by the server from
// its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private Map<String, PluginCommand> commands;

    public void init(String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        // Exact-case lookup here; Bukkit lowercases the name first.
        return commands.get(name);
    }

    /** Writes a resource of the plug-in into its data folder; '\' in the path counts as '/'. */
    public void saveResource(String path, boolean replace) {
        path = path.replace('\\', '/');
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            File out = new File(dataFolder, path);
            if (out.exists() && !replace) {
                Bukkit.getServer().print("[console] Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            Bukkit.getServer().error("Could not save " + path, e);
        }
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
