// Part of the stand-in for the Minecraft server: converts between Bukkit and server item stacks.
package org.bukkit.craftbukkit.v1_18_R2.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {

    private CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        super(handle.material, handle.count, handle.tag);
    }

    /** A server copy with its own tags; null gives an empty item. */
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item) {
        if (item == null) return new net.minecraft.world.item.ItemStack(Material.AIR, 0, new net.minecraft.nbt.NBTTagCompound());
        return new net.minecraft.world.item.ItemStack(item.getType(), item.getAmount(), item.tag().copy());
    }

    /** A Bukkit stack sharing the server item's tags. */
    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack handle) {
        return new CraftItemStack(handle);
    }
}
