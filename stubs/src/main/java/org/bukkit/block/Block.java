// Part of the stand-in for the Minecraft server: one block with its type, data and metadata.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private Inventory chestInventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.data = null;
        if (type != Material.CHEST) chestInventory = null;
    }

    public BlockData getBlockData() {
        return data != null ? data : Bukkit.createBlockData("minecraft:" + type.name().toLowerCase());
    }

    public void setBlockData(BlockData data) {
        setType(data.getMaterial());
        this.data = data;
    }

    /** A chest's state holds its inventory; a chest beside another chest is one double chest. */
    public BlockState getState() {
        if (type != Material.CHEST) return new BlockState(this);
        Chest chest = new Chest(this);
        // Bukkit pairs chests by their block data; this stub takes the first neighbouring chest.
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            Block other = world.getBlockAt(x + d[0], y, z + d[1]);
            if (other.type == Material.CHEST) {
                boolean first = d[0] + d[1] > 0;
                new DoubleChest(first ? chest : new Chest(other), first ? new Chest(other) : chest);
                break;
            }
        }
        return chest;
    }

    Inventory chestInventory(Chest holder) {
        if (chestInventory == null) chestInventory = new Inventory(holder, 27, "Chest");
        return chestInventory;
    }

    /**
     * Unlike Bukkit, this stub ignores the tool and drops one item of the block's type for any
     * non-air block.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        if (!type.isAir()) drops.add(new ItemStack(type));
        return drops;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = new ArrayList<>();
        if (metadata.containsKey(key)) values.add(metadata.get(key));
        return values;
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public void removeMetadata(String key, JavaPlugin plugin) {
        // Bukkit removes only the given plugin's value; this stub ignores the plugin and removes
        // the key.
        metadata.remove(key);
    }

    public Map<String, MetadataValue> metadata() {
        return metadata;
    }
}
