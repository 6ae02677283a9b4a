// Part of the stand-in for the WorldGuard plug-in: a cuboid region.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedRegion {
    private final String id;
    private final BlockVector3 min, max;

    /**
     * Corners are kept unsorted here, whereas WorldGuard's cuboid regions sort them.
     */
    public ProtectedRegion(String id, BlockVector3 min, BlockVector3 max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public boolean contains(BlockVector3 v) {
        return v.getX() >= min.getX() && v.getX() <= max.getX() && v.getY() >= min.getY() && v.getY() <= max.getY()
                && v.getZ() >= min.getZ() && v.getZ() <= max.getZ();
    }
}
