// Part of the stand-in Bukkit server: the economy that Vault would hand on from an economy plugin.
package org.bukkit.standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

/**
 * Balances by player name; each starts at 0
 */
public class StandInEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(String name) {
        return balances.getOrDefault(name.toLowerCase(), 0.0);
    }

    public void setBalance(String name, double amount) {
        balances.put(name.toLowerCase(), amount);
    }

    @Override
    public double getBalance(Player player) {
        return getBalance(player.getName());
    }

    @Override
    public void withdrawPlayer(Player player, double amount) {
        setBalance(player.getName(), getBalance(player) - amount);
    }
}
