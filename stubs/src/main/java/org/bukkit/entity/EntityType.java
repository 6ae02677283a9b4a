// Part of the stand-in for the Minecraft server.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, SPIDER, CREEPER, COW, PIG, SHEEP, WOLF
}
