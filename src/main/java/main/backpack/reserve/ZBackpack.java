/*
 * Backs a player backpack with a Bukkit inventory that this object also holds, and ties it to an
 * item through a random UUID written into the item's NBT. One constructor creates a fresh backpack
 * from an item and sizes the inventory from the item's type tag. The other rebuilds a saved
 * backpack from bytes made by toByte, which writes the slot count followed by a ZBackpackLoader
 * snapshot. The date fields record creation and last opening, and both are formatted with one
 * shared day-month-year pattern.
 */
package main.backpack.reserve;

import io.lumine.mythic.lib.api.item.ItemTag;
import io.lumine.mythic.lib.api.item.NBTItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import main.Settings;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class ZBackpack implements InventoryHolder {

	/**
	 * Null until a constructor assigns it, and it stays null when the type tag matches no case or
	 * when byte reading fails before the inventory is created.
	 */
	Inventory inv;
	
    /**
     * Slot counts are multiples of nine, from one to six chest rows.
     */
    static final int size_smallest = 9;
    
    static final int size_small = 18;
    
    static final int size_normal = 27;
    
    static final int size_big = 36;
    
    static final int size_large = 45;
    
    static final int size_biggest = 54;
    
	/**
	 * NBT key read from the item to choose the inventory size.
	 */
	static final String NBT_TYPE = "ZARJ_BACKPACK_TYPE";
	
	/**
	 * NBT key under which the backpack's UUID is written onto its item; ZBackpackCMD writes the
	 * same literal key when it gives an item.
	 */
	static final String NBT_UUID = "ZARJ_BACKPACK_UUID";
    
    static DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    
    LocalDateTime created = LocalDateTime.now();
    
    LocalDateTime last_open;
    
    String creator = "admin";
    
    UUID uuid;
    
    public ZBackpack(ItemStack item, String name) {
    	uuid = UUID.randomUUID();
    	created = LocalDateTime.now();
    	last_open = LocalDateTime.now();
    	creator = name;
    	// The NBT wrapper works on its own copy, so only the item meta is copied back below; after
    	// that the caller's ItemStack carries the UUID tag.
    	NBTItem nbt_item = NBTItem.get(item);
    	int type = nbt_item.getInteger(NBT_TYPE);
    	String s_uuid = uuid.toString();
    	ItemTag item_tag = new ItemTag(NBT_UUID, s_uuid);
    	nbt_item.addTag(item_tag);
    	item.setItemMeta(nbt_item.toItem().getItemMeta());
		// Type values 0 to 5 pick 9, 18, 27, 36, 45 or 54 slots, and 6 also gives 9, so type 3
		// yields 36 slots, four rows. Any other value leaves inv null.
		switch (type) {
		case 0 -> {
			inv = Bukkit.getServer().createInventory(this, size_smallest, "Рюкзак"); //$NON-NLS-1$
		}
		case 1 -> {
			inv = Bukkit.getServer().createInventory(this, size_small, "Рюкзак"); //$NON-NLS-1$
		}
		case 2 -> {
			inv = Bukkit.getServer().createInventory(this, size_normal, "Рюкзак"); //$NON-NLS-1$
		}
		case 3 -> {
			inv = Bukkit.getServer().createInventory(this, size_big, "Рюкзак"); //$NON-NLS-1$
		}
		case 4 -> {
			inv = Bukkit.getServer().createInventory(this, size_large, "Рюкзак"); //$NON-NLS-1$
		}
		case 5 -> {
			inv = Bukkit.getServer().createInventory(this, size_biggest, "Рюкзак"); //$NON-NLS-1$
		}
		case 6 -> {
			inv = Bukkit.getServer().createInventory(this, size_smallest, "Рюкзак"); //$NON-NLS-1$
		}
		}
    }
    
    /**
     * Expects the layout toByte writes: an int slot count, then a ZBackpackLoader object. On
     * ClassNotFoundException the inventory exists but the fields keep their defaults with uuid
     * null, which load uses to skip the file. On IOException inv may stay null as well.
     */
    public ZBackpack(byte[] data) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        try {
			BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
			// The inventory is sized from the leading int, not from the loader's own size field.
			inv = Bukkit.getServer().createInventory(this, dataInput.readInt(), "Рюкзак"); //$NON-NLS-1$
			try {
				ZBackpackLoader loader = (ZBackpackLoader)dataInput.readObject();
				last_open = loader.last_open;
				created = loader.created;
				creator = loader.creator;
				uuid = UUID.fromString(loader.uuid);
				// setContents fills the slots in order from the saved array, whose length equals
				// the size read above when the bytes came from toByte.
				inv.setContents(loader.items);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	        dataInput.close();
	        inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Takes the contents array from the live inventory at call time.
     */
    public ZBackpackLoader toLoader() {
    	return new ZBackpackLoader(uuid.toString(),creator,created,last_open,inv.getContents(),inv.getSize());
    }
    
    /**
     * Returns null if writing fails with IOException. Saved files hold this array exactly, and the
     * byte[] constructor reads it back.
     */
    public byte[] toByte() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    	byte[] bytes = null;
        try {
			BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
			dataOutput.writeInt(inv.getSize());
			dataOutput.writeObject(toLoader());
			bytes = outputStream.toByteArray();
			Settings.debug("{ZBP} bytes size on save = " + bytes.length, 36); //$NON-NLS-1$
			dataOutput.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
    }
    
    public UUID getUUID() {
    	return uuid;
    }
    
    public String getStringUUID() {
    	return uuid.toString();
    }
    
    /**
     * Only this method moves last_open after construction, and load measures a backpack's age from
     * that value.
     */
    public void updateDate(LocalDateTime new_time) {
    	last_open = new_time;
    }
    
    public String getCreator() {
    	return creator;
    }
    
    public LocalDateTime getWhenCreate() {
    	return created;
    }
    
    public LocalDateTime getLastUpdate() {
    	return last_open;
    }
    
    public String getCreateDate() {
    	return created.format(formatter);
    }
    
    public String getLastDate() {
    	return last_open.format(formatter);
    }
    
	/**
	 * The same Inventory instance is returned each time, so edits made through an opened view
	 * change the contents that save writes.
	 */
	@Override
	public Inventory getInventory() {
		return inv;
	}

}
