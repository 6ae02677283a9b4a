// Part of the stand-in for the WorldGuard plug-in: one region manager per world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class RegionContainer {
    private final YamlConfiguration regions;

    public RegionContainer(File regionsFile) {
        regions = YamlConfiguration.loadConfiguration(regionsFile);
    }

    /**
     * Builds a fresh manager on each call and never returns null, whereas WorldGuard gives null
     * when regions are disabled for that world.
     */
    public RegionManager get(World world) {
        List<ProtectedRegion> list = new ArrayList<>();
        ConfigurationSection c = regions.getConfigurationSection(world.getName());
        if (c != null)
            for (String id : c.getKeys(false))
                list.add(new ProtectedRegion(id, vector(c.getString(id + ".min")), vector(c.getString(id + ".max"))));
        return new RegionManager(list);
    }

    private static BlockVector3 vector(String s) {
        String[] p = s.split(",");
        return BlockVector3.at(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
    }
}
