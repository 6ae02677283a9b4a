// Part of the stand-in for the Minecraft server: a world of blocks, created empty (air).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    /**
     * Bukkit spawns and returns an Item entity; this stub only prints the drop.
     */
    public void dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print("[drop] " + name + " " + location.getBlockX() + "," + location.getBlockY() + ","
                + location.getBlockZ() + ": " + Bukkit.getServer().describe(item));
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        dropItem(location, item);
    }
}
