/*
 * Handles the convert command, which exchanges MMOItems coin items in a player's inventory: 64
 * copper (CUCOIN) make one silver (SILCERCOIN), and 64 silver make one gold (GOLDCOIN). The
 * constructor registers the same object as both executor and tab completer, so hezar.inst must be
 * set before it runs. onCommand picks a branch from the sender's permission and arguments. Each
 * branch counts coins with getAmount, takes them with removeItemWithNBT, and then adds freshly
 * built MMOItems stacks. Players without hezar.convert.vip may only use old, which swaps each coin
 * type's existing stacks for new items of equal count.
 */
package main.convert;

import java.util.List;

import main.Futh.HPlayer;
import main.Settings;
import main.Utils.CompleteHelper;
import main.hezar;

import net.Indyuce.mmoitems.MMOItems;
import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ConvertCMD implements CommandExecutor, TabCompleter {
	/**
	 * Returns true only for whole numbers that Integer.parseInt accepts.
	 */
	public static boolean isNumeric(String str) {
		try {
			Integer.parseInt(str);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
	
	public ConvertCMD() {
		hezar.inst.getCommand("convert").setExecutor(this);
		hezar.inst.getCommand("convert").setTabCompleter(this);
	}
	

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		boolean is_console = true;
		 HPlayer hplayer = null;
		// Non-player senders get a message on the server console, and the command ends with false.
		if (!(sender instanceof Player)) {
			
			
			Bukkit.getConsoleSender().sendMessage("§5[huy] §eДятел, это только для игроков");
			return false;
		} else {
			 if (sender instanceof Player) {
				 is_console = false;
				 
				// An HPlayer record is created on first use when hezar has none for this player.
				hplayer = hezar.getHPlayer((Player) sender);
				if (hplayer == null) {
					hezar.setHPlayer((Player) sender);
					hplayer = hezar.getHPlayer((Player) sender);
				}
			 }
		}
		Player p = (Player) sender;
		
		
		
		
		// Each call builds new ItemStack templates from the MMOItems MATERIAL type. The branches
		// below set the count on these and hand them to addItem.
		ItemStack cucoin = MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get("MATERIAL"), "CUCOIN");
		ItemStack silvercoin = MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get("MATERIAL"), "SILCERCOIN");
		ItemStack goldcoin = MMOItems.plugin.getItem(MMOItems.plugin.getTypes().get("MATERIAL"), "GOLDCOIN");
		
		// These ids are matched against each stack's MMOITEMS_ITEM_ID value in getAmount and
		// removeItemWithNBT, so they must equal the ids passed to getItem above.
		String typecucoin = "CUCOIN";
		String typesilvercoin = "SILCERCOIN";
		String typegoldcoin = "GOLDCOIN";
		
		// Only holders of this permission get the counted and all conversions. Everyone else falls
		// to the final else, which allows only old with no second argument.
		if (p.hasPermission("hezar.convert.vip")){
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("silver") || args[0].equalsIgnoreCase("s")) {
					
					PlayerInventory playerinv = p.getInventory();
					
					//C
					int colvocucoins = getAmount(typecucoin, playerinv);
					Settings.debug("Кол-во медных монет = " + colvocucoins);
					// This is a single conversion: exactly 64 copper are taken for one silver even
					// when more are held, so 130 copper leave 66.
					boolean havecu = colvocucoins >= 64;
					if (havecu) {
						Settings.debug("Найдены медные монеты, плюшем дальше");
						removeItemWithNBT(playerinv, 64, typecucoin);
						silvercoin.setAmount(1);
						playerinv.addItem(silvercoin); //64cucoin/1silvercoin
						return true;
					} else {
						sender.sendMessage("§4У вас не хватает медных монет!");
					}
					
					return false;
				} else if (args[0].equalsIgnoreCase("gold") || args[0].equalsIgnoreCase("g")) {
					
					PlayerInventory playerinv = p.getInventory();
					int colvosicoins = getAmount(typesilvercoin, playerinv);
					boolean havesi = colvosicoins >= 64;
					if (havesi) {
						Settings.debug("Найдены серебряные монеты, плюшем дальше");
						removeItemWithNBT(playerinv, 64, typesilvercoin);
						goldcoin.setAmount(1);
						playerinv.addItem(goldcoin); //64silvercoin/1goldcoin
						return true;
					} else {
						sender.sendMessage("§4У вас не хватает серебряных монет!");
					}
					
					
					return false;
				} else if (args[0].equalsIgnoreCase("old")) {
					
					PlayerInventory playerinv = p.getInventory();
					
					//C
					
					int colvocucoins = getAmount(typecucoin, playerinv);
					
					//S
					int colvosicoins = getAmount(typesilvercoin, playerinv);
					
					//G
					int colvogoldcoins = getAmount(typegoldcoin, playerinv);
					// old checks for more than zero rather than at least 64 because it exchanges
					// coins one for one instead of moving them up a tier.
					boolean havegold = colvogoldcoins > 0;
					
					boolean havecu = colvocucoins > 0;
					boolean havesi = colvosicoins > 0;
					
					
					if (!havecu && !havesi && !havegold) {
						sender.sendMessage("§4Нет монет!");
						return false;
					}
					
					
					
					
					if (havecu) {
					// Each type is fully removed and then re-added as the same count of the
					// current MMOItems item, so 37 copper come back as 37 copper built from the
					// current template.
					removeItemWithNBT(playerinv, colvocucoins, typecucoin);
					cucoin.setAmount(colvocucoins);
					playerinv.addItem(cucoin);
					
					}
					if (havesi){
					removeItemWithNBT(playerinv, colvosicoins, typesilvercoin);
					silvercoin.setAmount(colvosicoins);
					playerinv.addItem(silvercoin);
					
					}
					if (havegold) {
						removeItemWithNBT(playerinv, colvogoldcoins, typegoldcoin);
						goldcoin.setAmount(colvogoldcoins);
						playerinv.addItem(goldcoin);
					}
					return true;
				} else if (args[0].equalsIgnoreCase("all")) {
					
					//convert all
					PlayerInventory playerinv = p.getInventory();
					
					//C
					
					int colvocucoins = getAmount(typecucoin, playerinv);
					
					//S
					int colvosicoins = getAmount(typesilvercoin, playerinv);
					
					
					boolean havecu = colvocucoins >= 64;
					boolean havesi = colvosicoins >= 64;
					
					
					if (!havecu && !havesi) {
						sender.sendMessage("§4Не достаточно монет для конвертации!");
						return false;
					}
					
					int colvo = 0;
					if (havecu) {
					// Integer division keeps the leftover: 200 copper give colvo 3, so 192 are
					// removed and 3 silver added, leaving 8 copper.
					colvo = colvocucoins / 64;
					removeItemWithNBT(playerinv, colvo*64, typecucoin);
					silvercoin.setAmount(1 * colvo);
					playerinv.addItem(silvercoin);
					
					}
					// Silver is recounted after the copper step so that new silver can reach the
					// gold threshold. For example, 4096 copper become 64 silver and then one gold
					// in the same call.
					colvosicoins = getAmount(typesilvercoin, playerinv);
					havesi = colvosicoins >= 64;
					if (havesi){
						colvo = colvosicoins / 64;
						
						removeItemWithNBT(playerinv, colvo*64, typesilvercoin);
						goldcoin.setAmount(1*colvo);
						playerinv.addItem(goldcoin);
					}
					
					return true;
				}
			} else if (args.length == 2) {
				//convert s 6
				if ((args[0].equalsIgnoreCase("silver") || args[0].equalsIgnoreCase("s")) && isNumeric(args[1])) {
					
					PlayerInventory playerinv = p.getInventory();
					
					//C
					int colvocucoins = getAmount(typecucoin, playerinv);
					// isNumeric in the condition above guarantees this parse does not throw.
					int arg2 = Integer.parseInt(args[1]);
					// The count must be positive and at most the number of full sets of 64 held.
					// With 150 copper, convert s 2 passes because 150/64 = 2, while convert s 3
					// fails.
					boolean havecu = arg2 > 0 && colvocucoins / 64 >= arg2;
					if (havecu) {
						Settings.debug("Найдены медные монеты, плюшем дальше");
						removeItemWithNBT(playerinv, 64*arg2, typecucoin);
						silvercoin.setAmount(arg2);
						playerinv.addItem(silvercoin);
						return true;
					} else {
						sender.sendMessage("§4У вас не хватает медных монет!");
					}
					
					return false;
				} else 
				//S
				if ((args[0].equalsIgnoreCase("gold") || args[0].equalsIgnoreCase("g")) && isNumeric(args[1])) {
					PlayerInventory playerinv = p.getInventory();
					
					//S
					int colvosicoins = getAmount(typesilvercoin, playerinv);
					int arg2 = Integer.parseInt(args[1]);
					// The same rule applies from silver to gold: 64*arg2 silver are taken for arg2
					// gold.
					boolean havesi = arg2 > 0 && colvosicoins / 64 >= arg2;
					if (havesi) {
						Settings.debug("Найдены серебряные монеты, плюшем дальше");
						removeItemWithNBT(playerinv, 64*arg2, typesilvercoin);
						goldcoin.setAmount(arg2);
						playerinv.addItem(goldcoin);
						return true;
					} else {
						sender.sendMessage("§4У вас не хватает серебряных монет!");
					}
					
					
					return false;
				} else if (args[0].equalsIgnoreCase("old")) {
					PlayerInventory playerinv = p.getInventory();
					//convert old cu
					if (args[1].equalsIgnoreCase("cu")) {
						int colvocucoins = getAmount(typecucoin, playerinv);
						boolean havecu = colvocucoins > 0;
						if (havecu) {
							removeItemWithNBT(playerinv, colvocucoins, typecucoin);
							cucoin.setAmount(colvocucoins);
							playerinv.addItem(cucoin);
							return true;
						}
					} else if (args[1].equalsIgnoreCase("si")) {
						int colvosicoins = getAmount(typesilvercoin, playerinv);
						boolean havesi = colvosicoins > 0;
						if (havesi) {
							removeItemWithNBT(playerinv, colvosicoins, typesilvercoin);
							silvercoin.setAmount(colvosicoins);
							playerinv.addItem(silvercoin);
							return true;
						}
					} else if (args[1].equalsIgnoreCase("gold")){
						int colvogoldcoins = getAmount(typegoldcoin, playerinv);
						boolean havegold = colvogoldcoins > 0;
						if (havegold) {
							removeItemWithNBT(playerinv, colvogoldcoins, typegoldcoin);
							goldcoin.setAmount(colvogoldcoins);
							playerinv.addItem(goldcoin);
							return true;
						}
					} else {
						sender.sendMessage("§4Неверный аргумент №2!");
						return false;
					}
					
					return false;
				} else if ((args[0].equalsIgnoreCase("silver") || args[0].equalsIgnoreCase("s")) && (args[1].equalsIgnoreCase("all"))) {
					PlayerInventory playerinv = p.getInventory();
					int colvocucoins = getAmount(typecucoin, playerinv);
					if (colvocucoins < 64) {
						sender.sendMessage("§4Не хватает медных монет!");
						return false;
					}
					int colvo = colvocucoins / 64;
					Settings.debug("Найдены медные монеты, плюшем дальше");
					removeItemWithNBT(playerinv, 64*colvo, typecucoin);
					silvercoin.setAmount(1*colvo);
					playerinv.addItem(silvercoin);
					return true;
					
				} else if ((args[0].equalsIgnoreCase("gold") || args[0].equalsIgnoreCase("g")) && (args[1].equalsIgnoreCase("all"))) {
					
					PlayerInventory playerinv = p.getInventory();
					
					//S
					int colvosicoins = getAmount(typesilvercoin, playerinv);
					if (colvosicoins < 64) {
						sender.sendMessage("§4Не хватает медных монет!");
						return false;
					}
					// colvo full sets of 64 silver are converted, and any remainder below 64 stays
					// in the inventory.
					int colvo = colvosicoins / 64;
					Settings.debug("Найдены медные монеты, плюшем дальше");
					removeItemWithNBT(playerinv, 64*colvo, typesilvercoin);
					goldcoin.setAmount(1*colvo);
					playerinv.addItem(goldcoin);
					return true;
					
				}
				
			} else if (args.length == 0) {
				// With no arguments, one step is done: copper to silver if at least 64 copper
				// exist, otherwise silver to gold, never both.
				PlayerInventory playerinv = p.getInventory();
				//convert
				//C
				
				int colvocucoins = getAmount(typecucoin, playerinv);
				boolean havecu = colvocucoins >= 64;
				if (havecu) {
					Settings.debug("Найдены медные монеты, плюшем дальше");
					removeItemWithNBT(playerinv, 64, typecucoin);
					silvercoin.setAmount(1);
					playerinv.addItem(silvercoin);
					return true;
				} 
				
				//S
				int colvosicoins = getAmount(typesilvercoin, playerinv);
				boolean havesi = colvosicoins >= 64;
				if (havesi) {
					Settings.debug("Найдены серебряные монеты, плюшем дальше");
					removeItemWithNBT(playerinv, 64, typesilvercoin);
					goldcoin.setAmount(1);
					playerinv.addItem(goldcoin);
					return true;
				} else {
					sender.sendMessage("§4У вас не хватает монет!");
					return false;
				}
			} else {
				if (is_console) {
					Bukkit.getConsoleSender().sendMessage("§5[huy] §eНу вот и чего ты ожидал? Куда столько аргументов?");
				} else {
					sender.sendMessage("Ну куда столько. куда?!!!");
				}
				
			}
			// This is reached when one or two arguments match no branch, and after the
			// too-many-arguments message.
			sender.sendMessage("Чота ни таааак!1111!");
			return false;
			
		} else {
			// The non-VIP path repeats the one-argument old exchange of all three coin types, and
			// any other input is refused.
			if (args.length == 1 && args[0].equalsIgnoreCase("old")) {
			PlayerInventory playerinv = p.getInventory();
			
			//C
			
			int colvocucoins = getAmount(typecucoin, playerinv);
			
			//S
			int colvosicoins = getAmount(typesilvercoin, playerinv);
			
			//G
			int colvogoldcoins = getAmount(typegoldcoin, playerinv);
			boolean havegold = colvogoldcoins > 0;
			
			boolean havecu = colvocucoins > 0;
			boolean havesi = colvosicoins > 0;
			
			
			if (!havecu && !havesi && !havegold) {
				sender.sendMessage("§4Нет монет!");
				return false;
			}
			
			
			
			
			if (havecu) {
			removeItemWithNBT(playerinv, colvocucoins, typecucoin);
			cucoin.setAmount(colvocucoins);
			playerinv.addItem(cucoin);
			
			}
			if (havesi){
			removeItemWithNBT(playerinv, colvosicoins, typesilvercoin);
			silvercoin.setAmount(colvosicoins);
			playerinv.addItem(silvercoin);
			
			}
			if (havegold) {
				removeItemWithNBT(playerinv, colvogoldcoins, typegoldcoin);
				goldcoin.setAmount(colvogoldcoins);
				playerinv.addItem(goldcoin);
			}
			
			
			return true;
			}
			p.sendMessage("§4Конвертация вам не доступна!");
			return false;
		}
		} 
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		// Suggestions follow the argument position: first the mode, then either counts and all, or
		// a coin type after old.
		if (args.length == 1) {
			return CompleteHelper.filter(args, "silver", "gold", "old", "all");
			
		} else if (args.length == 2 && !args[0].equalsIgnoreCase("old")) {
			return CompleteHelper.filter(args, "1", "8", "16", "all");
			
		} else if (args.length == 2 && args[0].equalsIgnoreCase("old")) {
			return CompleteHelper.filter(args, "cu", "si", "gold");
			
			
		}
		// Returning null lets Bukkit fall back to its default completion, which lists online
		// player names.
		return null;
	}
	
	/**
	 * Sums stack sizes over inventory.getContents(), counting only stacks whose MMOITEMS_ITEM_ID
	 * value, read from an NMS copy, equals typeName. Stacks without that key add nothing, and an
	 * inventory with no match gives 0.
	 */
	public int getAmount(String typeName, PlayerInventory inventory) {

	      int amount = 0;

	      for (ItemStack item : inventory.getContents()) {

	         // Empty slots appear as null in getContents and are skipped before the NMS copy is
	         // made.
	         if (item == null) {

	            continue;

	         }

	         NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();

	         if (nbtbase.e("MMOITEMS_ITEM_ID")) {

	            String itemId = CraftItemStack.asNMSCopy(item).u().c("MMOITEMS_ITEM_ID").e_();
	            if (!itemId.equals(null)) {
	               
	            }

	            if (itemId.equals(typeName)) {

	               amount += item.getAmount();

	            }
	         }
	      }
	      return amount;
	   }

	   @SuppressWarnings("deprecation")
	public static void removeItemWithNBT(final PlayerInventory inventory, final int amount, final String typeName) {

	      // am holds how many coins still need removing. The method returns nothing, so a
	      // shortfall is not reported and callers check getAmount first.
	      int am = amount;

	      // Stacks are visited in getContents order, so removal starts from the earliest slots.
	      for (final ItemStack item : inventory.getContents()) {

	         final NBTTagCompound nbtbase = CraftItemStack.asNMSCopy(item).u();
	         if (nbtbase.e("MMOITEMS_ITEM_ID") && nbtbase.c("MMOITEMS_ITEM_ID").e_().equals(typeName)) {
	            final int colocoto = item.getAmount();
	            Settings.debug("Тест, хуест.[] am=" + am + " кол-во в стаке=" + colocoto);
	            if (am <= 0) {
	               break;

	            }
	            // A stack larger than the remainder is shrunk in place. With stacks of 40 and 40
	            // and an amount of 64, the first is removed (am becomes 24) and the second is set
	            // to 16.
	            if (colocoto > am) {
	               item.setAmount(colocoto - am);
	               break;
	            }

	            inventory.removeItem(item);

	            am -= colocoto;
	            if (am <= 0) {
	               break;
	            }
	         }
	      }
	   }

	
}
