// Part of the stand-in for the MythicLib plug-in.
package io.lumine.mythic.lib;

import io.lumine.mythic.lib.damage.DamageManager;

public class MythicLib {
    public static MythicLib plugin = new MythicLib();

    private final DamageManager damage = new DamageManager();

    public DamageManager getDamage() {
        return damage;
    }
}
