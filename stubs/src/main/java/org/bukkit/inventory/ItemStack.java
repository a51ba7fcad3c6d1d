// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack of items: type, amount, durability, data and meta
 */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private byte data;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0, (byte) 0);
    }

    public ItemStack(Material type, int amount, short damage, byte data) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
        this.data = data;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    /**
     * @return a copy of the meta, which counts only once it is given back to setItemMeta
     */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta.clone();
        return true;
    }

    /**
     * @return true when the other stack is the same item, whatever its amount
     */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability && data == stack.data
                && meta.equals(stack.meta);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof ItemStack && isSimilar((ItemStack) object) && amount == ((ItemStack) object).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, data, meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return type + " x" + amount + (durability == 0 ? "" : " damage=" + durability) + meta;
    }
}
