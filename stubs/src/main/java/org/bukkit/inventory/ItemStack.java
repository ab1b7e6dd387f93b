// Stand-in for the Bukkit API (no Minecraft server can be had here): item stack.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.api.Meta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Meta meta; // null while the stack has no meta of its own

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() { return type; }
    public void setType(Material type) {
        this.type = type;
        if (meta != null) meta = Meta.asMetaFor(meta, type);
    }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    // A copy; null for air.
    public ItemMeta getItemMeta() { return meta == null ? Meta.forType(type) : meta.clone(); }

    // Stores a copy of the meta; false when it can't apply to this material.
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) { meta = null; return true; }
        if (!Meta.applicable(itemMeta, type)) return false;
        meta = Meta.asMetaFor(itemMeta, type);
        return true;
    }

    public boolean hasItemMeta() { return meta != null && !meta.equals(Meta.forType(type)); }

    private Meta effectiveMeta() { return meta == null ? Meta.forType(type) : meta; }

    // Same material and meta; the amount is not compared.
    public boolean isSimilar(ItemStack other) {
        return other != null && (other == this || type == other.type && Objects.equals(effectiveMeta(), other.effectiveMeta()));
    }

    @Override public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
    }
    @Override public int hashCode() { return Objects.hash(type, amount, effectiveMeta()); }

    @Override public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
