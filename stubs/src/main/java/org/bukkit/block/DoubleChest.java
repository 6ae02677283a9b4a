// Part of the stand-in for the Minecraft server: two chests side by side seen as one inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class DoubleChest implements InventoryHolder {
    private final Chest left, right;

    DoubleChest(Chest left, Chest right) {
        this.left = left;
        this.right = right;
        left.doubleChest = this;
        right.doubleChest = this;
    }

    @Override
    public Inventory getInventory() {
        Inventory a = left.half(), b = right.half();
        return new Inventory(this, 54, "Large Chest") {
            @Override
            protected ItemStack raw(int slot) {
                return slot < 27 ? a.getItem(slot) : b.getItem(slot - 27);
            }

            @Override
            protected void rawSet(int slot, ItemStack item) {
                if (slot < 27) a.setItem(slot, item);
                else b.setItem(slot - 27, item);
            }
        };
    }
}
