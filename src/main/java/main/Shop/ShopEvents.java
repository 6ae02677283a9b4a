/*
 * Runs the NPC shop: a right-click on a registered NPC opens the shop's first page, and clicks
 * inside a ZShopInventory are cancelled and read as trades or page turns. The clicked icon's
 * persistent data gives the shop, page and slot ids and the price and payout, which lead to a
 * TradeSlot. A trade then checks permission, money, items and free room before it gives items,
 * takes items and moves money through ZEconomy. Copper, silver and gold MMOItems coins (1 silver =
 * 64 copper) can be broken into smaller coins when the exact coins are missing. Inventory
 * counting, giving and removing helpers sit below the two handlers.
 */
package main.Shop;

import java.util.ArrayList;
import java.util.List;

import main.Futh.ZItem;
import main.Settings;
import main.Utils.ZEconomy;
import main.hezar;

import net.Indyuce.mmoitems.MMOItems;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ShopEvents implements Listener {
	@EventHandler
	public void InventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		boolean is_shop = false;

		// Only clicks in shop inventories are handled, and each of them is cancelled before any
		// other check, so even a click on an empty slot cannot move items.
		if (!(e.getInventory().getHolder() instanceof ZShopInventory)) {
			return;
		} else {
			e.setCancelled(true);
			is_shop = true;
		}

		if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null) {
			return;
		}

		boolean is_shift_right = false;

		if (e.isShiftClick() && e.isRightClick()) {
			is_shift_right = true;
		}

		ItemStack clicked_i = e.getCurrentItem();

		// The keys read the data stored on the shop icons; SHOP_NEXT and SHOP_BACK mark the page
		// buttons, and SHOP_SHIFT marks a trade that refuses bulk buying.
		NamespacedKey slotkey = new NamespacedKey(hezar.inst, "SLOT_ID");
		NamespacedKey pagekey = new NamespacedKey(hezar.inst, "PAGE_ID");
		NamespacedKey shopkey = new NamespacedKey(hezar.inst, "SHOP_ID");
		NamespacedKey pricekey = new NamespacedKey(hezar.inst, "SHOP_PRICE");
		NamespacedKey moneykey = new NamespacedKey(hezar.inst, "SHOP_MONEY");
		NamespacedKey huykey = new NamespacedKey(hezar.inst, "SHOP_NEXT");
		NamespacedKey backkey = new NamespacedKey(hezar.inst, "SHOP_BACK");
		NamespacedKey shiftkey = new NamespacedKey(hezar.inst, "SHOP_SHIFT");

		// The keys are tested in order: a trade icon wins over a next button, and that wins over a
		// back button.
		if (clicked_i.getItemMeta().getPersistentDataContainer().has(slotkey, PersistentDataType.INTEGER)) {

			Settings.debug("Охуеть");

			// A trade icon must carry the page, shop, price and money keys as well, because each
			// value is unboxed straight into a primitive.
			int trade_id = clicked_i.getItemMeta().getPersistentDataContainer().get(slotkey,
					PersistentDataType.INTEGER);
			int page_id = clicked_i.getItemMeta().getPersistentDataContainer().get(pagekey, PersistentDataType.INTEGER);
			int shop_id = clicked_i.getItemMeta().getPersistentDataContainer().get(shopkey, PersistentDataType.INTEGER);

			double price = clicked_i.getItemMeta().getPersistentDataContainer().get(pricekey,
					PersistentDataType.DOUBLE);

			double money = clicked_i.getItemMeta().getPersistentDataContainer().get(moneykey,
					PersistentDataType.DOUBLE);
			// A SHOP_SHIFT icon turns a shift-right-click back into a single trade.
			if (is_shift_right) {
				if (clicked_i.getItemMeta().getPersistentDataContainer().has(shiftkey, PersistentDataType.BYTE)) {
					is_shift_right = false;
					Settings.debug("{SHOP} IS OVER");
				}
			}

			ZShopMain shop = ZShopManager.getShopById(shop_id);
			ZShopInventory page = shop.pages.get(page_id);
			TradeSlot slot = page.slots.get(trade_id);

			// Players are refused only when the slot needs a permission and one is set; a slot
			// with need_perm but no perm lets everyone trade.
			if (slot.need_perm) {
				if (slot.perm != null && !p.hasPermission(slot.perm)) {
					p.sendMessage("§4У вас нет прав это покупать!");
					if(slot.perm_desc != null) {p.sendMessage(slot.perm_desc);}
					return;
				}
			}

			// With nothing to pay in items, the slot sells its "to" items for money alone. Here a
			// zero price is refused, unlike the item-trade path below.
			if (slot.from.isEmpty()) {
				if (slot.to.isEmpty()) {
					return;
				}

				if (price == 0) {
					p.sendMessage("§4Жулик, не воруй!.");
					return;
				} else if (ZEconomy.economy.getBalance(p) < price) {
					p.sendMessage("§4Не хватает денег!.");
					return;
				}

				int can_take = howMuchTrade(p.getInventory(), slot.to);

				if (can_take == 0) {
					p.sendMessage("Место бы не помешало");
					return;
				}

				if (is_shift_right) {
					// Bulk count is what the balance buys, capped by free room. For example, a
					// balance of 100 and a price of 30 give 3 trades; if only 2 fit, 2 are done.
					int colvo_raz = (int) (ZEconomy.economy.getBalance(p) / price);

					if (can_take < colvo_raz) {
						colvo_raz = can_take;
					}

					ZEconomy.economy.withdrawPlayer(p, price * colvo_raz);

					if (money > 0) {
						ZEconomy.economy.depositPlayer(p, money * colvo_raz);
					}

					// zto holds the items that are handed out, while "to" is used only to measure
					// room.
					for (ZItem to : slot.zto) {
						ItemStack item = to.getItemStack();
						giveItems(p.getInventory(), item, item.getAmount() * colvo_raz);
					}
				} else {
					ZEconomy.economy.withdrawPlayer(p, price);

					if (money > 0) {
						ZEconomy.economy.depositPlayer(p, money);
					}

					for (ZItem to : slot.zto) {
						// A single trade adds each item as it is, with no split into stacks.
						p.getInventory().addItem(to.getItemStack());
					}
				}

				return;
			}

			// trades is the number of trades a shift-click may do; skok_price is how many the
			// balance covers.
			int trades = 0;
			int skok_price = 0;
			boolean need_price = false;
			double p_balance = ZEconomy.economy.getBalance(p);

			if (price > 0) {
				need_price = true;
				if (p_balance < price) {
					p.sendMessage("§4Не хватает денег!");
					return;
				}
				// The cast floors the count: a balance of 95 at price 30 allows 3 trades.
				skok_price = (int) (p_balance / price);
			}

			// How many full sets of "from" items the player holds, as whole trades.
			int can_sale = howMuchSale(p.getInventory(), slot.from);

			boolean have_one_convert = false;

			// With no full set of items, the trade can still go ahead if the missing part is
			// copper or silver coins that can be made by breaking bigger coins.
			if (can_sale == 0) {
				if (!needMonets(slot.from)) {
					p.sendMessage("§4Не хватает предметов!");
					return;
				}

				// This path goes on only when hasEnoughMonets returns false.
				if (hasEnoughMonets(p.getInventory(), slot.from)) {
					p.sendMessage("§4Не хватает предметов!");
					return;
				}

				have_one_convert = canSaleWithConvert(p.getInventory(), slot.from);

				if (!have_one_convert) {
					p.sendMessage("§4Не хватает предметов!");
					return;
				}

				// Conversion gives back change coins, so the room for them and for the "to" items
				// is checked first.
				have_one_convert = canTradeWithConvert(p.getInventory(), slot);

				if (!have_one_convert) {
					p.sendMessage("§4Не хватает место под конвертацию!");
					return;
				}

				// A coin conversion always runs as exactly one trade.
				trades = 1;
			} else {
				trades = can_sale;
			}

			// The price cap applies only when there is a price; without one, skok_price stays 0
			// and is ignored.
			if (need_price) {
				if (skok_price < trades) {
					trades = skok_price;
				}
			}

			if (!slot.to.isEmpty()) {

				Settings.debug("Колво предметов для");

				int can_take = howMuchTrade(p.getInventory(), slot.to);

				if (can_take == 0) {
					p.sendMessage("Место бы не помешало");
					return;
				}

				// Room for the "to" items is the last cap, so trades is the smallest of items
				// held, money and room.
				if (can_take < trades) {
					trades = can_take;
				}

				for (ZItem to : slot.zto) {

					ItemStack item = to.getItemStack();

					// A conversion trade or a plain click hands out one set; only a plain shift
					// trade hands out trades sets.
					if (is_shift_right && !have_one_convert) {

						giveItems(p.getInventory(), item, item.getAmount() * trades);

					} else {
						p.getInventory().addItem(item);
					}
				}
			}

			// Items are taken after the rewards are given, and the conversion path removes coins
			// through its own method that makes change.
			if (!have_one_convert) {
				for (ItemStack item : slot.from) {

					if (is_shift_right) {

						removeVanillaItem(p.getInventory(), item, item.getAmount() * trades);

					} else {
						removeVanillaItem(p.getInventory(), item, item.getAmount());
					}
				}
			} else {
				removeItemsWithConvert(p.getInventory(), slot.from);
			}

			// Money moves once per trade, and only a plain shift trade multiplies it.
			if (is_shift_right && !have_one_convert) {
				if (need_price) {
					ZEconomy.economy.withdrawPlayer(p, price * trades);
				}

				if (money > 0) {
					ZEconomy.economy.depositPlayer(p, money * trades);
				}
			} else {
				if (need_price) {
					ZEconomy.economy.withdrawPlayer(p, price);
				}
				if (money > 0) {
					ZEconomy.economy.depositPlayer(p, money);
				}
			}
		} else if (clicked_i.getItemMeta().getPersistentDataContainer().has(huykey, PersistentDataType.INTEGER)) {
			// If next page

			int page_id = clicked_i.getItemMeta().getPersistentDataContainer().get(pagekey, PersistentDataType.INTEGER);

			// Page buttons find the shop by its open inventory, not by SHOP_ID, and read the
			// neighbour page by index from pages.
			ZShopMain shop = ZShopManager.getShopByInv(e.getInventory());
			ZShopInventory new_page = shop.pages.get(page_id + 1);

			p.openInventory(new_page.getInventory());

		} else if (clicked_i.getItemMeta().getPersistentDataContainer().has(backkey, PersistentDataType.INTEGER)) {

			int page_id = clicked_i.getItemMeta().getPersistentDataContainer().get(pagekey, PersistentDataType.INTEGER);

			ZShopMain shop = ZShopManager.getShopByInv(e.getInventory());
			ZShopInventory new_page = shop.pages.get(page_id - 1);

			p.openInventory(new_page.getInventory());
		}

	}

	@EventHandler
	void NPCShopEvent(NPCRightClickEvent e) {
		// Only NPCs registered with ZShopManager open a shop; every other NPC click is ignored.
		int npc_id = e.getNPC().getId();
		Settings.debug("Нажал на непися, его id = " + npc_id);
		if (!ZShopManager.checkNPC(npc_id)) {
			Settings.debug("Не тот id ");
			return;
		}

		ZShopMain shop = ZShopManager.getShopByNPC(npc_id);
		ZShopInventory shop_page = shop.getFirstPage();

		// As with trade slots, the check is skipped when the shop needs a permission but has none
		// set.
		if (shop.needPerm()) {
			if (shop.perm != null && !e.getClicker().hasPermission(shop.perm)) {
				e.getClicker().sendMessage("§4У вас нет прав покупать в этом магазине!");
				if (shop.perm_desc != null) {e.getClicker().sendMessage(shop.perm_desc);}
				return;
			}
		}

		e.getClicker().openInventory(shop_page.getInventory());

	}

	/**
	 * Counts how many times every "to" item fits at once. For each item it sums the free room in
	 * matching stacks that are not full and makes a Dich from that room and the item's amount.
	 * Then the free slots are shared out and the lowest getCan() is returned.
	 */
	int howMuchTrade(PlayerInventory inv, List<ItemStack> items) {

		ItemStack[] inv_items = inv.getStorageContents();

		int free_space = 0;

		List<Dich> diches = new ArrayList<Dich>();

		for (ItemStack item : items) {

			int stack_max = item.getMaxStackSize();

			int this_size = 0;

			// Resetting inside the loop means the free slot count is taken from one full scan of
			// the inventory, not added up across items.
			free_space = 0;

			for (ItemStack p_item : inv_items) {
				if (p_item == null || p_item.getType().isAir()) {
					free_space++;
				} else {
					if (p_item.isSimilar(item)) {
						if (p_item.getAmount() < stack_max) {
							this_size += stack_max - p_item.getAmount();
						}
					}
				}
			}

			Dich dich = new Dich(item, this_size, item.getAmount());

			diches.add(dich);

		}

		// Hand out each free slot to the item that currently fits the fewest trades
		for (int i = 0; i < free_space; i++) {
			Dich dh = getSmallestDich(diches);
			dh.addSpace();
		}

		Dich dh = getSmallestDich(diches);

		int how_much = (int) dh.getCan();

		return how_much;

	}

	/**
	 * Returns the number of whole sets the player holds. For example, 37 matching items with 5
	 * needed per trade give 37 / 5 = 7, and with several items the lowest count wins.
	 */
	int howMuchSale(PlayerInventory inv, List<ItemStack> items) {
		List<Integer> all_cans = new ArrayList<Integer>();

		for (ItemStack item : items) {
			int amount = getVanillaAmount(inv, item);

			amount /= item.getAmount();

			all_cans.add(amount);
		}

		int how_much = 0;

		if (all_cans.size() > 1) {
			how_much = getSmallest(all_cans);
		} else {
			if (all_cans.size() != 0) {
				how_much = all_cans.get(0);
			}
		}

		return how_much;

	}

	/**
	 * Returns the smallest value, the only value for a single entry, or 0 for an empty list.
	 */
	private int getSmallest(List<Integer> all_can) {
		int can = 0;

		if (all_can.size() > 1) {
			for (int i = 0; i < all_can.size(); i++) {
				if (i == 0) {
					can = all_can.get(i);
				} else {
					if (all_can.get(i) < can) {
						can = all_can.get(i);
					}
				}
			}
		} else {
			if(!all_can.isEmpty()) {can = all_can.get(0);}
			
		}

		return can;
	}

	/**
	 * Works like getSmallest but for doubles, and gives 0.0 for an empty list.
	 */
	private double getSmallestDouble(List<Double> all_can) {
		double can = 0.0;

		if (all_can.size() > 1) {
			for (int i = 0; i < all_can.size(); i++) {
				if (i == 0) {
					can = all_can.get(i);
				} else {
					if (all_can.get(i) < can) {
						can = all_can.get(i);
					}
				}
			}
		} else {
			if(!all_can.isEmpty()) {can = all_can.get(0);}
			
		}

		return can;
	}

	/**
	 * Returns the Dich with the lowest getCan(), or null for an empty list. If the first entry's
	 * getCan() is zero, it is returned at once without scanning the rest.
	 */
	private Dich getSmallestDich(List<Dich> all_can) {
		double can = 0.0;

		if (all_can.size() > 1) {

			Dich huych = all_can.get(0);

			if (huych.getCan() == 0.0) {
				return huych;
			}

			can = huych.getCan();

			// The scan starts at index 0 again; the strict less-than keeps the earlier entry on a
			// tie.
			for (int i = 0; i < all_can.size(); i++) {
				if (all_can.get(i).getCan() < can) {
					huych = all_can.get(i);
					can = all_can.get(i).getCan();

				}
			}

			return huych;
		} else {

			if(!all_can.isEmpty()) {return all_can.get(0);}
			
		}

		return null;
	}

	/**
	 * Splits a large amount into full stacks. For example, 150 items with a stack size of 64 give
	 * 150 / 64 = 2 stacks plus one for the remainder of 22, so 64, 64 and 22 are added.
	 */
	void giveItems(PlayerInventory inv, ItemStack item, int amount) {
		int am = amount;
		int max_size = item.getMaxStackSize();

		int raz_to = am / max_size;
		if (am % max_size != 0) {
			raz_to = raz_to + 1;
		}

		for (int i = 0; i < raz_to; i++) {
			int now_am_to;
			if (am < max_size) {
				now_am_to = am;
			} else {
				now_am_to = max_size;
			}

			ItemStack to = new ItemStack(item);
			to.setAmount(now_am_to);

			Settings.debug("Хуета получается(2): " + to.getAmount());

			inv.addItem(to);
			// am can go negative after the last stack, and the loop ends by the stack count
			// anyway.
			am = am - max_size;
		}
	}

	// For CURRENCY: 1 silver = 64 copper, 1 gold = 4096 copper

	int getMonets(PlayerInventory inv) {
		int monets = 0;

		String type = "MATERIAL";
		String cu = "CUCOIN";
		String ag = "SILCERCOIN";
		String au = "GOLDCOIN";

		for (ItemStack item : inv.getStorageContents()) {
			if (item == null) {
				continue;
			}

			net.minecraft.nbt.NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

			// Only MMOItems with type MATERIAL count; the type and id are compared without regard
			// to case.
			if (!(nbtbase.e("MMOITEMS_ITEM_ID") && nbtbase.c("MMOITEMS_ITEM_TYPE").e_().equalsIgnoreCase(type))) {
				continue;
			}

			if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(cu)) {
				monets = monets + item.getAmount();
			} else if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(ag)) {
				monets = monets + (item.getAmount() * 64);
			} else if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(au)) {
				monets = monets + (item.getAmount() * 4096);
			}
		}

		return monets;
	}

	/**
	 * Does the same as the inventory version but for a list of items, such as a slot's "from"
	 * list, so the two totals can be compared.
	 */
	int getMonets(List<ItemStack> items) {
		int monets = 0;

		String type = "MATERIAL";
		String cu = "CUCOIN";
		String ag = "SILCERCOIN";
		String au = "GOLDCOIN";

		for (ItemStack item : items) {
			if (item == null) {
				continue;
			}

			net.minecraft.nbt.NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

			if (!(nbtbase.e("MMOITEMS_ITEM_ID") && nbtbase.c("MMOITEMS_ITEM_TYPE").e_().equalsIgnoreCase(type))) {
				continue;
			}

			if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(cu)) {
				monets = monets + item.getAmount();
			} else if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(ag)) {
				monets = monets + (item.getAmount() * 64);
			} else if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(au)) {
				monets = monets + (item.getAmount() * 4096);
			}
		}

		return monets;
	}

	/**
	 * Adds up coin value like getMonets, but stops and returns true as soon as the running total
	 * reaches need; it returns false only after the whole storage falls short.
	 */
	boolean haveMonetsOnOneTrade(PlayerInventory inv, int need) {
		int monets = 0;

		String type = "MATERIAL";
		String cu = "CUCOIN";
		String ag = "SILCERCOIN";
		String au = "GOLDCOIN";

		for (ItemStack item : inv.getStorageContents()) {
			if (item == null) {
				continue;
			}

			net.minecraft.nbt.NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

			if (!(nbtbase.e("MMOITEMS_ITEM_ID") && nbtbase.c("MMOITEMS_ITEM_TYPE").e_().equalsIgnoreCase(type))) {
				continue;
			}

			if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(cu)) {
				monets = monets + item.getAmount();
				if (monets >= need) {
					return true;
				}
			} else if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(ag)) {
				monets = monets + (item.getAmount() * 64);

				if (monets >= need) {
					return true;
				}

			} else if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equalsIgnoreCase(au)) {
				monets = monets + (item.getAmount() * 4096);

				if (monets >= need) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Checks that every non-coin "from" item is held in full, and that the coins, after
	 * subtracting what the slot asks for, can cover a copper or silver shortfall by borrowing once
	 * from the next coin up.
	 */
	boolean canSaleWithConvert(PlayerInventory inv, List<ItemStack> from) {
		boolean can = false;

		// Coins are compared as full MMOItems stacks with isSimilar, unlike the NBT id checks used
		// in getMonets.
		ItemStack cu_coin = MMOItems.plugin.getItem("MATERIAL", "CUCOIN");
		ItemStack ag_coin = MMOItems.plugin.getItem("MATERIAL", "SILCERCOIN");
		ItemStack au_coin = MMOItems.plugin.getItem("MATERIAL", "GOLDCOIN");

		int cu_amount = 0;
		int ag_amount = 0;
		int au_amount = 0;

		for (ItemStack item : inv.getStorageContents()) {
			if (item == null) {
				continue;
			}

			if (item.isSimilar(cu_coin)) {

				cu_amount = cu_amount + item.getAmount();

			} else if (item.isSimilar(ag_coin)) {

				ag_amount = ag_amount + item.getAmount();

			} else if (item.isSimilar(au_coin)) {

				au_amount = au_amount + item.getAmount();

			}

		}

		int have_amount = 0;
		for (ItemStack item : from) {
			if (item.isSimilar(cu_coin)) {

				cu_amount = cu_amount - item.getAmount();

			} else if (item.isSimilar(ag_coin)) {

				ag_amount = ag_amount - item.getAmount();

			} else if (item.isSimilar(au_coin)) {

				au_amount = au_amount - item.getAmount();

			} else {

				have_amount = 0;
				// The scan stops early once this one item is covered, and an item that is missing
				// ends the check with false.
				for (ItemStack p_item : inv.getStorageContents()) {
					if (p_item != null) {
						if (p_item.isSimilar(item)) {
							have_amount = have_amount + p_item.getAmount();
							if (have_amount >= item.getAmount()) {
								break;
							}
						}
					}
				}

				if (have_amount < item.getAmount()) {
					return false;
				}

			}
		}

		// Borrow from the next higher coin when a lower one runs short
		if (cu_amount < 0) {

			// Only one coin is borrowed at each level. For example, needing 10 copper with 3 held
			// leaves -7, which becomes 57 after one silver is broken, and silver drops by one.
			cu_amount = cu_amount + 64;
			ag_amount = ag_amount - 1;
		}

		if (ag_amount < 0) {
			ag_amount = ag_amount + 64;
			au_amount = au_amount - 1;
		}

		if (au_amount < 0) {
			return false;
		}

		return true;
	}

	/**
	 * Decides whether a conversion trade has room for the change coins and the "to" items. It
	 * first checks that the total coin value is enough. It returns true as soon as more than five
	 * empty slots are seen. Otherwise it compares the copper and silver held with the copper and
	 * silver needed.
	 */
	boolean canTradeWithConvert(PlayerInventory inv, TradeSlot slot) {
		
		boolean have_to = false;
		
		// An empty "to" list (coins sold for money) takes the branch without "to" items.
		if(slot.to != null && !slot.to.isEmpty()) {
			have_to = true;
		}
		
		List<ItemStack> from = slot.from;
		
		int need_monets = getMonets(from);
		if (getMonets(inv) < need_monets) {

			return false;

		} else {
			int free_space = 0;

			ItemStack cu_coin = MMOItems.plugin.getItem("MATERIAL", "CUCOIN");
			ItemStack ag_coin = MMOItems.plugin.getItem("MATERIAL", "SILCERCOIN");

			int have_cu = 0;
			int have_ag = 0;

			int need_cu = 0;
			int need_ag = 0;

			// need_cu and need_ag total the copper and silver the "from" list asks for. In the
			// branch with "to" items, coins given as "to" items are added to these totals as well.
			if(needMonets(from)) {
				for(ItemStack item : from) {
					if (item.isSimilar(cu_coin)) {
						need_cu = need_cu + item.getAmount();
					} else if (item.isSimilar(ag_coin)) {
						need_ag = need_ag + item.getAmount();
					}
				}
			}

			
			
			if (!have_to) {

				if(!needMonets(from)) {
					return true;
				}
				
				// Without "to" items, only the held copper and silver are tallied for the
				// change-room test below.
				for (ItemStack p_item : inv.getStorageContents()) {

					if (p_item == null || p_item.getType().isAir()) {
						free_space++;
						if (free_space > 5) {
							return true;
						}
						continue;
					}

					if (p_item.isSimilar(cu_coin)) {
						have_cu = have_cu + p_item.getAmount();
					} else if (p_item.isSimilar(ag_coin)) {
						have_ag = have_ag + p_item.getAmount();
					}

				}

			} else {

				List<Dich> diches = new ArrayList<Dich>();

				for (ItemStack item : slot.to) {

					int stack_max = item.getMaxStackSize();
					
					if (item.isSimilar(cu_coin)) {
						need_cu = need_cu + item.getAmount();
					} else if (item.isSimilar(ag_coin)) {
						need_ag = need_ag + item.getAmount();
					}

					int this_size = 0;

					// The counters are reset for each "to" item, so the values left over come from
					// the scan made for the last item.
					free_space = 0;
					have_cu = 0;
					have_ag = 0;

					for (ItemStack p_item : inv.getStorageContents()) {
						if (p_item == null || p_item.getType().isAir()) {
							free_space++;
							if (free_space > 5) {
								return true;
							}
						} else {
							if (p_item.isSimilar(item) && p_item.getAmount() < stack_max) {
								this_size += stack_max - p_item.getAmount();
							} else if (p_item.isSimilar(cu_coin)) {
								have_cu += p_item.getAmount();
							} else if (p_item.isSimilar(ag_coin)) {
								have_ag += p_item.getAmount();
							}
						}
					}

					Dich dich = new Dich(item, this_size, item.getAmount());

					diches.add(dich);

				}

				Settings.debug("Space = " + free_space);

				int new_space = free_space;

				boolean have_items_space = true;

				// When some "to" item fits zero times, free slots are spent one by one until every
				// item fits once. new_space counts the slots still left after that.
				if (getSmallestDich(diches).getCan() < 1) {
					have_items_space = false;
					for (int i = 0; i < free_space; i++) {
						Dich dich = getSmallestDich(diches);
						dich.addSpace();
						Settings.debug("AFTER dh can = " + dich.getCan());
						Settings.debug("AFTER List dh can = " + getSmallestDich(diches).getCan());
						new_space--;
						if (getSmallestDich(diches).getCan() >= 1) {
							have_items_space = true;
							break;
						}
					}
				}

				free_space = new_space;

				Settings.debug("New Space = " + new_space);

				if (!have_items_space) {
					return false;
				} else {
					// Two spare slots are enough for the change, one for copper and one for
					// silver.
					if (new_space >= 2) {
						return true;
					}
				}

			}
			
			
			
			
			
			
			

			int need_space_m = 0;

			boolean cu_convert = false;

			// A copper shortfall is met by breaking one silver, so one more silver is needed. A
			// new slot is needed only when no copper stack exists to take the change.
			if (have_cu < need_cu) {
				Settings.debug("Не хватает меди. Есть: " + have_cu + " нужно: " + need_cu);
				need_ag = need_ag + 1;
				cu_convert = true;

				if (have_cu == 0) {
					need_space_m++;
				}
			}

			if (have_cu >= need_cu && have_ag >= need_ag) {
				Settings.debug("Хватает и тех и тех");
				return true;
			}

			// Silver change needs its own slot only when the player holds no silver stack to merge
			// into.
			if (have_ag < need_ag) {
				if (have_ag == 0) {
					need_space_m++;
				}
			}

			Settings.debug("Нужно ещё " + need_space_m);

			if (free_space >= need_space_m) {
				return true;
			} else {
				return false;
			}

		}
	}

	/**
	 * True when any item is an MMOItems MATERIAL with the id CUCOIN or SILCERCOIN, compared with
	 * case. Gold coins alone do not count.
	 */
	boolean needMonets(List<ItemStack> items) {

		String type = "MATERIAL";
		String cu = "CUCOIN";
		String ag = "SILCERCOIN";

		for (ItemStack item : items) {
			net.minecraft.nbt.NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

			if (!nbtbase.e("MMOITEMS_ITEM_ID") || !nbtbase.e("MMOITEMS_ITEM_TYPE")) {
				continue;
			}

			if (!nbtbase.c("MMOITEMS_ITEM_TYPE").e_().equals(type)) {
				continue;
			}

			if (nbtbase.c("MMOITEMS_ITEM_ID").e_().equals(cu) || nbtbase.c("MMOITEMS_ITEM_ID").e_().equals(ag)) {

				return true;
			}
		}

		return false;

	}

	/**
	 * Counts the storage slots that are null or hold air.
	 */
	int howMuchEmpty(PlayerInventory inv) {
		int amount = 0;
		for (ItemStack item : inv.getStorageContents()) {
			if (item == null || item.getType().isAir()) {
				amount++;
			}
		}
		return amount;
	}

	boolean hasItem(PlayerInventory inv, ItemStack item) {
		for (ItemStack p_item : inv.getStorageContents()) {
			if (p_item != null && p_item.isSimilar(item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true when the list asks for no copper or silver, or when the storage already holds
	 * at least the copper and the silver it asks for, with no conversion.
	 */
	boolean hasEnoughMonets(PlayerInventory inv, List<ItemStack> items) {
		ItemStack cu_coin = MMOItems.plugin.getItem("MATERIAL", "CUCOIN");
		ItemStack ag_coin = MMOItems.plugin.getItem("MATERIAL", "SILCERCOIN");

		int need_cu = 0;
		int need_ag = 0;

		int has_cu = 0;
		int has_ag = 0;

		for (ItemStack item : items) {
			if (item.isSimilar(cu_coin)) {
				need_cu = need_cu + item.getAmount();
			} else if (item.isSimilar(ag_coin)) {
				need_ag = need_ag + item.getAmount();
			}
		}

		if (need_cu == 0 && need_ag == 0) {
			return true;
		}

		for (ItemStack item : inv.getStorageContents()) {
			if (item == null) {
				continue;
			}

			if (item.isSimilar(cu_coin)) {
				has_cu = has_cu + item.getAmount();
			} else if (item.isSimilar(ag_coin)) {
				has_ag = has_ag + item.getAmount();
			}
		}

		if (has_cu >= need_cu && has_ag >= need_ag) {
			return true;
		}

		return false;
	}

	/**
	 * Adds up every similar stack, damaged ones included, unlike getVanillaAmount.
	 */
	int getAmount(PlayerInventory inv, ItemStack item) {

		int have = 0;

		for (ItemStack p_item : inv.getStorageContents()) {
			if (p_item != null) {
				if (p_item.isSimilar(item)) {
					have = have + p_item.getAmount();
				}
			}
		}
		return have;
	}

	// ============ MMOITEMS ================
	
	// Counts undamaged MMOItems of the given type and id, e.g. MATERIAL / CUCOIN
	int getAmount(String type, String id, PlayerInventory pi) {

		int amount = 0;

		for (ItemStack item : pi.getStorageContents()) {
			if (item == null) {
				continue;
			}

			// Items that can take damage are skipped while damaged; the meta is cast to Damageable
			// only for such items.
			if (item.getType().getMaxDurability() != 0) {
				ItemMeta meta = item.getItemMeta();
				Damageable damageable = (Damageable) meta;
				if (damageable.hasDamage()) {
					continue;
				}
			}

			net.minecraft.nbt.NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

			if (nbtbase.e("MMOITEMS_ITEM_ID")) {
				String lol = nbtbase.c("MMOITEMS_ITEM_ID").e_();

				String tp = nbtbase.c("MMOITEMS_ITEM_TYPE").e_();

				if (lol.equals(id) && tp.equals(type)) {
					amount = amount + item.getAmount();
				}
			}

		}

		return amount;
	}

	/**
	 * Sums the stacks similar to im and leaves out damaged items, so worn copies never count
	 * toward a trade.
	 */
	int getVanillaAmount(PlayerInventory pi, ItemStack im) {
		int amount = 0;

		for (ItemStack item : pi.getStorageContents()) {
			if (item == null) {
				continue;
			}

			if (!item.isSimilar(im)) {
				continue;
			}

			if (item.getType().getMaxDurability() != 0) {
				ItemMeta meta = item.getItemMeta();
				Damageable damageable = (Damageable) meta;
				if (damageable.hasDamage()) {
					continue;
				}
			}

			amount = amount + item.getAmount();

		}

		return amount;
	}

	/**
	 * Takes the "from" items, using the coins that are present first and noting any copper or
	 * silver shortfall. It then breaks one gold into silver and/or one silver into copper and puts
	 * the change back in the inventory.
	 */
	void removeItemsWithConvert(PlayerInventory inv, List<ItemStack> items) {

		ItemStack cu_coin = MMOItems.plugin.getItem("MATERIAL", "CUCOIN");
		ItemStack ag_coin = MMOItems.plugin.getItem("MATERIAL", "SILCERCOIN");
		ItemStack au_coin = MMOItems.plugin.getItem("MATERIAL", "GOLDCOIN");

		int cu_have = 0;
		int ag_have = 0;
		int au_have = 0;

		boolean checked_silver = false;

		int cu_need = 0;

		int ag_need = 0;

		int au_need = 0;

		for (ItemStack item : items) {

			if (item.isSimilar(cu_coin)) {
				// The held count is read again for each coin entry, so a later entry of the same
				// coin sees what earlier entries have already removed.
				cu_have = getAmount(inv, item);
				if (cu_have >= item.getAmount()) {
					cu_have = cu_have - item.getAmount();
					removeVanillaItem(inv, item, item.getAmount());
				} else if (cu_have > 0) {
					removeVanillaItem(inv, item, cu_have);
					cu_need = cu_need + (item.getAmount() - cu_have);
					cu_have = 0;
				} else {
					cu_need = cu_need + item.getAmount();
				}
			} else if (item.isSimilar(ag_coin)) {
				checked_silver = true;
				ag_have = getAmount(inv, item);
				if (ag_have >= item.getAmount()) {
					ag_have = ag_have - item.getAmount();
					removeVanillaItem(inv, item, item.getAmount());
				} else if (ag_have > 0) {
					removeVanillaItem(inv, item, ag_have);
					ag_need = ag_need + (item.getAmount() - ag_have);
					ag_have = 0;
				} else {
					ag_need = ag_need + item.getAmount();
				}

			} else if (item.isSimilar(au_coin)) {
				au_have = getAmount(inv, item);
				removeVanillaItem(inv, item, item.getAmount());
			} else {
				removeVanillaItem(inv, item, item.getAmount());
			}
		}

		boolean need_dop_silver = false;

		// When copper is short and no silver is held, a gold must be broken first so that a silver
		// exists to break.
		if (cu_need > cu_have) {
			if (!checked_silver) {
				ag_have = getAmount(inv, ag_coin);
			}
			if (ag_have == 0) {
				need_dop_silver = true;
			}
		}

		// Break one gold into silver, giving back the change
		if (ag_need > ag_have || need_dop_silver) {
			removeVanillaItem(inv, au_coin, 1);
			ItemStack silver = new ItemStack(ag_coin);
			// The change is the 64 silver from one gold minus the silver still owed.
			silver.setAmount(64 - ag_need);
			inv.addItem(silver);
		}

		// Break one silver into copper, giving back the change
		if (cu_need > 0) {
			// Breaking a silver gives 64 copper, and the amount still owed is kept back: owing 7
			// copper gives back 57.
			removeVanillaItem(inv, ag_coin, 1);
			ItemStack cu = new ItemStack(cu_coin);
			cu.setAmount(64 - cu_need);
			inv.addItem(cu);
		}

	}

	/**
	 * Removes amount items that are similar to im, taking stacks in storage order. For example,
	 * with stacks of 10 and 20 and an amount of 15, the first stack is removed and the second is
	 * cut to 15.
	 */
	void removeVanillaItem(PlayerInventory pi, ItemStack im, int amount) {

		int am = amount;

		for (ItemStack item : pi.getStorageContents()) {
			if (item == null) {
				continue;
			}
			if (!item.isSimilar(im)) {
				continue;
			} else {

				int itemam = item.getAmount();

				// A zero or negative amount removes nothing.
				if (am <= 0) {
					return;
				}

				if (itemam > am) {
					item.setAmount(itemam - am);
					return;
				} else {
					pi.removeItem(item);
					am = am - itemam;
					if (am <= 0) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Removes up to amount MMOItems of the given type and id, matching the type and id exactly,
	 * and returns what it took. A partly used stack is recorded as a copy holding only the amount
	 * taken.
	 */
	List<ItemStack> removeItemWithNBT(PlayerInventory pi, int amount, String s, String type) {

		int am = amount;

		List<ItemStack> deleted = new ArrayList<ItemStack>();

		for (ItemStack item : pi.getStorageContents()) {
			if (item == null) {
				continue;
			}

			net.minecraft.nbt.NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

			if (!(nbtbase.e("MMOITEMS_ITEM_TYPE") && nbtbase.c("MMOITEMS_ITEM_TYPE").e_().equals(type))) {
				continue;
			}
			if (!(nbtbase.e("MMOITEMS_ITEM_ID") && nbtbase.c("MMOITEMS_ITEM_ID").e_().equals(s))) {
				continue;
			}
			{
				int itemam = item.getAmount();

				Settings.debug(
						"Тест, хуест.[] am=" + am + " кол-во в стаке=" + itemam);

				if (am <= 0) {
					return deleted;
				}

				if (itemam > am) {
					item.setAmount(itemam - am);
					ItemStack deleted_item = new ItemStack(item);
					deleted_item.setAmount(am);
					deleted.add(deleted_item);
					return deleted;
				} else {
					pi.removeItem(item);
					deleted.add(item);
					am = am - itemam;
					if (am <= 0) {
						return deleted;
					}
				}

			}
		}

		return deleted;

	}

}
