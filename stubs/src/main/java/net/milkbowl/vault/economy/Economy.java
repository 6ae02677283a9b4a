// Part of the stand-in for the Vault plug-in: an economy provider with balances in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0d);
    }

    public void setBalance(Player player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }

    /**
     * Returns nothing here, where Vault returns an EconomyResponse.
     */
    public void withdrawPlayer(Player player, double amount) {
        setBalance(player, getBalance(player) - amount);
    }

    public void depositPlayer(Player player, double amount) {
        setBalance(player, getBalance(player) + amount);
    }
}
