// Part of the stand-in for the MythicMobs plug-in.
package io.lumine.mythic.api.adapters;

public class AbstractEntity {
    private final String name;
    private final double armor;

    public AbstractEntity(String name, double armor) {
        this.name = name;
        this.armor = armor;
    }

    public String getName() {
        return name;
    }

    public double getArmor() {
        return armor;
    }

    public double getArmorBase() {
        return armor;
    }
}
