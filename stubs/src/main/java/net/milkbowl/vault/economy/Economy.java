// Stand-in for Vault's net.milkbowl.vault.economy.Economy, with its provider: balances kept in memory by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    /**
     * Returns a boolean here, where Vault's Economy interface returns an EconomyResponse.
     */
    public boolean withdrawPlayer(String playerName, double amount) {
        if (getBalance(playerName) < amount) {
            return false;
        }
        balances.put(playerName, getBalance(playerName) - amount);
        return true;
    }

    public boolean depositPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) + amount);
        return true;
    }
}
