package main;
import Configs.TochConfig;
import io.lumine.mythic.lib.api.item.NBTItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.CommandBlock.CBConfig;
import main.CommandBlock.CMDBlock;
import main.toch.TochStat;
import main.toch.Tochilka;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listens for clicks on configured command blocks and for right-click upgrades of MMOItems with a
 * sharpening item held on the cursor.
 */
public class HezarListen implements Listener {
	
	/**
	 * Only right-clicks on a block count; the first configured command block whose location equals
	 * the clicked block runs, and the loop stops there.
	 */
	@EventHandler
	public void onBlockClick(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block block = e.getClickedBlock();
			for (CMDBlock cmdb : CBConfig.list_cb) {
				if (cmdb.loc.equals(block.getLocation())) {
					// Player commands run with the player's own permissions; console commands get
					// %player% replaced with the clicker's name first.
					if (!cmdb.asconsole) {
						e.getPlayer().performCommand(cmdb.cmd);
					} else {
						Settings.debug("{CMDBlocks} Использован блок. Выполняю " + cmdb.cmd.replaceAll("%player%", e.getPlayer().getName()));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmdb.cmd.replaceAll("%player%", e.getPlayer().getName()));
					}					
					break;
				}
			}
		}
	}
	
	/**
	 * Upgrade flow: the cursor must carry ZARJ_TOCH_ID and the clicked slot an item with
	 * MMOITEMS_ITEM_ID. On success the level goes up by one and each configured stat gets its
	 * bonus. On failure the item may be reset or lose one level, unless an off-hand rune of enough
	 * strength is spent.
	 */
	@EventHandler
	public void onUpgradeItem(InventoryClickEvent e) {
		// Left-clicks fall through to normal inventory handling and are never cancelled.
		if (!e.isRightClick()) return;
		// NMS copies are used to read and write raw tags; changes only reach the inventory through
		// asCraftMirror and setCurrentItem.
		net.minecraft.world.item.ItemStack tempitmsk_temp = CraftItemStack.asNMSCopy(e.getCursor());
		NBTItem.get(e.getCursor());
		if (!tempitmsk_temp.u().e("ZARJ_TOCH_ID")) return;	

		net.minecraft.world.item.ItemStack tempitmsk = CraftItemStack.asNMSCopy(e.getCurrentItem());
		NBTItem.get(e.getCurrentItem());
		
		if (!tempitmsk.u().e("MMOITEMS_ITEM_ID")) return;	

		int id = tempitmsk_temp.u().h("ZARJ_TOCH_ID");		
	
		if (TochConfig.hasTochilka(id)) {
			Tochilka toch = TochConfig.getTochilka(id);			
			String mmotype = tempitmsk.u().c("MMOITEMS_ITEM_TYPE").e_();
			String mmoid = tempitmsk.u().c("MMOITEMS_ITEM_ID").e_();
			if (toch.hasItem(mmotype, mmoid)) {
				
				// An item with no ZARJ_TOCH_LEVEL tag counts as level 0.
				int level = 0;
				if (!tempitmsk.u().e("ZARJ_TOCH_LEVEL")) {
					level = 0;
				} else {					
					level = tempitmsk.u().h("ZARJ_TOCH_LEVEL");					
				}
				
				if (!toch.isUpdatable(level)) {
					e.getView().getPlayer().sendMessage("Этот предмет нельзя прокачать данной точкой.");	
					e.setCancelled(true);
					return;
				}		
				
				// A failed roll always consumes one sharpening item from the cursor before any
				// penalty is applied.
				if (!toch.willUpgrade(level)) {					
					e.getCursor().setAmount(e.getCursor().getAmount() - 1);					
					e.getWhoClicked().sendMessage("§4Неудача!");
					e.setCancelled(true);					
					// Reset mode: a strong enough off-hand rune is consumed and returns early, so
					// the item keeps its stats. A weak rune or no rune leads to the reset below.
					if (toch.broke_in_fall) {
						if (e.getWhoClicked().getInventory().getItemInOffHand() != null) {		
							ItemStack rune = e.getWhoClicked().getInventory().getItemInOffHand();
							NBTItem nbt_rune = NBTItem.get(rune);
							if (nbt_rune.hasTag(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString())) {
								int rune_level = nbt_rune.getInteger(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString());
								if (rune_level >= toch.rune_level) {
									rune.setAmount(rune.getAmount() - 1);
									e.getWhoClicked().sendMessage("§4Была израсходованна руна " + rune_level + " уровня, для предотвращения обнуления предмета.");
									return;
								} else {
									e.getWhoClicked().sendMessage("§4Установленная руна слишком слаба (" + rune_level + "), необходима руна с силой " + toch.rune_level + " или выше!");
								}
							}
						}						

						e.getCurrentItem().setItemMeta(Tochilka.toZero(e.getCurrentItem().getItemMeta(), e.getCurrentItem().getType().getMaxDurability()));	
						return;						
					} else if (toch.down) {
						// Level-down mode does nothing at level 0, so the level never drops below
						// zero.
						if (level == 0) return;
						
						if (e.getWhoClicked().getInventory().getItemInOffHand() != null) {		
							ItemStack rune = e.getWhoClicked().getInventory().getItemInOffHand();
							NBTItem nbt_rune = NBTItem.get(rune);
							if (nbt_rune.hasTag(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString())) {
								int rune_level = nbt_rune.getInteger(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString());
								if (rune_level >= toch.rune_level) {
									rune.setAmount(rune.getAmount() - 1);
									e.getWhoClicked().sendMessage("§4Была израсходованна руна " + rune_level + " уровня, для предотвращения уменьшения уровня точки.");
									return;
								} else {
									e.getWhoClicked().sendMessage("§4Установленная руна слишком слаба (" + rune_level + "), необходима руна с силой " + toch.rune_level + " или выше!");
								}
							}
						}
						
						
						// Checked against the pre-failure level, this picks which amount to
						// subtract: the pre-value for old levels, the final value otherwise.
						boolean old = toch.isOld(level);
						tempitmsk.u().a("ZARJ_TOCH_LEVEL", level-1);
						ItemStack new_item = CraftItemStack.asCraftMirror(tempitmsk);
						List<String> lor = new_item.getItemMeta().getLore();
						
						for (TochStat ts : toch.list_stats) {
							if (tempitmsk.u().e("MMOITEMS_" + ts.type)) {
								double value = Double.parseDouble(tempitmsk.u().c("MMOITEMS_" + ts.type).e_());
								
								double final_val = 0;
								if (!old) {
									if (!ts.percent) {
										final_val = ts.getFinalValue(level);
									} else {
										final_val = ts.getPercentFinalValue(value);
									}								
								} else {
									if (!ts.percent) {
										final_val = ts.getPreValue(level);
									} else {
										ts.getPercentPreValue(value);
									}
								}
							
								// The stored stat loses the amount and is rounded to 2 decimals
								// through a string, e.g. 10.3 - 0.1 becomes 10.2 rather than
								// 10.200000000000001.
								double end_val = value - final_val;
								
								BigDecimal bd_val = new BigDecimal(Double.toString(end_val));
								bd_val = bd_val.setScale(2, RoundingMode.HALF_UP); 
								end_val = bd_val.doubleValue();
								
								Settings.debug("TOCHKA FAIL " + value + " | " + (value-final_val) + " | Вычитаемое значение: " + ts.getFinalValue(level) + " || Новое значение: " + end_val );
								
								tempitmsk.u().a("MMOITEMS_" + ts.type, end_val);
								
								
								// If the item has no ZARJ_ stat tag, 0 is passed to the lore
								// update.
								double value_z = 0;
								
								if (tempitmsk.u().e("ZARJ_" + ts.type)) {
									value_z = Double.parseDouble(tempitmsk.u().c("ZARJ_" + ts.type).e_());		
									value_z -= final_val;
									
									
									BigDecimal bd_val_z = new BigDecimal(Double.toString(value_z));
									bd_val_z = bd_val_z.setScale(2, RoundingMode.HALF_UP); 
									value_z = bd_val_z.doubleValue();
									
									tempitmsk.u().a("ZARJ_" + ts.type, value_z);		
								}
								
								lor = toch.removeLevelLore(lor, level, value_z, ts, end_val);
							}
						}
						
						ItemMeta m = new_item.getItemMeta();
					
						// A name with "+" followed by digits, such as "Sword +3", gets the new
						// level, so "+3" becomes "+2". At level 1 the tag is removed entirely
						// rather than shown as "+0".
						String key_regex = "(.*)(\\+.*\\d)(.*)"; 
						if (new_item.getItemMeta().getDisplayName().matches(key_regex)) {							
	                		Pattern pattern = Pattern.compile("\\+.*\\d");
	                		Matcher matcher = pattern.matcher(new_item.getItemMeta().getDisplayName());	                        
	                        matcher.find();
	                        String plus = matcher.group();
	                        
	                        String s_temp = new_item.getItemMeta().getDisplayName();	                        
		                        
	                        if (level != 1) {
	                        	// The "+" is escaped because the matched text is used as a regex.
	                        	s_temp = s_temp.replaceAll(plus.replaceAll("\\+", "\\\\+"), "+" + (level-1));
	                        } else {
	                        	s_temp = s_temp.replaceAll(plus.replaceAll("\\+", "\\\\+"), "");	                        	
	                        }
	                        
	                        m.setDisplayName(s_temp);		
						}
						
						m.setLore(lor);
						new_item.setItemMeta(m);
						
						e.setCurrentItem(new_item);		
					} else {
						return;
					}					
					return;
				} else {
					// The level is raised before the rune check, so a strong enough off-hand rune
					// is spent on success too, without changing the result.
					level++;		
					if (e.getWhoClicked().getInventory().getItemInOffHand() != null) {		
						ItemStack rune = e.getWhoClicked().getInventory().getItemInOffHand();
						NBTItem nbt_rune = NBTItem.get(rune);
						if (nbt_rune.hasTag(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString())) {
							int rune_level = nbt_rune.getInteger(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString());
							if (rune_level >= toch.rune_level) {
								rune.setAmount(rune.getAmount() - 1);
								e.getWhoClicked().sendMessage("§4Была израсходованна руна " + rune_level + " уровня.");
							} else {
								e.getWhoClicked().sendMessage("§4Установленная руна слишком слаба (" + rune_level + "), необходима руна с силой " + toch.rune_level + " или выше!");
							}
						}
					}
				}
				
				// The stored level is written before stats are computed, so getFinalValue sees the
				// new level.
				tempitmsk.u().a("ZARJ_TOCH_LEVEL", level);			
				
				List<String> lor = e.getCurrentItem().getItemMeta().getLore();
								
				for (TochStat ts : toch.list_stats) {
					if (tempitmsk.u().e("MMOITEMS_" + ts.type)) {
						double value = Double.parseDouble(tempitmsk.u().c("MMOITEMS_" + ts.type).e_());
						
						double final_val = 0;
						if (!ts.percent) {
							final_val = ts.getFinalValue(level);
						} else {
							final_val = ts.getPercentFinalValue(value);
						}
						
						// Example: value 12.0 with a bonus of 1.555 gives 13.555, which rounds
						// half-up to 13.56.
						double end_val = value + final_val;
						BigDecimal bd_val = new BigDecimal(Double.toString(end_val));
						bd_val = bd_val.setScale(2, RoundingMode.HALF_UP); 
						end_val = bd_val.doubleValue();
						
						Settings.debug("§6{ТОЧИЛКА УЛУЧШЕНИЕ} Имеемое знрачение=" + value + " | Вносимое=" + (value + final_val) + " | Прибавляемое=" + final_val + " | Новое носимое =" + end_val); 
												
						// ZARJ_ stats hold the total bonus added by sharpening; the first upgrade
						// creates the tag with this step's bonus.
						Double value_z;
						if (tempitmsk.u().e("ZARJ_" + ts.type)) {
							value_z = Double.parseDouble(tempitmsk.u().c("ZARJ_" + ts.type).e_());
							value_z += final_val;
							
							BigDecimal bd_val_z = new BigDecimal(Double.toString(value_z));
							bd_val_z = bd_val_z.setScale(2, RoundingMode.HALF_UP); 
							value_z = bd_val_z.doubleValue();
							
							tempitmsk.u().a("ZARJ_" + ts.type, value_z);		
						} else {
							value_z = final_val;
							tempitmsk.u().a("ZARJ_" + ts.type, value_z);							
						}			
						
						tempitmsk.u().a("MMOITEMS_" + ts.type, end_val);
						
						
						lor = toch.addLore(lor, level, end_val, ts, value_z);
					}										
				}
				
				ItemStack new_item = CraftItemStack.asCraftMirror(tempitmsk);		
							
				String key_regex = "(.*)(\\+.*\\d)(.*)"; 
                
                Settings.debug("{ТОЧИЛКА} Имя до изменения" + new_item.getItemMeta().getDisplayName());	                
                
                // An existing "+N" in the name is replaced with the new level; otherwise " +level"
                // is appended, e.g. "Sword" becomes "Sword +1".
                if (new_item.getItemMeta().getDisplayName().matches(key_regex)) {
                	Pattern pattern = Pattern.compile("\\+.*\\d");
                	Matcher matcher = pattern.matcher(new_item.getItemMeta().getDisplayName());
                    if (!matcher.find()) {
						Settings.debug("{TOCHKA} Не найдено ");		
					}
                    String plus = matcher.group();
                    Settings.debug("{TOCHKA} ПЛЮС " + plus);	
                    
                    String s_temp = new_item.getItemMeta().getDisplayName();	                        
                    
                    Settings.debug("{TOCHKA} substr |" + plus.substring(1) + "| Замен на " + level);
                    // Prefixing a backslash escapes the leading "+" so the match is treated
                    // literally by replaceAll.
                    s_temp = s_temp.replaceAll("\\" + plus, "+" + level);	                        	
                    
                    ItemMeta m = new_item.getItemMeta();	
                    
                    Settings.debug("{TOCHKA} Имя должно быть " + s_temp);
                    
                    m.setDisplayName(s_temp);	 
                    new_item.setItemMeta(m);
                    
                    
                    Settings.debug("{TOCHKA} Новое имя " + new_item.getItemMeta().getDisplayName());
				} else {
                	String s_temp = new_item.getItemMeta().getDisplayName();	
                	
                	s_temp = s_temp + " +" + level;
                	
                	ItemMeta m = new_item.getItemMeta();
                	m.setDisplayName(s_temp);
                	new_item.setItemMeta(m);
                	
                	Settings.debug("{TOCHKA} Новое имя " + new_item.getItemMeta().getDisplayName());
				}
                
                
                // MMOITEMS_NAME is updated only when the tag already exists, so it stays in step
                // with the visible name.
                net.minecraft.world.item.ItemStack fnew_name_item = CraftItemStack.asNMSCopy(new_item);
                if (fnew_name_item.u().e("MMOITEMS_NAME")) {
    					fnew_name_item.u().a("MMOITEMS_NAME", new_item.getItemMeta().getDisplayName());
                }					
                new_item = CraftItemStack.asCraftMirror(fnew_name_item);
                	
                // The lore is set last, after the NMS round trip, so the rebuilt stat lines end up
                // on the final item.
                ItemMeta m = new_item.getItemMeta();
            	m.setLore(lor);
            	new_item.setItemMeta(m);								
				
				e.setCurrentItem(new_item);
				// The sharpening item is consumed only after the upgraded item has been placed in
				// the slot.
				e.getCursor().setAmount(e.getCursor().getAmount() - 1);
				
				if (!tempitmsk.u().e("ZARJ_TOCH_LEVEL")) {					
					tempitmsk.u().a("ZARJ_TOCH_LEVEL", 0);					
				}	
				
				// Cancelling stops the click from swapping the cursor and slot items.
				e.setCancelled(true);		
				
				Settings.debug("{TOOOOOOCHKA} Супер, дупер тест " + e.getCurrentItem().getItemMeta().getDisplayName());
				
				tempitmsk_temp.u().e("ZARJ_TOCH_ID");
				
			} else {
				e.getView().getPlayer().sendMessage("{ТОЧИЛКА} Этой точилкой нельзя улучшить этот предмет.");	
				e.setCancelled(true);
				return;
			}
		} else {
			Settings.debug("{ТОЧИЛКА} Нет такой точилки.");
		}
	}	
}
