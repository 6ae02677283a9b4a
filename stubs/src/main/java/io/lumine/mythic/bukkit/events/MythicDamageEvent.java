// Part of the stand-in for the MythicMobs plug-in; the stand-in never fires it.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.adapters.AbstractEntity;

public class MythicDamageEvent {
    private final AbstractEntity target;
    private final double damage;

    public MythicDamageEvent(AbstractEntity target, double damage) {
        this.target = target;
        this.damage = damage;
    }

    public AbstractEntity getTarget() {
        return target;
    }

    public double getDamage() {
        return damage;
    }
}
