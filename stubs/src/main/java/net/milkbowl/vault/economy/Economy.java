// Stand-in for Vault's economy API, which no registry here serves: only what RandomCase calls.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/**
 * Players' money, as an economy plugin offers it through Vault
 */
public interface Economy {
    double getBalance(Player player);

    void withdrawPlayer(Player player, double amount);
}
