/*
 * Serves as the plugin entry point. onEnable sets inst, loads the configs and settings, registers
 * the event listeners, loads saved blocks and backpacks, runs reload(), starts block saving, and
 * asks MMOCore to reload its config. reload() re-reads every file through Configs and then passes
 * each one to its own loader. onDisable writes every block and saves the backpacks. online maps
 * each Player to the HPlayer wrapper stored for them.
 */
package main;

import Configs.BlockConfig;
import Configs.CompassManager;
import Configs.OhotaConfig;
import Configs.ReItemConfig;
import Configs.TestConfig;
import Configs.TochConfig;

import compass.CompassListener;

import java.util.HashMap;
import java.util.Map;

import main.CommandBlock.CBConfig;
import main.Futh.BalanceEventer;
import main.Futh.HPlayer;
import main.Futh.LootBoxMechanic.LootManager;
import main.Futh.Lore;
import main.Shop.ShopEvents;
import main.Shop.ZShopManager;
import main.Sorter.SorterListener;
import main.Utils.ZEconomy;
import main.backpack.BackpackListener;
import main.backpack.reserve.ZBackpackManager;
import main.blocker.BansEventer;
import main.blocker.CmdConfig;
import main.blocker.UseConfig;
import main.blocks.BlockZarj;
import main.blocks.load.BlockSavedLoader;
import main.minigames.miner.MinerManager;
import main.misc.calc;
import main.reitem.ReItemListener;

import net.Indyuce.mmocore.MMOCore;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class hezar  extends JavaPlugin {
	
	/**
	 * setHPlayer replaces any existing entry for the same player, and getHPlayer returns null for
	 * a player who was never stored.
	 */
	public static Map<Player , HPlayer> online = new HashMap<>();

	public static hezar inst;




	public void onEnable(){
		// Must come first: the static configs in Configs read hezar.inst when that class first
		// loads.
		inst=this;
		// reload() below runs Configs.reload and Settings.load again, so on startup each config
		// file is read twice.
		Configs.reload();
		// getConfigurationSection returns null when "settings" is missing, and load would then
		// throw on its first read.
		Settings.load(Configs.mainConfig.getConfigurationSection("settings"));
		
		Bukkit.getPluginManager().registerEvents(new HezarListen(), this);
		Bukkit.getPluginManager().registerEvents(new ShopEvents(), this);
		Bukkit.getPluginManager().registerEvents(new BansEventer(), this);
		Bukkit.getPluginManager().registerEvents(new BalanceEventer(), this);
		Bukkit.getPluginManager().registerEvents(new BackpackListener(), this);
		Bukkit.getPluginManager().registerEvents(new CompassListener(), this);
		Bukkit.getPluginManager().registerEvents(new SorterListener(), this);
		Bukkit.getPluginManager().registerEvents(new ReItemListener(), this);

		BlockSavedLoader.load();

		ZBackpackManager.load();
		reload();
		BlockConfig.startSaving();


		MMOCore.plugin.reloadConfig();
	}

	public void onLoad(){
		
		}
	public void reload(){
		// This must run before the loaders below, since they read from the BukkitConfig objects it
		// refreshes.
		Configs.reload();
		Lore.load(Configs.loreConfig.get());

		Settings.load(Configs.mainConfig.getConfigurationSection("settings"));
		Message.load(Configs.mainConfig.getConfigurationSection("messages"));
		
		HEngine.reload();
		
		ZEconomy.setupEconomy();

		ReItemConfig.load(Configs.reitemConfig.get());
		LootManager.load();

		OhotaConfig.load();
	    // cancelTask runs before load and runRegen on every reload call, including the one made
	    // from onEnable.
	    BlockConfig.cancelTask();
	    BlockConfig.load();
	    BlockConfig.runRegen();
	    CBConfig.load(Configs.cmdblockConfig.get());

		TochConfig.load(Configs.tochConfig.get());

		calc.load();
		TestConfig.load();

		ZShopManager.loadShops();

		CmdConfig.load(Configs.cmdbanConfig.get());
		UseConfig.load(Configs.usebanConfig.get());

		CompassManager.load();
		MinerManager.load(Configs.minersConfig.get());
	    }
	
	
	
	public void onDisable() {
		// Each block is written one at a time, and then backpacks are saved.
		for (BlockZarj bz : BlockConfig.blocks) {
			BlockConfig.writeBlocks(bz);
		}
		ZBackpackManager.save();
		Bukkit.getConsoleSender().sendMessage("§5[huy] §6Старичок, иди на шашлычок!");
	}


	public static void setHPlayer(Player p){
		HPlayer hpl = new HPlayer(p);
		online.put(p, hpl);
	}

	public static HPlayer getHPlayer(Player p){
		return online.get(p);
	}


}
