/*
 * Lets a player right-click an inventory item while holding a tagged transformer on the cursor,
 * turning that item into another one. The handler reads the transformer id from the cursor's NBT,
 * looks up the ReItemer, and checks that the clicked stack matches its source. It then replaces
 * the stack when the amounts are exact, or adds the target and removes the source amount when the
 * stack is larger. When a use-counter tag is present, it is lowered and shown in the lore, and the
 * transformer vanishes on its last use.
 */
package main.reitem;

import Configs.Errors;
import Configs.ReItemConfig;

import io.lumine.mythic.lib.api.item.ItemTag;
import io.lumine.mythic.lib.api.item.NBTItem;

import java.util.ArrayList;
import java.util.List;

import main.Futh.Lore;
import main.ZarjTags;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ReItemListener implements Listener {

	  
	  
	  @EventHandler
	  public void InventoryClick(InventoryClickEvent e) {
		   if (e.isCancelled()) {
		      return;
		    } 
		   if (e.getAction() == InventoryAction.NOTHING) {
		      return;
		    } 
		   // Both the clicked slot and the cursor must hold something, and only a plain
		   // right-click is handled.
		   if (e.getCurrentItem() != null && e.getCursor() != null) {
			      if (e.getClick() == ClickType.RIGHT) {
			    	  ItemStack reitemer = e.getCursor();
			    	  NBTItem reitemer_nbt = NBTItem.get(reitemer);
			    	  if(!reitemer_nbt.hasTag(ZarjTags.ZARJ_REITEM_ID.name())) {
			    		  return;
			    	  }
			    	  // Cancelled only after the tag check, so right-clicks with ordinary items
			    	  // keep their normal behaviour.
			    	  e.setCancelled(true);
			    	  String id = reitemer_nbt.getString(ZarjTags.ZARJ_REITEM_ID.name());
			    	  ReItemer itemer = ReItemConfig.getReItemer(id);
			    	  if(itemer==null) {
			    		  Errors.error("{ReItemer} не существует такого трансформатора предметов!");
			    		  return;
			    	  }
			    	  
			    	  ItemStack from = itemer.from.getItemStack();
			    	  ItemStack current = e.getCurrentItem();
			    	  
			    	  // isSimilar compares type and meta but not amount; amounts are checked
			    	  // below.
			    	  if(!from.isSimilar(current)) {
			    		  e.getWhoClicked().sendMessage(ChatColor.DARK_RED+"Неверный предмет трансформации!");
			    		  return;
			    	  }
			    	  // An exact amount swaps the whole stack for the target item in place.
			    	  if(current.getAmount() == from.getAmount()) {
			    		  
			    		  e.setCurrentItem(itemer.to.getItemStack());
			    		  // Without a use-counter tag the transformer is never used up.
			    		  if(reitemer_nbt.hasTag(ZarjTags.ZARJ_REITEM_CONS.name())) {
			    			  int cons = reitemer_nbt.getInteger(ZarjTags.ZARJ_REITEM_CONS.name()); 
			    			  cons--;
			    			  if(cons>=1){
			    				  ItemTag tag = new ItemTag(ZarjTags.ZARJ_REITEM_CONS.name(), cons);
			    				  reitemer_nbt.addTag(tag);
			    				  // The meta taken from the rebuilt item carries the lowered count
			    				  // and is written back onto the cursor stack. The lore line
			    				  // holding the counter is rewritten, so 3 uses left becomes 2.
			    				  ItemMeta meta = reitemer_nbt.toItem().getItemMeta();
			    				  List<String> new_lore = new ArrayList<>();
			    				  for(String s : meta.getLore()) {
			    					  if(s.contains(Lore.getLore("cons"))) {
			    						  s = Lore.getLore("cons")+cons;
			    					  }
			    					  new_lore.add(s);
			    				  }
			    				  meta.setLore(new_lore);
			    				  reitemer.setItemMeta(meta);
			    				  return;
			    			  }
			    			  else{
			    				  // last use: the transformer is consumed
			    				  e.getCursor().setAmount(0);
			    				  return;
			    			  }
			    		  }
			    	  }
			    	  else {
			    		  // Equal amounts were handled above, so this rejects stacks smaller than
			    		  // the source amount.
			    		  if(current.getAmount() <= from.getAmount()) {
			    			  e.getWhoClicked().sendMessage(ChatColor.DARK_RED+"не хватает предметов для трансформации!");
			    			  return;
			    		  }
			    		  
			    		  // Space is checked only when the clicked inventory has no empty slot.
			    		  if(e.getClickedInventory().firstEmpty() == -1) {
			    			  if(haveEnoughSpace(e.getClickedInventory(), itemer.to.getItemStack(), itemer.to.amount)) {
			    				  
			    			  }
			    			  else {
			    				  return;
			    			  }
			    		  }
			    		
			    		  // With a source amount of 4 and a stack of 10, the target item is added
			    		  // and 6 remain.
			    		  e.getClickedInventory().addItem(itemer.to.getItemStack());
			    		  current.setAmount(current.getAmount() - from.getAmount());
			    		  
			    		// Same counter handling as the exact-amount branch: a counter of 1 drops
			    		// to 0 and clears the cursor.
			    		if(reitemer_nbt.hasTag(ZarjTags.ZARJ_REITEM_CONS.name())) {
			    			  int cons = reitemer_nbt.getInteger(ZarjTags.ZARJ_REITEM_CONS.name()); 
			    			  cons--;
			    			  if(cons>=1){
			    				  ItemTag tag = new ItemTag(ZarjTags.ZARJ_REITEM_CONS.name(), cons);
			    				  reitemer_nbt.addTag(tag);
			    				  ItemMeta meta = reitemer_nbt.toItem().getItemMeta();
			    				  List<String> new_lore = new ArrayList<>();
			    				  for(String s : meta.getLore()) {
			    					  if(s.contains(Lore.getLore("cons"))) {
			    						  s = Lore.getLore("cons")+cons;
			    					  }
			    					  new_lore.add(s);
			    				  }
			    				  meta.setLore(new_lore);
			    				  reitemer.setItemMeta(meta);
			    				  return;
			    			  }
			    			  else{
			    				  // last use: the transformer is consumed
			    				  e.getCursor().setAmount(0);
			    				  return;
			    			  }
			    		  }
			    	   }
			      }
		
		  }
	  }
	  // true if there is an empty slot or enough free room in similar stacks for am items
	  private boolean haveEnoughSpace(Inventory inv, ItemStack item, int am) {
			  int have = 0;
			  for(ItemStack item_inv : inv.getStorageContents()) {
				  if(item_inv==null) {
					  return true;
				  }
				  if(item_inv.isSimilar(item)) {
					  // Free room in a similar stack is its max size minus its amount. Stacks at
					  // 60/64 and 58/64 give 4, then 10, which is enough for 10 items.
					  have = have + (item_inv.getMaxStackSize()-item_inv.getAmount());
					if(have>=am) {
						return true;
					}
				  }
			  }
		  return false;
	  }
}
