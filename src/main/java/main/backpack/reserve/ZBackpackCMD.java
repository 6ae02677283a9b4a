/*
 * Handles the zbackpack command, whose three subcommands each take a backpack UUID. open shows the
 * backpack's inventory to the sending player, give hands the player a new MMOItems backpack item
 * tagged with that UUID, and info reports dates, creator and filled slots. Every lookup calls
 * hasBackpack before getBackpack, so getBackpack never receives a malformed UUID string. The tab
 * completer offers the subcommand names first and the known UUIDs second.
 */
package main.backpack.reserve;

import io.lumine.mythic.lib.api.item.ItemTag;
import io.lumine.mythic.lib.api.item.NBTItem;

import java.time.format.DateTimeFormatter;
import java.util.List;

import main.Settings;
import main.Utils.CompleteHelper;
import main.hezar;

import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class ZBackpackCMD implements CommandExecutor, TabCompleter {

	static DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
	
	/**
	 * Registers this instance for the command; getCommand returns null if the command is not
	 * declared in the plugin description.
	 */
	public ZBackpackCMD() {
		hezar.inst.getCommand("zbackpack").setExecutor(this); //$NON-NLS-1$
		hezar.inst.getCommand("zbackpack").setTabCompleter(this); //$NON-NLS-1$
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// A one-argument call does nothing and falls through to return false, the same as an
		// unknown subcommand.
		if (args.length == 1) {
			
		}
		else if (args.length == 2) {
			if (args[0].equalsIgnoreCase("open")) { //$NON-NLS-1$
				if (!(sender instanceof Player)) {
					sender.sendMessage("§4Долбоеб, чо ты там из консоли открыть пытаешься?"); //$NON-NLS-1$
					return false;
				}
				String uuid_s = args[1];
				if (ZBackpackManager.hasBackpack(uuid_s)) {
					Player p = (Player)sender;
					// Opens the backpack's single shared inventory, so two players who open the
					// same UUID see and edit the same slots.
					p.openInventory(ZBackpackManager.getBackpack(uuid_s).getInventory());
					return true;
				}
				else {
					sender.sendMessage("§4Нет такого рюкзака!"); //$NON-NLS-1$
					return false;
				}
			}
			if (args[0].equalsIgnoreCase("give")) { //$NON-NLS-1$
				if (!(sender instanceof Player)) {
					sender.sendMessage("§4Долбоеб, чо ты там из консоли открыть пытаешься?"); //$NON-NLS-1$
					return false;
				}
				String uuid_s = args[1];
				if (ZBackpackManager.hasBackpack(uuid_s)) {
					Player p = (Player)sender;
					ZBackpack backpack = ZBackpackManager.getBackpack(uuid_s);
					Inventory inv = backpack.getInventory();
					// The row count picks the item template: 36 slots is 4 rows and gives
					// BACKPACK_4. Templates exist only for 3 to 6 rows, so a 9- or 18-slot
					// backpack leaves item null and the sender gets the not-found message.
					int num = inv.getSize()/9;
					Settings.debug("{ZBACKPACK} inv num == " + num, "a"); //$NON-NLS-1$ //$NON-NLS-2$
					ItemStack item = null;
					switch (num) {
					case 3 -> {
						item = MMOItems.plugin.getItem("MISCELLANEOUS", "BACKPACK_3"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					case 4 -> {
						item = MMOItems.plugin.getItem("MISCELLANEOUS", "BACKPACK_4"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					case 5 -> {
						item = MMOItems.plugin.getItem("MISCELLANEOUS", "BACKPACK_5"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					case 6 -> {
						item = MMOItems.plugin.getItem("MISCELLANEOUS", "BACKPACK_6"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					}
					if (item == null) {
						sender.sendMessage("§4Нет такого рюкзака!"); //$NON-NLS-1$
						return false;
					}
					NBTItem nbt_item = NBTItem.get(item);
					// Uses the same key ZBackpack writes, so the new item points at the existing
					// backpack instead of a fresh one.
					ItemTag tag = new ItemTag("ZARJ_BACKPACK_UUID", uuid_s); //$NON-NLS-1$
					nbt_item.addTag(tag);
					item.setItemMeta(nbt_item.toItem().getItemMeta());
					p.getInventory().addItem(item);
					return true;
				}
				else {
					sender.sendMessage("§4Нет такого рюкзака!"); //$NON-NLS-1$
					return false;
				}
			}
			// Unlike open and give, info also works from the console, and an unknown UUID sends no
			// message and simply returns false.
			if (args[0].equalsIgnoreCase("info")) { //$NON-NLS-1$
				String uuid_s = args[1];
				if (ZBackpackManager.hasBackpack(uuid_s)) {
					ZBackpack backpack = ZBackpackManager.getBackpack(uuid_s);
					sender.sendMessage("{BP} created: " + backpack.created.format(formatter)); //$NON-NLS-1$
					sender.sendMessage("{BP} creator: " + backpack.creator); //$NON-NLS-1$
					sender.sendMessage("{BP} last update: " + backpack.last_open.format(formatter)); //$NON-NLS-1$
					// Counts occupied slots, since empty slots are null in getContents, so a
					// 27-slot backpack holding five stacks reports 5/27.
					int has = 0;
					for (ItemStack stack : backpack.inv.getContents()) {
						if (stack != null) {
							has++;
						}
					}
					sender.sendMessage("{BP} size: " + has + "/" + backpack.inv.getSize()); //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				}
			}
		}
		// Bukkit treats false as a failed command and shows the command's usage text.
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 1) {
			return CompleteHelper.filter(args, "open", "give","info"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (args.length == 2) {
			return CompleteHelper.filter(args, ZBackpackManager.getStringUUIDs().toArray(new String[0]));
		}
		// Beyond the second argument this method suggests nothing, and null leaves completion to
		// Bukkit's default.
		return null;
	}

}
