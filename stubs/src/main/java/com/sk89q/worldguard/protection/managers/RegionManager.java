// Part of the stand-in for the WorldGuard plug-in.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RegionManager {
    private final List<ProtectedRegion> regions;

    public RegionManager(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        Set<ProtectedRegion> set = new LinkedHashSet<>();
        for (ProtectedRegion r : regions) if (r.contains(position)) set.add(r);
        return new ApplicableRegionSet(set);
    }
}
