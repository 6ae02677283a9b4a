// Part of the stand-in for the MythicMobs plug-in.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.mobs.MythicMob;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class MythicMobDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final LivingEntity killer;
    private final MythicMob mobType;
    private List<ItemStack> drops;

    public MythicMobDeathEvent(LivingEntity killer, MythicMob mobType, List<ItemStack> drops) {
        this.killer = killer;
        this.mobType = mobType;
        this.drops = drops;
    }

    public LivingEntity getKiller() {
        return killer;
    }

    public MythicMob getMobType() {
        return mobType;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public void setDrops(List<ItemStack> drops) {
        this.drops = drops;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
