/*
 * Adds a marker item to the last slot of every chest inventory when it opens. On close, it clears
 * that slot only if the item there carries the DROP_TO_CHEST integer persistent-data key. While
 * the chest is open, a click on a tagged item moves matching items from the clicker's storage
 * slots into the chest. A left click only tops up chest stacks that are similar and not yet full.
 * A shift-left click does the same, and then puts any remainder into free slots when the chest
 * already holds that kind of item. The open, close and click handlers all rely on that same plugin
 * key, and the helpers below split amounts into stacks or remove counted amounts from a player's
 * inventory.
 */
package main.Sorter;

import java.util.ArrayList;
import java.util.List;

import main.Futh.StaticItem;
import main.Settings;
import main.hezar;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class SorterListener implements Listener {

	@EventHandler
	public void onInventoryOpenEvent(InventoryOpenEvent e) {
		if(e.getInventory().getHolder() instanceof Chest || e.getInventory().getHolder() instanceof DoubleChest) {
			Inventory inv = e.getInventory();
			// Slot 26 is the last of a single chest's 27 slots and 53 the last of a double chest's
			// 54, so the marker goes in the bottom-right corner.
			int slot_num = 26;
			if(inv.getHolder() instanceof DoubleChest)
				slot_num = 53;
			// The marker is placed only into an empty slot, so an item a player stored there is
			// kept and no marker appears in that chest.
			if(inv.getItem(slot_num) == null) {
				ItemStack drop_to_chest = StaticItem.DROP_TO_CHEST.toItem();
				inv.setItem(slot_num, drop_to_chest);
			}
		}
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		if(e.getInventory().getHolder() instanceof Chest || e.getInventory().getHolder() instanceof DoubleChest) {
			Inventory inv = e.getInventory();
			int slot_num = 26;
			if(inv.getHolder() instanceof DoubleChest)
				slot_num = 53;
			ItemStack item = inv.getItem(slot_num);
			if(item == null)
				return;
			ItemMeta meta = item.getItemMeta();
			// The key is rebuilt from the plugin instance on each call, and an equal key is what
			// the click handler checks as well.
			NamespacedKey drop_key = new NamespacedKey(hezar.inst,"DROP_TO_CHEST");
			// Only an item carrying this key is cleared, so an ordinary item left in the last slot
			// survives closing.
			if(meta != null && meta.getPersistentDataContainer().has(drop_key, PersistentDataType.INTEGER))
				inv.clear(slot_num);
		}
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Clicks with no action, events already cancelled by another listener, and clicks on empty
		// slots return before any inventory is touched.
		InventoryAction act = e.getAction();
		if(act == InventoryAction.NOTHING)
			return;
		if(e.isCancelled())
			return;
		if(e.getCurrentItem() == null)
			return;
		if(e.getClickedInventory().getHolder() instanceof Chest || e.getClickedInventory().getHolder() instanceof DoubleChest) {
			ItemStack check = e.getCurrentItem();
			ItemMeta meta = check.getItemMeta();
			NamespacedKey drop_key = new NamespacedKey(hezar.inst,"DROP_TO_CHEST");
			if(meta == null)
				return;
			if(meta.getPersistentDataContainer().has(drop_key, PersistentDataType.INTEGER)) {
				// Cancelling keeps the marker itself from being picked up or moved by this click.
				e.setCancelled(true);
				Settings.debug("{SORTER} ClickedInv size = " + e.getClickedInventory().getSize(),6);
				 Settings.debug("{SORTER} Inv size = " + e.getInventory().getSize(),6);
				Settings.debug("{SORTER} Player Inv size = " + e.getWhoClicked().getInventory().getSize(),6);
				Inventory chest = e.getClickedInventory();
				PlayerInventory inv = e.getWhoClicked().getInventory();
				// A left click only merges into partial chest stacks and never fills empty chest
				// slots.
				if(e.getClick() == ClickType.LEFT) {
					for(ItemStack item : inv.getStorageContents()) {
						if(item == null)
							continue;
						for(ItemStack in_item : chest.getContents()) {
							if(item == null)
								break;
							if(in_item == null)
								continue;
							if(in_item.isSimilar(item)) {
								if(in_item.getMaxStackSize() == 1)
									continue;
								if(in_item.getMaxStackSize() <= in_item.getAmount())
									continue;
								// Room left in the chest stack, for example 64 - 50 = 14.
								int can_drop = in_item.getMaxStackSize() - in_item.getAmount();
								Settings.debug("{SORTER} can_drop = " + can_drop, "c");
								Settings.debug("{SORTER} item amount = " + item.getAmount(), "c");
								// If the whole player stack fits, it is merged, taken from the
								// player, and the scan moves on to the next player stack.
								if(can_drop >= item.getAmount()) {
									can_drop -= item.getAmount();
									Settings.debug("{SORTER} can_drop after decr = " + can_drop, "c");
									Settings.debug("{SORTER} in_item amount before = " + in_item.getAmount(), "c");
									in_item.setAmount(in_item.getAmount() + item.getAmount());
									Settings.debug("{SORTER} in_item amount after = " + in_item.getAmount(), "c");
									inv.removeItem(item);
									item = null;
									break;
								}
								// Otherwise the chest stack is filled to its maximum and the rest
								// keeps looking, for example a player stack of 20 into 50/64
								// leaves 6 for later similar chest stacks.
								item.setAmount(item.getAmount() - can_drop);
								in_item.setAmount(in_item.getAmount() + can_drop);
								
							}
						}
					}
				} else if(e.getClick() == ClickType.SHIFT_LEFT) {
					Settings.debug("{SORTER} ШИФТ РОБИТ!",6);
					for(ItemStack item : inv.getStorageContents()) {
						if(item == null)
							continue;
						// has_sim records that a similar chest stack was met but could not take
						// everything, and has_space counts empty chest slots seen in the scan.
						boolean has_sim = false;
						int has_space = 0;
						for(ItemStack in_item : chest.getContents()) {
							if(item == null)
								break;
							if(in_item == null) {
								has_space++;
								continue;
							}
							if(in_item != null && in_item.isSimilar(item)) {
								if(in_item.getMaxStackSize() == 1) {
									has_sim = true;
								} else if(in_item.getMaxStackSize() <= in_item.getAmount()) {
									has_sim = true;
								} else {
									int can_drop = in_item.getMaxStackSize() - in_item.getAmount();
									if(can_drop >= item.getAmount()) {
										can_drop -= item.getAmount();
										in_item.setAmount(in_item.getAmount() + item.getAmount());
										inv.removeItem(item);
										item = null;
										// A full merge clears has_sim, and with item null nothing
										// more happens for this stack.
										has_sim = false;
									} else {
										item.setAmount(item.getAmount() - can_drop);
										in_item.setAmount(in_item.getAmount() + can_drop);
										has_sim = true;
									}
								}
							}
						}
						// The remainder goes to free slots only when the chest already holds that
						// kind of item, so shift-left never brings new item types into the chest.
						if(item != null && has_sim && has_space > 0) {
							Settings.debug("{SORTER} Доработка!",6);
							chest.addItem(item);
							inv.removeItem(item);
							item = null;
						}
					}
				}
				Settings.debug("{SORTER} Дроп завершён!",6);
			}
		}
		
			
		
	}
	
	/**
	 * Adds amount as stacks of the item's max size, for example 100 with max 64 gives raz_to = 1 +
	 * 1 = 2, adding 64 and then 36; an amount of zero adds nothing.
	 */
	static void giveItems(Inventory inv, ItemStack item, int amount) {
		int am = amount;
		int max_size = item.getMaxStackSize();
		//вычисление количества стаков
		int raz_to = am / max_size; 
		if(am % max_size != 0)
			raz_to++;
		for(int i = 0; i < raz_to; i++) {
			int now_am_to = max_size;
			if(am < max_size)
				now_am_to = am;
			ItemStack to = new ItemStack(item);
			to.setAmount(now_am_to);
			Settings.debug("Хуета получается(2): " + to.getAmount());
			inv.addItem(to);
			am -= max_size;
		}
		
	}
	
	/**
	 * Takes amount units of items similar to im from storage slots in order, shrinking the last
	 * stack it touches; for example, amount 10 over stacks of 4 and 64 removes the 4 and leaves
	 * 58.
	 */
	void removeVanillaItem(PlayerInventory pi, ItemStack im, int amount) {
		int am = amount;
		for(ItemStack item : pi.getStorageContents()) {
			if(item == null)
				continue;
			if(item.isSimilar(im)) {
				int itemam = item.getAmount();
				if(am <= 0)
					return;
				if(itemam > am) {
					item.setAmount(itemam - am);
					return;
				} else {
					pi.removeItem(item);
					am = am-itemam;
					if(am <= 0)
						return;
				}
			}
		}
	}
	
	/**
	 * Works like removeVanillaItem, but a stack is matched by reading an NBT copy with the type
	 * key and the id key and comparing the results with type and s. It returns what was taken, and
	 * a split stack is recorded as a copy holding only the removed count; for example, amount 5
	 * over stacks of 3 and 8 returns the 3 and a copy of 2, leaving 6.
	 */
	List<ItemStack> removeItemWithNBT(PlayerInventory pi, int amount, String s, String type) {
		int am = amount;
		List<ItemStack> deleted = new ArrayList<>();
		for(ItemStack item : pi.getStorageContents()) {
			if(item == null)
				continue;
			net.minecraft.world.item.ItemStack stack = CraftItemStack.asNMSCopy(item);
			NBTTagCompound nbtbase = stack.u(); 
			if(nbtbase.e("MMOITEMS_ITEM_TYPE")) {
				if(nbtbase.c("MMOITEMS_ITEM_TYPE").e_().equals(type)) {
					if(nbtbase.e("MMOITEMS_ITEM_ID")) {
						if(nbtbase.c("MMOITEMS_ITEM_ID").e_().equals(s)) {
							
							int itemam = item.getAmount();
							Settings.debug("Тест, хуест." + "[] am=" + am +
									" кол-во в стаке=" + itemam);
							// An amount of zero or less returns the empty list at the first
							// matching stack, with nothing removed.
							if(am <= 0)
								return deleted;
							if(itemam > am) {
								item.setAmount(itemam - am);
								ItemStack deleted_item = new ItemStack(item);
								deleted_item.setAmount(am);
								deleted.add(deleted_item);
								return deleted;
							} else {
								pi.removeItem(item);
								deleted.add(item);
								am = am-itemam;
								if(am <= 0)
									return deleted;
							}
						}
					}
				}
			}
			
		}
		return deleted;
	}
	
}
