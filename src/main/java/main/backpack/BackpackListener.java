/*
 * Handles player events for two kinds of backpack and a remote-chest item. A right click in the
 * air with a ZBACKPACK_TYPE item fires OpenBackpackEvent, which onOpenBackpack turns into a
 * Backpack built from the item; onInventoryClose saves that Backpack back into the item. A
 * ZARJ_BACKPACK_TYPE item is looked up in ZBackpackManager by its stored UUID, or created there on
 * first use. Clicks inside either backpack kind are filtered so backpack items can't be moved. A
 * ZCHEST item is bound to a chest by right-clicking the chest, then opens that chest from a
 * distance when the player right-clicks the air.
 */
package main.backpack;

import Configs.Errors;

import io.lumine.mythic.lib.api.item.NBTItem;

import java.time.LocalDateTime;

import main.Settings;
import main.backpack.reserve.ZBackpack;
import main.backpack.reserve.ZBackpackManager;
import main.events.OpenBackpackEvent;
import main.hezar;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BackpackListener implements Listener {
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		// Sent on join: messages sent while logging in never reach the client.
		Player p = e.getPlayer();
		
		if (!ZBackpackManager.hasMassage(p)) {
			return;
		}
		
		// The lines that follow are the entries ZBackpackManager holds for this player.
		p.sendMessage("§4Некоторые ваши рюкзаки скоро будут очищенны!");
		p.sendMessage("§4Рюкзаки автоматически очищаются, если не открывались дольше 60-ти дней!");
		for(String s : ZBackpackManager.getMassage(p)) {
			p.sendMessage("§4" + s);
		}
		
	}
	
	@EventHandler
	public void InventoryMove(InventoryMoveItemEvent e) {
	}
	
	@EventHandler
	public void InventoryClick(InventoryClickEvent e) {
		
		Inventory inv = e.getInventory();
		// Only inventories held by one of the two backpack kinds are checked.
		if (!(inv.getHolder() instanceof Backpack) && !(inv.getHolder() instanceof ZBackpack)) {
			return;
		}
		
		// A click already cancelled by an earlier handler is left alone.
		if (e.isCancelled()) {
			Settings.debug("{BACKPACK} ДЕЙСТВИЕ ОТМЕНЕНО РАНЕЕ!", 4);
			return;
		}
		
		if (e.getAction() == InventoryAction.NOTHING) {
			return;
		}
		
		ItemStack item = e.getCurrentItem();
		
		// A hotbar-number swap moves an item that getCurrentItem does not show, so it is refused
		// outright when it lands in the backpack.
		if (e.getClick() == ClickType.NUMBER_KEY && (e.getClickedInventory().getHolder() instanceof Backpack || e.getClickedInventory().getHolder() instanceof ZBackpack)) {
			e.getWhoClicked().sendMessage("§4Не нажимайте на клавиши быстрого доступа в инвентаре рюкзака!");
			e.setCancelled(true);
			return;
		}
		
		// A click on an item with either backpack tag is cancelled, whichever side of the open
		// backpack view it is on.
		net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(item);
		if (nbt_item.u().e("ZBACKPACK_TYPE") || nbt_item.u().e("ZARJ_BACKPACK_TYPE")) {
			
			e.getWhoClicked().sendMessage("§4Не трожь рюкзак!");
			e.setCancelled(true);
			
		}
		
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		
		Inventory inv = e.getInventory();
		// Only item-stored backpacks are saved here; a ZBackpack is not handled by this method.
		if (!(inv.getHolder() instanceof Backpack)) {
			return;
		}
		
		// saveTags writes into the ItemStack that was passed in when the backpack was opened.
		Backpack backpack = (Backpack) inv.getHolder();
		backpack.saveTags();
		
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		
		Action act = e.getAction();
		
		// Only right clicks in the air open backpacks; clicks on blocks pass through.
		if (act != Action.RIGHT_CLICK_AIR) {
			return;
		}
		
		if (!e.hasItem()) {
			return;
		}
		
		ItemStack item = e.getItem();
		
		NBTItem nbt_item = NBTItem.get(item);
		if (!nbt_item.hasTag("ZBACKPACK_TYPE") && !nbt_item.hasTag("ZARJ_BACKPACK_TYPE")) {
			return;
		}
		
		// ZBACKPACK_TYPE is tested first, so an item with both tags opens as an item-stored
		// backpack.
		if (nbt_item.hasTag("ZBACKPACK_TYPE")) {
		
			// Opening goes through OpenBackpackEvent, which onOpenBackpack in this class handles.
			OpenBackpackEvent event = new OpenBackpackEvent(item, act, e.getPlayer());
			Bukkit.getPluginManager().callEvent(event);
		
		} else if (nbt_item.hasTag("ZARJ_BACKPACK_TYPE")) {
			
			if (nbt_item.hasTag("ZARJ_BACKPACK_UUID")) {
				
				String uuid_s = nbt_item.getString("ZARJ_BACKPACK_UUID");
				if (ZBackpackManager.hasBackpack(uuid_s)) {
					ZBackpack bp = ZBackpackManager.getBackpack(uuid_s);
					// Records the time of opening on the stored backpack before showing it.
					bp.updateDate(LocalDateTime.now());
					e.getPlayer().openInventory(bp.getInventory());
				} else {
					Errors.error("Несуществующий UUID рюкзака!");
					e.getPlayer().sendMessage("§4Ошибка открытия рюкзака, не найден такой рюкзак, если вы уверены, что все должно работать, обратитесь к администрации сервера!");
				}
				
			} else {
				
				// The item has no UUID yet, so the first open creates a backpack, which is
				// registered with the player's name.
				ZBackpack bp = ZBackpackManager.createAndReturnBackpack(item, e.getPlayer().getName());
				e.getPlayer().openInventory(bp.getInventory());
				
			}
			
		}
		
	}
	
	@EventHandler
	public void onChester(PlayerInteractEvent e) {
		
		if (!e.hasItem()) {
			return;
		}
		
		ItemStack item = e.getItem();
		net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(item);
		if (nbt_item.u().e("ZCHEST")) {
			
			Action act = e.getAction();
			
			Settings.debug("---------------------------------", "c");
			Settings.debug(act.name(), "c");
			Settings.debug("---------------------------------", "c");
			
			ItemMeta meta = item.getItemMeta();
			NamespacedKey loc = new NamespacedKey(hezar.inst, "ZCHEST_LOC");
			
			if (act == Action.RIGHT_CLICK_AIR && meta.getPersistentDataContainer().has(loc, PersistentDataType.STRING)) {
				
				// stored as "world:x,y,z"
				String loc_s = meta.getPersistentDataContainer().get(loc, PersistentDataType.STRING);
				// For example, "world:10,64,-5" gives the world name "world" and the coordinates
				// 10, 64 and -5.
				String world_s = loc_s.split(":")[0];
				String[] other = loc_s.split(":")[1].split(",");
				// The chest's world may have been unloaded or renamed since.
				if (Bukkit.getWorld(world_s) == null) { return; }
				
				Block block = Bukkit.getWorld(world_s).getBlockAt(Integer.parseInt(other[0]), Integer.parseInt(other[1]), Integer.parseInt(other[2]));
				// The block is checked on each use, so a bound chest that has since been removed
				// just opens nothing.
				if (block.getState() instanceof Chest) {
					// A synthetic click on the chest lets other listeners deny access as if the
					// player stood there; the chest opens unless the block use is DENY.
					PlayerInteractEvent ev = new PlayerInteractEvent(e.getPlayer(), Action.RIGHT_CLICK_BLOCK, item, block, BlockFace.SELF);
					Bukkit.getPluginManager().callEvent(ev);
					if (ev.useInteractedBlock() != Event.Result.DENY) {
						Chest chest = (Chest) block.getState();
						Inventory inv = chest.getInventory();
						e.getPlayer().openInventory(inv);
					}
				}
				Settings.debug(block.getLocation().toString(), "2");
			} else if (act == Action.RIGHT_CLICK_BLOCK) {
				
				// Right-clicking a chest binds the item to it. The location is saved in the same
				// "world:x,y,z" form the branch above parses.
				Block block = e.getClickedBlock();
				if (block.getType() != Material.CHEST) {
					e.getPlayer().sendMessage("§4Необходимо кликнуть по сундуку!");
					return;
				}
				Location location = block.getLocation();
				String loc_s = location.getWorld().getName()+":"+location.getBlockX()+","+location.getBlockY()+","+location.getBlockZ();
				meta.getPersistentDataContainer().set(loc, PersistentDataType.STRING, loc_s);
				// The meta is set back for the same reason as in Backpack.saveTags: the change is
				// on a copy.
				item.setItemMeta(meta);
				
			} else if (act == Action.RIGHT_CLICK_AIR){
				e.getPlayer().sendMessage("§4Нет привязанного сундука!");
				return;
			}
			
			// Left clicks with a ZCHEST item fall through to here and do nothing.
			return;
			
		}
	}
	
	@EventHandler
	public void onChesterCHECK(PlayerInteractEvent e) {
		
		if (e.getClickedBlock() != null && e.getClickedBlock().getType() == Material.CHEST) {
		
			Settings.debug("---------------------------------", "c");
			Settings.debug(e.getAction().name(), "c");
			Settings.debug(e.getPlayer().getName(), "c");
			Settings.debug("---------------------------------", "c");
			
		}
		
		
		
	}
	
	@EventHandler
	public void onOpenBackpack(OpenBackpackEvent e) {
		
		Settings.debug("{BACKPACK} Эвент открытия бэкпака успешен!", 6);
		// A new Backpack is built from the item on each open, so its contents are read fresh from
		// ZBACKPACK_DATA every time.
		e.getPlayer().openInventory(new Backpack(e.getItem()).getInventory());
		
	}
	
}
