package main.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;

public class ZEconomy {

	public static Economy economy;

	/**
	 * Takes the Vault economy provider registered with the server's services manager.
	 */
	public static void setupEconomy() {
		// Stays null when no Economy provider is registered, so users of economy must check it.
		economy = Bukkit.getServicesManager().load(Economy.class);
	}
}
