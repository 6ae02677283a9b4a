// Part of the stand-in for the Minecraft server: a material, an amount and one tag compound.
package org.bukkit.inventory;

import java.io.Serializable;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Serializable, Cloneable {
    private Material type;
    private int amount;
    protected NBTTagCompound tag;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
        this.tag = new NBTTagCompound();
    }

    public ItemStack(ItemStack other) {
        this(other.getType(), other.getAmount());
        this.tag = other.tag.copy();
    }

    protected ItemStack(Material type, int amount, NBTTagCompound tag) {
        this.type = type;
        this.amount = amount;
        this.tag = tag;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the item's tags, or null for air. */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : new CraftMetaItem(tag.copy());
    }

    /**
     * A null meta throws here, while Bukkit's setItemMeta(null) clears the meta; a meta that is
     * not a CraftMetaItem also throws.
     */
    public boolean setItemMeta(ItemMeta meta) {
        tag.replaceWith(((CraftMetaItem) meta).tag());
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && other.tag.equals(tag);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    /** The stand-in's own view of the tags, shared by CraftItemStack and the console. */
    public NBTTagCompound tag() {
        return tag;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (tag.asMap().isEmpty() ? "" : " " + tag);
    }
}
