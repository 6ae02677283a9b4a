// Part of the stand-in for the Minecraft server: a logged-in player.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Player extends HumanEntity {
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private float walkSpeed = 0.2f;
    private Location compassTarget;
    private float attackCooldown = 1.0f;
    private boolean online = true;
    private Block target;

    public Player(String name, Location location) {
        super(name, EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        compassTarget = location.clone();
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** While logging in the player has no connection yet, so messages are lost. */
    @Override
    public void sendMessage(String message) {
        if (online) super.sendMessage(message);
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float speed) {
        walkSpeed = speed;
    }

    public Location getCompassTarget() {
        return compassTarget;
    }

    public void setCompassTarget(Location location) {
        compassTarget = location;
    }

    public float getAttackCooldown() {
        return attackCooldown;
    }

    /** Runs a command line as this player, without PlayerCommandPreprocessEvent. */
    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    /** The block set with the console's look line, else the block under the player's feet. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        // The transparent set and maxDistance are ignored here, unlike Bukkit, which traces along
        // the player's line of sight.
        return target != null ? target : getLocation().getBlock();
    }

    public void setTargetBlock(Block block) {
        target = block;
    }
}
