/*
 * An inventory holder that creates its 27-slot inventory titled "Z" with itself as the holder, so
 * listeners can recognise it from the holder's type.
 */
package main.UI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ZInventory implements InventoryHolder{
	/**
	 * Three rows, 27 slots.
	 */
	Inventory inv = Bukkit.createInventory(this, 27, "Z");
	ItemStack nol = new ItemStack(Material.BARRIER);
	
	/**
	 * Edits the meta taken from the stack and writes it back, so the passed stack itself changes
	 * and is returned.
	 */
	public ItemStack changeNameModel(ItemStack item, String name, int model) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setCustomModelData(model);
		item.setItemMeta(meta);
		return item;
	}
	
	public Inventory getInventory() {
		return inv;
	}
	
}
