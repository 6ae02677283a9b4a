// Part of the stand-in for the Minecraft server: a chest block's state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    DoubleChest doubleChest;

    Chest(Block block) {
        super(block);
    }

    /** The chest's 27 slots, or the 54 of the double chest it is part of. */
    @Override
    public Inventory getInventory() {
        return doubleChest != null ? doubleChest.getInventory() : block.chestInventory(this);
    }

    Inventory half() {
        return block.chestInventory(this);
    }
}
