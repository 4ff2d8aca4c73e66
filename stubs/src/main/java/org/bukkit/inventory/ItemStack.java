// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack: an item id, its durability (sub id) and amount.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private int typeId;
    private short durability = 0;
    private int amount;

    public ItemStack(int typeId) {
        this(typeId, 1);
    }

    public ItemStack(int typeId, int amount) {
        this.typeId = typeId;
        this.amount = amount;
    }

    public ItemStack(Material type) {
        this(type.getId());
    }

    public int getTypeId() {
        return typeId;
    }

    public Material getType() {
        return Material.getMaterial(typeId);
    }

    public void setType(Material type) {
        typeId = type.getId();
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && other.typeId == typeId && other.durability == durability;
    }

    /**
     * Gives id:durability xamount, unlike Bukkit's ItemStack, whose string names the material
     * rather than its number.
     */
    @Override
    public String toString() {
        return typeId + ":" + durability + " x" + amount;
    }
}
