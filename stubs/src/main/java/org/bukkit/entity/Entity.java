// Part of the stand-in for the Minecraft server: an entity in a world, which can be sent messages.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {
    private final String name;
    private final EntityType type;
    private final UUID uuid;
    protected Location location;

    public Entity(String name, EntityType type, UUID uuid, Location location) {
        this.name = name;
        this.type = type;
        this.uuid = uuid;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Bukkit also grants non-operators any permission whose default is true; this stub answers
        // by operator status alone.
        return isOp();
    }

    @Override
    public boolean isOp() {
        return false;
    }
}
