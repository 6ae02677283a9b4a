// Part of the stand-in for the MythicLib plug-in: the damage of an attack.
package io.lumine.mythic.lib.damage;

public class DamageMetadata {
    private double damage;

    /**
     * The damage types are ignored here; MythicLib keeps each amount with its types.
     */
    public DamageMetadata(double damage, DamageType... types) {
        this.damage = damage;
    }

    public double getDamage() {
        return damage;
    }

    public void multiplicativeModifier(double coefficient) {
        damage *= coefficient;
    }

    public void add(double value, DamageType... types) {
        damage += value;
    }
}
