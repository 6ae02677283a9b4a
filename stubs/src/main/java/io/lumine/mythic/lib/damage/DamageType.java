// Part of the stand-in for the MythicLib plug-in.
package io.lumine.mythic.lib.damage;

public enum DamageType {
    PHYSICAL
}
