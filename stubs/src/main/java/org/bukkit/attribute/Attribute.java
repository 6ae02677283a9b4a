// Part of the stand-in for the Minecraft server.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_ATTACK_DAMAGE, GENERIC_ATTACK_SPEED
}
