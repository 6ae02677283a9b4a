// Part of the stand-in for the MMOCore plug-in.
package net.Indyuce.mmocore.experience;

public enum EXPSource {
    OTHER
}
