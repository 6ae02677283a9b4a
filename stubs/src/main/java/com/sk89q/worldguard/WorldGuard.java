// Part of the stand-in for the WorldGuard plug-in: regions from plugins/WorldGuard/regions.yml,
// <world>: <region id>: {min: "x,y,z", max: "x,y,z"}.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

public class WorldGuard {
    private static WorldGuard instance;
    private final WorldGuardPlatform platform;

    public WorldGuard(WorldGuardPlatform platform) {
        this.platform = platform;
        instance = this;
    }

    public static WorldGuard getInstance() {
        return instance;
    }

    public WorldGuardPlatform getPlatform() {
        return platform;
    }
}
