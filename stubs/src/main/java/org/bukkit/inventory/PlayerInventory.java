// Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory: 36 slots (slot 0 is the hand) and
// four armour slots. An empty slot holds null; air put into a slot empties it.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private final ItemStack[] armor = new ItemStack[4];

    private static ItemStack orEmpty(ItemStack stack) {
        return stack == null || stack.getTypeId() == 0 ? null : stack;
    }

    public ItemStack getItemInHand() {
        return slots[0];
    }

    public void setItemInHand(ItemStack stack) {
        slots[0] = orEmpty(stack);
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = orEmpty(stack);
    }

    /**
     * Returns nothing, unlike Bukkit, whose removeItem gives back a map of the stacks or amounts
     * it could not remove; here a shortfall is simply dropped.
     */
    public void removeItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = stack == null ? 0 : stack.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (stack.isSimilar(slots[i])) {
                    if (slots[i].getAmount() <= left) {
                        left -= slots[i].getAmount();
                        slots[i] = null;
                    } else {
                        slots[i].setAmount(slots[i].getAmount() - left);
                        left = 0;
                    }
                }
            }
        }
    }

    public HashMap<Integer, ItemStack> all(Material type) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getTypeId() == type.getId()) {
                found.put(i, slots[i]);
            }
        }
        return found;
    }

    public ItemStack getArmor(int slot) {
        return armor[slot];
    }

    public void setArmor(int slot, ItemStack stack) {
        armor[slot] = orEmpty(stack);
    }

    public ItemStack getBoots() {
        return armor[0];
    }

    public ItemStack getLeggings() {
        return armor[1];
    }

    public ItemStack getChestplate() {
        return armor[2];
    }

    public ItemStack getHelmet() {
        return armor[3];
    }

    public void setBoots(ItemStack stack) {
        setArmor(0, stack);
    }

    public void setLeggings(ItemStack stack) {
        setArmor(1, stack);
    }

    public void setChestplate(ItemStack stack) {
        setArmor(2, stack);
    }

    public void setHelmet(ItemStack stack) {
        setArmor(3, stack);
    }
}
