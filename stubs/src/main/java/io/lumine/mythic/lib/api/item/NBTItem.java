// Part of the stand-in for the MythicLib plug-in: reads and writes the tags of a copy of an item.
package io.lumine.mythic.lib.api.item;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final ItemStack item;

    private NBTItem(ItemStack item) {
        this.item = new ItemStack(item);
    }

    public static NBTItem get(ItemStack item) {
        return new NBTItem(item);
    }

    private NBTTagCompound tag() {
        return item.tag();
    }

    public boolean hasTag(String path) {
        return tag().e(path);
    }

    public String getString(String path) {
        Object v = tag().get(path);
        return v instanceof String ? (String) v : "";
    }

    public int getInteger(String path) {
        Object v = tag().get(path);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String path) {
        Object v = tag().get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public NBTItem addTag(ItemTag... tags) {
        for (ItemTag t : tags) tag().put(t.path, t.value);
        return this;
    }

    public ItemStack toItem() {
        return new ItemStack(item);
    }
}
