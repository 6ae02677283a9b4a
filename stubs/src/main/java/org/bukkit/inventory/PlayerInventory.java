// Part of the stand-in for the Minecraft server: 41 slots, 0-8 hotbar, 9-35 storage, 36-39 boots,
// leggings, chestplate, helmet, 40 off-hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory(HumanEntity owner) {
        super(null, 41, "Player");
    }

    /**
     * Always null, and the constructor drops its owner; Bukkit returns the player who owns the
     * inventory.
     */
    @Override
    public InventoryHolder getHolder() {
        return null;
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }

    private ItemStack held(int slot) {
        ItemStack item = getItem(slot);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public ItemStack getItemInMainHand() {
        return held(held);
    }

    public ItemStack getItemInOffHand() {
        return held(40);
    }

    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getItem(36), getItem(37), getItem(38), getItem(39)};
    }
}
