// Stand-in for the Bukkit API's org.bukkit.event.enchantment.EnchantItemEvent.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * The cost is final here, while Bukkit's event has setExpLevelCost and the enchantments to add.
 */
public class EnchantItemEvent extends Event implements Cancellable {
    private final Player enchanter;
    private final ItemStack item;
    private final int expLevelCost;

    public EnchantItemEvent(Player enchanter, ItemStack item, int expLevelCost) {
        this.enchanter = enchanter;
        this.item = item;
        this.expLevelCost = expLevelCost;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getExpLevelCost() {
        return expLevelCost;
    }
}
