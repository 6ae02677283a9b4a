// Part of the stand-in for the MythicLib plug-in.
package io.lumine.mythic.lib.api.item;

public class ItemTag {
    final String path;
    final Object value;

    public ItemTag(String path, Object value) {
        this.path = path;
        this.value = value;
    }
}
