// Part of the stand-in for the Minecraft server.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
