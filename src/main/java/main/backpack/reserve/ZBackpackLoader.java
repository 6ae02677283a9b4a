/*
 * Serializable snapshot of a backpack: its UUID as text, the creator's name, creation and
 * last-open times, slot contents and slot count. ZBackpack.toByte writes it, and the byte[]
 * constructor reads it back field by field.
 */
package main.backpack.reserve;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.bukkit.inventory.ItemStack;

public class ZBackpackLoader implements Serializable {
	
	/**
	 * Kept fixed so that files written earlier stay readable while field changes remain
	 * serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ItemStack is not java.io.Serializable, so this object is written through
	 * BukkitObjectOutputStream, which handles Bukkit's configuration-serializable items.
	 */
	ItemStack[] items;
	
	LocalDateTime created;
	
	LocalDateTime last_open;
	
	String creator;
	
	String uuid;
	
	/**
	 * Stored, but ZBackpack reads the size from the int written before this object.
	 */
	int size;
	
	ZBackpackLoader (String uuid_str, String creator_name, LocalDateTime created_time, LocalDateTime last_open_time, ItemStack[] items_arr, int size_value) {
		uuid = uuid_str;
		creator = creator_name;
		created = created_time;
		last_open = last_open_time;
		items = items_arr;
		size = size_value;
	}
	
    public ItemStack[] getItems() {
		return items;
	}
    
    public int getSize() {
    	return size;
    }
    
    public String getStringUUID() {
    	return uuid.toString();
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
}
