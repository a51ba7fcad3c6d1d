// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/**
 * A row of slots; setItem and addItem store copies, while getItem and getContents give the stacks
 * that are in the slots
 */
public class Inventory {
    private static final int MAX_STACK = 64;

    private final String title;
    private final ItemStack[] slots;// null is an empty slot

    public Inventory(int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    /**
     * Puts a copy of the stack in the slot; null or air empties it
     */
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /**
     * Tops up similar stacks to 64, then fills empty slots; what does not fit is lost
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            int left = item.getAmount();
            for (ItemStack slot : slots) {
                if (left > 0 && item.isSimilar(slot) && slot.getAmount() < MAX_STACK) {
                    int added = Math.min(left, MAX_STACK - slot.getAmount());
                    slot.setAmount(slot.getAmount() + added);
                    left -= added;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = item.clone();
                    slots[i].setAmount(Math.min(left, MAX_STACK));
                    left -= slots[i].getAmount();
                }
            }
        }
    }

    /**
     * @return the slots' own stacks, in a new array
     */
    public ItemStack[] getContents() {
        return slots.clone();
    }

    /**
     * Takes each stack's amount of similar items, from the first similar slots on
     */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (item.isSimilar(slots[i])) {
                    int taken = Math.min(left, slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    left -= taken;
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
        }
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
