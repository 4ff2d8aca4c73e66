// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryType and its slot types.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER;

    public enum SlotType {
        ARMOR, CONTAINER
    }
}
