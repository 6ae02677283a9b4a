// Part of the stand-in for the WorldGuard plug-in.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlatform {
    private final RegionContainer container;

    public WorldGuardPlatform(RegionContainer container) {
        this.container = container;
    }

    public RegionContainer getRegionContainer() {
        return container;
    }
}
