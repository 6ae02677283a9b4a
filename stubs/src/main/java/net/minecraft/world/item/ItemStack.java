// Part of the stand-in for the Minecraft server: the server's own item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Material;

public class ItemStack {
    public final Material material;
    public int count;
    public final NBTTagCompound tag;

    public ItemStack(Material material, int count, NBTTagCompound tag) {
        this.material = material;
        this.count = count;
        this.tag = tag;
    }

    /** getOrCreateTag */
    public NBTTagCompound u() {
        return tag;
    }
}
