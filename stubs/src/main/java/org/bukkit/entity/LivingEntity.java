// Part of the stand-in for the Minecraft server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(String name, EntityType type, UUID uuid, Location location) {
        super(name, type, uuid, location);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Bukkit rejects health outside zero to maximum; this stub does not.
        this.health = health;
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }
}
