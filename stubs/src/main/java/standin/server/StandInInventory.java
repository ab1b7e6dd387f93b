// Stand-in Minecraft server (no real server can be had here): an inventory (a chest-like menu or a player's). Keeps object identity (no equals/hashCode).
package standin.server;

import java.util.HashMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Each slot holds one stack or null, and a null, air or zero-amount stack reads back as null.
 * getItem also clears such a slot when it reads it, so the scans below go through getItem rather
 * than reading the array directly. Every slot method except the getters of size, holder and title
 * is synchronized on the inventory.
 */
public class StandInInventory implements Inventory {
    private final ItemStack[] slots;
    private final InventoryHolder holder;
    private final String title;

    public StandInInventory(int size, InventoryHolder holder, String title) {
        slots = new ItemStack[size]; this.holder = holder; this.title = title;
    }

    public String getTitle() { return title; }
    @Override public int getSize() { return slots.length; }
    @Override public InventoryHolder getHolder() { return holder; }

    static boolean empty(ItemStack s) { return s == null || s.getType().isAir() || s.getAmount() <= 0; }

    // The stored stack itself (changing it changes the slot, as Bukkit's mirrors do); null when empty.
    @Override public synchronized ItemStack getItem(int index) {
        if (empty(slots[index])) slots[index] = null;
        return slots[index];
    }

    // Stores a copy; null or air empties the slot.
    @Override public synchronized void setItem(int index, ItemStack item) { slots[index] = empty(item) ? null : item.clone(); }

    // Fills similar stacks up to their max stack size, then empty slots; returns what did not fit by argument index.
    @Override public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) throw new IllegalArgumentException("Item cannot be null");
            if (empty(items[i])) continue;
            int left = items[i].getAmount(), max = Math.max(1, items[i].getMaxStackSize());
            for (int s = 0; s < slots.length && left > 0; s++) {
                ItemStack slot = getItem(s);
                if (slot == null || !slot.isSimilar(items[i]) || slot.getAmount() >= max) continue;
                // With a max of 64, adding 70 where one similar stack holds 60 moves 4 onto that
                // stack, then the empty-slot loop places 64 and 2.
                int move = Math.min(left, max - slot.getAmount());
                slot.setAmount(slot.getAmount() + move);
                left -= move;
            }
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (getItem(s) != null) continue;
                ItemStack put = items[i].clone();
                put.setAmount(Math.min(left, max));
                slots[s] = put;
                left -= put.getAmount();
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    // Takes the given amounts from similar stacks, first slots first; returns what could not be removed.
    @Override public synchronized HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) throw new IllegalArgumentException("Item cannot be null");
            int left = items[i].getAmount();
            for (int s = 0; s < slots.length && left > 0; s++) {
                ItemStack slot = getItem(s);
                if (slot == null || !slot.isSimilar(items[i])) continue;
                int take = Math.min(left, slot.getAmount());
                slot.setAmount(slot.getAmount() - take);
                if (slot.getAmount() <= 0) slots[s] = null;
                left -= take;
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override public synchronized ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) out[i] = getItem(i);
        return out;
    }

    @Override public synchronized void setContents(ItemStack[] items) {
        if (items.length > slots.length) throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
        for (int i = 0; i < slots.length; i++) setItem(i, i < items.length ? items[i] : null);
    }

    @Override public synchronized int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (getItem(i) == null) return i;
        return -1;
    }

    @Override public synchronized void clear() { java.util.Arrays.fill(slots, null); }
}
