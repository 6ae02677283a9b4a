// Part of the stand-in for the MythicLib plug-in.
package io.lumine.mythic.lib.damage;

public class AttackMetadata {
    private final DamageMetadata damage;

    public AttackMetadata(DamageMetadata damage) {
        this.damage = damage;
    }

    public DamageMetadata getDamage() {
        return damage;
    }
}
