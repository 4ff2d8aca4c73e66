// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * getWhoClicked gives a Player here, a HumanEntity in Bukkit; there is no slot number, click type
 * or setter.
 */
public class InventoryClickEvent extends Event implements Cancellable {
    private final Player whoClicked;
    private final InventoryType.SlotType slotType;
    private final ItemStack cursor;
    private final ItemStack currentItem;

    public InventoryClickEvent(Player whoClicked, InventoryType.SlotType slotType, ItemStack cursor, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
        this.cursor = cursor;
        this.currentItem = currentItem;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
