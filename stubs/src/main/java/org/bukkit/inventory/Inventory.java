// Part of the stand-in for the Minecraft server: slots that copy what is put in and hand out the
// stored stacks themselves; a stack of amount 0 or less reads as an empty slot.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * A class here, whereas Bukkit's Inventory is an interface implemented by the server.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0 && !(this instanceof PlayerInventory))
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    protected ItemStack raw(int slot) {
        return items[slot];
    }

    protected void rawSet(int slot, ItemStack item) {
        items[slot] = item;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /**
     * Bukkit keeps the title on InventoryView, not on Inventory.
     */
    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        ItemStack item = raw(slot);
        if (item != null && (item.getAmount() <= 0 || item.getType().isAir())) {
            rawSet(slot, null);
            return null;
        }
        return item;
    }

    public void setItem(int slot, ItemStack item) {
        rawSet(slot, item == null || item.getType().isAir() ? null : new ItemStack(item));
    }

    public ItemStack[] getContents() {
        ItemStack[] c = new ItemStack[getSize()];
        for (int i = 0; i < c.length; i++) c[i] = getItem(i);
        return c;
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < getSize(); i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    /** The slots that addItem, firstEmpty and removeItem work on. */
    protected int storageSize() {
        return getSize();
    }

    public ItemStack[] getStorageContents() {
        ItemStack[] c = new ItemStack[storageSize()];
        for (int i = 0; i < c.length; i++) c[i] = getItem(i);
        return c;
    }

    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < add.length; n++) {
            ItemStack item = add[n];
            int amount = item.getAmount();
            int max = item.getMaxStackSize();
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                ItemStack s = getItem(i);
                if (s != null && s.isSimilar(item) && s.getAmount() < max) {
                    int put = Math.min(amount, max - s.getAmount());
                    s.setAmount(s.getAmount() + put);
                    amount -= put;
                }
            }
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                if (getItem(i) != null) continue;
                ItemStack s = new ItemStack(item);
                s.setAmount(Math.min(amount, max));
                rawSet(i, s);
                amount -= s.getAmount();
            }
            if (amount > 0) {
                ItemStack rest = new ItemStack(item);
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    /** Takes each stack's amount from similar stacks; returns what could not be taken. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < remove.length; n++) {
            ItemStack item = new ItemStack(remove[n]);
            int amount = item.getAmount();
            for (int i = 0; i < getSize() && amount > 0; i++) {
                ItemStack s = getItem(i);
                if (s == null || !s.isSimilar(item)) continue;
                int take = Math.min(amount, s.getAmount());
                s.setAmount(s.getAmount() - take);
                if (s.getAmount() <= 0) rawSet(i, null);
                amount -= take;
            }
            if (amount > 0) {
                item.setAmount(amount);
                left.put(n, item);
            }
        }
        return left;
    }

    /** Removes every stack equal to the item, amount included. */
    public void remove(ItemStack item) {
        for (int i = 0; i < getSize(); i++) if (item.equals(getItem(i))) rawSet(i, null);
    }

    public void clear(int slot) {
        rawSet(slot, null);
    }

    public void clear() {
        for (int i = 0; i < getSize(); i++) rawSet(i, null);
    }
}
