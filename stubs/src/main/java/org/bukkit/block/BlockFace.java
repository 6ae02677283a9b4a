// Part of the stand-in for the Minecraft server.
package org.bukkit.block;

public enum BlockFace {
    SELF, UP, DOWN, NORTH, SOUTH, EAST, WEST
}
