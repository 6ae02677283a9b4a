/*
 * Keeps a backpack's contents inside its item's persistent data and rebuilds them as a chest-style
 * inventory whose holder is the Backpack itself. The item constructor reads a byte array under
 * ZBACKPACK_DATA, laid out as a slot count followed by one serialized ItemStack per slot. Without
 * that data, it sizes a fresh inventory from the item's ZBACKPACK_TYPE number. saveTags writes the
 * same layout back to an item, so an open inventory can be traced to its Backpack and written back
 * when closed.
 */
package main.backpack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.Settings;
import main.hezar;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class Backpack implements InventoryHolder {

	/**
	 * The inventory shown to the player, created with this object as holder so listeners can get
	 * back to it.
	 */
	Inventory inv;
	/**
	 * Sizes go up in full rows of 9, from one row (9) to six rows (54).
	 */
	final static int size_smallest = 9;
	final static int size_small = 18;
	final static int size_normal = 27;
	final static int size_big = 36;
	final static int size_large = 45;
	final static int size_biggest = 54;
	
	/**
	 * Item the contents are saved back into; only the item constructor sets it.
	 */
	ItemStack hold;
	
	/**
	 * Creates an empty six-row inventory with no source item.
	 */
	public Backpack(Player p) {
		
		inv = Bukkit.createInventory(this, size_biggest, "Рюкзак");
		
	}
	
	
	
	public Backpack(ItemStack item) {
		
		hold = item;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer data = meta.getPersistentDataContainer();
		
		// The key is tied to hezar.inst and must match the one saveTags writes under.
		NamespacedKey data_key = new NamespacedKey(hezar.inst, "ZBACKPACK_DATA");
		
		if (data.has(data_key, PersistentDataType.BYTE_ARRAY)) {
			
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(data.get(data_key, PersistentDataType.BYTE_ARRAY));
				BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
				// The first int is the slot count saveTags wrote. For example, 27 gives a
				// three-row inventory, and the loop then reads exactly 27 objects.
				inv = Bukkit.getServer().createInventory(this, dataInput.readInt(), "Рюкзак");
				for (int i = 0; i < inv.getSize(); i++) {
					// A ClassNotFoundException for one slot is printed, and the loop goes on to
					// the next slot.
					try {
						inv.setItem(i, (ItemStack) dataInput.readObject());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				dataInput.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
		
			// No saved contents yet, so the size comes from the ZBACKPACK_TYPE number on an NMS
			// copy of the item.
			net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(item);
			if (nbt_item.u().e("ZBACKPACK_TYPE")) {
				
				int type = nbt_item.u().h("ZBACKPACK_TYPE");
				
				Settings.debug("{BACKPACK} TYPE = " + type, 6);
				
				// Types 0 to 5 map to 9, 18, 27, 36, 45 and 54 slots. For example, type 3 gives
				// four rows of 36, and any other number falls back to 9.
				if (type == 0) {
					inv = Bukkit.getServer().createInventory(this, size_smallest, "Рюкзак");
				} else if (type == 1) {
					inv = Bukkit.getServer().createInventory(this, size_small, "Рюкзак");
				} else if (type == 2) {
					inv = Bukkit.getServer().createInventory(this, size_normal, "Рюкзак");
				} else if (type == 3) {
					inv = Bukkit.getServer().createInventory(this, size_big, "Рюкзак");
				} else if (type == 4) {
					inv = Bukkit.getServer().createInventory(this, size_large, "Рюкзак");
				} else if (type == 5) {
					inv = Bukkit.getServer().createInventory(this, size_biggest, "Рюкзак");
				} else {
					inv = Bukkit.getServer().createInventory(this, size_smallest, "Рюкзак");
				}				
				
			}
			
		}
		
	}
	
	/**
	 * Saves into the item captured at construction.
	 */
	public void saveTags() {
		Settings.debug("{BACKPACK} Сохранение в предмет " + hold.getItemMeta().getDisplayName());
		saveTags(hold);
	}
	
public void saveTags(ItemStack item) {
		
		try {
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
			
			// The size goes first so the constructor can build the inventory before reading slots.
			// Empty slots are written as null objects, which keeps each item at its slot index.
			dataOutput.writeInt(inv.getSize());
			// One object per slot, the layout the constructor reads.
			for (int i = 0; i < inv.getSize(); i++) {
				dataOutput.writeObject(inv.getItem(i));
			}
			dataOutput.close();
						
			byte[] datas = outputStream.toByteArray();
						
			ItemMeta meta = item.getItemMeta();
			PersistentDataContainer data = meta.getPersistentDataContainer();
					
			NamespacedKey data_key = new NamespacedKey(hezar.inst, "ZBACKPACK_DATA");
					
			data.set(data_key, PersistentDataType.BYTE_ARRAY, datas);
			
			// getItemMeta hands back a copy, so the new data reaches the item only when the meta
			// is set back.
			item.setItemMeta(meta);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	public ItemStack getItem() {
		return hold;
	}
	
	@Override
	public Inventory getInventory() {
		return inv;
	}

}
