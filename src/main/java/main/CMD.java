/*
 * Handles the admin command hezar and its tab completion. onCommand branches first on the argument
 * count and then on the leading words. It can reload one or all config areas, open a shop, set or
 * show walk speed, save block data, and print armor and damage estimates. Players need the
 * hezar.admin permission, while the console skips that check; each player gets an HPlayer record
 * created on first use. A branch that fully handles its input returns true, and anything left
 * unmatched falls through to a generic reply and returns false.
 */
package main;

import Configs.BlockConfig;
import Configs.CompassManager;
import Configs.OhotaConfig;
import Configs.ReItemConfig;
import Configs.TochConfig;

import java.util.ArrayList;
import java.util.List;

import main.CommandBlock.CBConfig;
import main.Futh.HPlayer;
import main.Futh.LootBoxMechanic.LootManager;
import main.Futh.Lore;
import main.Shop.ZShopManager;
import main.Utils.CompleteHelper;
import main.blocker.CmdConfig;
import main.blocker.UseConfig;
import main.blocks.BlockZarj;
import main.misc.calc;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CMD implements CommandExecutor, TabCompleter
{

	/**
	 * Accepts anything Double.parseDouble takes, so "1e3", "-0.5" and "NaN" all pass; the speed
	 * branch relies on this before calling Float.parseFloat.
	 */
	public static boolean isNumeric(String str)  
	{  
		try  
		{  
			Double.parseDouble(str);  
		}  
		catch(NumberFormatException nfe)  
		{  
			return false;  
		}  
		return true;  
	}

	public CMD()
	{
		// Needs hezar.inst set before construction and the command declared by the plugin, since
		// getCommand looks it up by that name.
		hezar.inst.getCommand("hezar").setExecutor(this);
		hezar.inst.getCommand("hezar").setTabCompleter(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Every call, including one from the console, first echoes the argument count.
		sender.sendMessage("Количесмтво аргументов: " + Integer.toString(args.length));
		boolean is_console = true;
		HPlayer hplayer = null;
		if (sender instanceof Player)
		{
			is_console = false;
			Player p = (Player) sender;

			// Creates the HPlayer on a player's first command so later branches can use hplayer;
			// for the console it stays null.
			hplayer = hezar.getHPlayer(p);
			if (hplayer == null)
			{
				hezar.setHPlayer(p);
				hplayer = hezar.getHPlayer(p);
			}

			// The permission check sits inside the player block, so the console reaches every
			// subcommand without one.
			if (!sender.hasPermission("hezar.admin"))
			{
				sender.sendMessage("Ты чо, фемка? Права чекни!");
				return false;
			}
		}

		if (args.length == 1)
		{
			// With one argument only reload and its aliases are handled; any other word falls
			// through to the generic reply at the end.
			if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("перезарядка"))
			{
				hezar.inst.reload();
				if (sender instanceof Player)
				{
					sender.sendMessage("Перезарядка, тр-тр-тр, Бах-Бах-Бах!!!");
				}
				return true;
			}
		}
		else if (args.length == 2)
		{
			if (args[0].equalsIgnoreCase("calc"))
			{
				// A value with at least one comma, such as 1.5,2,3, is split and each part is
				// parsed into the list given to calc.getStats. This branch has no return, so it
				// then falls through to the generic reply and false.
				if (args[1].matches("(.*),(.*)"))
				{
					String[] s_arr = args[1].split(",");
					List<Double> stat_list = new ArrayList<Double>();
					for (int i = 0; s_arr.length > i; i++)
					{
						stat_list.add(Double.parseDouble(s_arr[i]));
					}
					calc.getStats(sender, stat_list);
				}
				else if (args[1].equalsIgnoreCase("armor"))
				{
				}
			}
			else if (args[0].equalsIgnoreCase("shop"))
			{
				String shop_name = args[1];
				if (ZShopManager.isShop(shop_name))
				{
					// Only a player can open the shop. Page 0 must exist for any shop ZShopManager
					// reports.
					if (!(sender instanceof Player)) return false;
					Player p = (Player) sender;
					p.openInventory(ZShopManager.getShop(shop_name).getPages().get(0).getInventory());
				}
				else
				{
					// An unknown shop name is reported only through Settings.debug, and the
					// command then falls through to the generic reply.
					Settings.debug("Нет такого магазина.");
				}
			}
			else if (args[0].equalsIgnoreCase("speed") && !args[1].equalsIgnoreCase("check"))
			{
				// The word check is excluded in the condition above so that "speed check" reaches
				// its own branch further down.
				if (isNumeric(args[1]))
				{
					float speed = Float.parseFloat(args[1]);
					// hplayer is only set for player senders, so the console gets the console
					// message instead.
					if (!is_console && hplayer != null)
					{
						sender.sendMessage(hplayer.p.getName());
						hplayer.changeSpeedMovement(speed, sender);
						sender.sendMessage("Так, все заебок!!!");
					}
					else
					{
						Bukkit.getConsoleSender().sendMessage("§5[huy] §eБлять, дятел ты ёбанный, ты как скорость консоли менять собрался?!");
					}
					return true;
				}
				else
				{
					sender.sendMessage("Дошло до, но проверку номера не прошло!!!");
				}
			}
			else if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("перезарядка"))
			{
				// Each target calls its Configs reload before the matching load, so the loader
				// reads the file just reloaded.
				if (args[1].equalsIgnoreCase("cmdblocks") || args[1].equalsIgnoreCase("cb"))
				{
					Configs.reload_cmdblock();
					CBConfig.load(Configs.cmdblockConfig.get());
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка командных блоков, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("toch") || args[1].equalsIgnoreCase("tc"))
				{
					Configs.reload_toch();
					TochConfig.load(Configs.tochConfig.get());
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка точилок, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("blocks") || args[1].equalsIgnoreCase("bl"))
				{
					Configs.reload_block();
					BlockConfig.cancelTask();
					BlockConfig.load();
					BlockConfig.runRegen();
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка блоков, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("ohota"))
				{
					Configs.reload_ohota();
					OhotaConfig.load();
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка охоты, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("shop"))
				{
					Configs.reload_shop();
					ZShopManager.loadShops();
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка магазинов, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("banser"))
				{
					Configs.reload_blocker();
					UseConfig.load(Configs.usebanConfig.get());
					CmdConfig.load(Configs.cmdbanConfig.get());
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка блокировщика, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("compass"))
				{
					Configs.reload_compass();
					CompassManager.load();
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка компаса, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("lootbox") || args[1].equalsIgnoreCase("loot"))
				{
					Configs.reload_lootbox();
					LootManager.load();
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка Лутбоксов, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("lore") || args[1].equalsIgnoreCase("lr"))
				{
					Configs.reload_lore();
					Lore.load(Configs.loreConfig.get());
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка Лора, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				else if (args[1].equalsIgnoreCase("reitem") || args[1].equalsIgnoreCase("ri"))
				{
					Configs.reload_reitem();
					ReItemConfig.load(Configs.reitemConfig.get());
					if (sender instanceof Player)
					{
						sender.sendMessage("Перезарядка Трансформации предметов, тр-тр-тр, Бах-Бах-Бах!!!");
					}
					return true;
				}
				// An unknown reload target still returns true, so no usage text appears; only
				// players get this message.
				if (sender instanceof Player)
				{
					sender.sendMessage("Нет такой перезарядки.");
				}
				return true;
			}
			else if (args[0].equalsIgnoreCase("save") && (args[1].equalsIgnoreCase("blocks") || args[1].equalsIgnoreCase("bl")))
			{
				// Writes each entry of BlockConfig.blocks in turn; nothing is reported back to the
				// sender.
				for (BlockZarj bz : BlockConfig.blocks)
				{
					BlockConfig.writeBlocks(bz);
				}
				return true;
			}
			else if (args[0].equalsIgnoreCase("speed") && args[1].equalsIgnoreCase("check"))
			{
				if (!is_console && hplayer != null)
				{
					sender.sendMessage("Твоя скорость = " + hplayer.p.getWalkSpeed());
				}
				else
				{
					Bukkit.getConsoleSender().sendMessage("§5[Censor] §eБлять, дятел ты ёбанный, ты как скорость консоли проверять собрался?!");
				}
				return true;
			}
		}
		else if (args.length == 3)
		{
			// [0-9]* admits digits only, so negative or decimal input skips this branch and ends
			// at the generic reply.
			if (args[0].equalsIgnoreCase("calc") && args[1].equalsIgnoreCase("damage") && args[2].matches("[0-9]*"))
			{
				Double arg = Double.parseDouble(args[2]);
				// dam is the value from calc.getDamageFromP times five. The steps estimate armor
				// once, scale dam by the resulting armor multiplier and estimate again. Example
				// with arg 10 and dam 5: her 0.5, sto 5, coef 0.5, new_damage 5. Then next_umn = 1
				// - max(5 - 5, 1)/25 = 0.96, new_dam ≈ 5.21, her ≈ 0.521, and the final new_damage
				// ≈ 4.6.
				Double dam = calc.getDamageFromP() * 5;
				Double her = dam / arg;
				Double sto = arg / 2;
				Double coef = 1 - her;
				Double new_damage = (coef * sto) / her;
				Double next_umn = 1 - (Math.min(20, Math.max(new_damage - (4 * arg / 8), new_damage / 5)) / 25);
				Double new_dam = dam / next_umn;
				her = new_dam / arg;
				coef = 1 - her;
				new_damage = (coef * sto) / her;
				sender.sendMessage("Нужно брони для выдерживания " + arg + " урона до " + dam + " |" + new_damage + "|");
				return true;
			}
			else if (args[0].equalsIgnoreCase("speed") && args[1].equalsIgnoreCase("check"))
			{
				// Bukkit.getPlayer matches online players by name; the null check covers a name
				// with no match.
				Player p = Bukkit.getPlayer(args[2]);
				if (p == null || !p.isOnline())
				{
					if (is_console)
					{
						Bukkit.getConsoleSender().sendMessage("§1Игрок не в сети.");
					}
					else
					{
						sender.sendMessage("Игрок не в сети.");
					}
					return true;
				}
				if (is_console)
				{
					Bukkit.getConsoleSender().sendMessage("§1Скорость игрока " + p.getName() + " = " + p.getWalkSpeed());
				}
				else
				{
					sender.sendMessage("Скорость игрока " + p.getName() + " = " + p.getWalkSpeed());
				}
				return true;
			}
		}
		else if (args.length == 4)
		{
			if (args[0].equalsIgnoreCase("calc") && args[1].equalsIgnoreCase("damage") && args[2].matches("[0-9]*") && args[3].matches("[0-9]*"))
			{
				Double raw_damage = Double.parseDouble(args[2]);
				Double armor = Double.parseDouble(args[3]);

				Double minecraft_armor = 30.0;
				Double armor_coef = 1.0;
				// Armor under 30 is used as is. At 30 or more the vanilla term is capped at 30 and
				// armor is squared over 30, so armor 60 gives armor_coef 2 and new_armor 120.
				if (armor < 30.0)
				{
					minecraft_armor = armor;
				}
				else
				{
					armor_coef = armor / 30.0;
				}

				Double new_armor = armor * armor_coef;
				// Example: raw 10, armor 20 gives 10 * (1 - 20/(20 + 100)) ≈ 8.33; larger raw damage
				// shrinks the reduction.
				Double my_damage = raw_damage * (1 - (new_armor / (new_armor + raw_damage * 10)));

				sender.sendMessage("Измененный дамаг = §4" + my_damage);

				// Caps the armor term at 20 and divides by 25, so the multiplier never drops below
				// 0.2. Example: raw 10, armor 20 gives my_damage about 8.33, max(20 - 4.17, 4) =
				// 15.83, final = 8.33 * (1 - 15.83/25) ≈ 3.06.
				Double final_dmg = my_damage * (1 - Math.min( 20.0 , Math.max( minecraft_armor - ((4 * my_damage) / 8) , (minecraft_armor) / 5))/25 );

				sender.sendMessage("Финальный урон при броне §e" + armor + "§f, его трансформации в §e" + new_armor + "§f и входящем уроне §4" + raw_damage + "§f равен §c" + final_dmg);

				return true;
			}
		}
		else if (args.length == 0)
		{
			if (is_console)
			{
				Bukkit.getConsoleSender().sendMessage("§5[huy] §eВводить что-то для лохов, да?");
			}
			else
			{
				sender.sendMessage("Упоротый ты дятел, аргументы где?!");
			}
		}
		else if (is_console)
		{
			Bukkit.getConsoleSender().sendMessage("§5[huy] §eНу вот и чего ты ожидал? Куда столько аргументов?");
		}
		else
		{
			sender.sendMessage("Ну куда столько. куда?!!!");
		}

		// Reached by every input that no branch returned from; returning false makes Bukkit show
		// the command's usage text.
		sender.sendMessage("Чота ни тааааак!1111!");
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (args.length == 1)
		{
			// CompleteHelper.filter is given the typed args along with the candidate words. Reload
			// targets are offered by full name only, though the handler also accepts aliases such
			// as cb, tc and bl.
			return CompleteHelper.filter(args, "reload", "speed", "save", "calc", "shop");
		}
		else if (args.length == 2 && args[0].equalsIgnoreCase("speed"))
		{
			return CompleteHelper.filter(args, "0.1", "0.2", "0.5");
		}
		else if (args.length == 2 && args[0].equalsIgnoreCase("save"))
		{
			return CompleteHelper.filter(args, "blocks");
		}
		else if (args.length == 2 && args[0].equalsIgnoreCase("calc"))
		{
			return CompleteHelper.filter(args, "damage", "0,0,0,0");
		}
		else if (args.length == 2 && (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")))
		{
			return CompleteHelper.filter(args, "shop", "cmdblocks", "toch", "blocks", "ohota", "compass", "banser", "lootbox", "lore", "reitem");
		}
		// Returning null lets Bukkit fall back to its default completion of online player names,
		// which also serves the player argument of "speed check".
		return null;
	}
}
