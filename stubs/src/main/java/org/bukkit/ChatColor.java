// Part of the stand-in for the Minecraft server.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
