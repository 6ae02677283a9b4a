// Part of the stand-in for the Minecraft server: a block type with its states, as text.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
    private final Material material;
    private final String data;

    public BlockData(String data) {
        this.data = data;
        String name = data.replaceFirst("^minecraft:", "").replaceFirst("\\[.*$", "");
        Material m = Material.getMaterial(name.toUpperCase());
        if (m == null) throw new IllegalArgumentException("Could not parse data: " + data);
        this.material = m;
    }

    public Material getMaterial() {
        return material;
    }

    public String getAsString() {
        return data;
    }
}
