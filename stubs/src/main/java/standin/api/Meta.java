// Stand-in for the Bukkit API (no Minecraft server can be had here): the item meta every item has (also Damageable, as on Bukkit).
package standin.api;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class Meta implements Damageable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private int damage;
    private DataContainer data = new DataContainer();

    // A blank meta of the kind the material carries; null for air.
    public static Meta forType(Material type) {
        if (type == null || type.isAir()) return null;
        if (type == Material.WRITABLE_BOOK || type == Material.WRITTEN_BOOK) return new BookMetaImpl();
        if (type == Material.PLAYER_HEAD) return new SkullMetaImpl();
        // Every other material gets plain item meta here, whereas Bukkit gives its own kinds, such
        // as PotionMeta for potions or LeatherArmorMeta for leather armour, so a cast to those
        // kinds fails in this stub.
        return new Meta();
    }

    // Whether the meta can go on a stack of the material: plain meta, or the material's own kind.
    public static boolean applicable(ItemMeta meta, Material type) {
        Meta target = forType(type);
        return target != null && (meta.getClass() == Meta.class || meta.getClass() == target.getClass());
    }

    // A copy of the meta as the kind the material carries (the common part is kept); null for air.
    public static Meta asMetaFor(ItemMeta meta, Material type) {
        Meta target = forType(type);
        if (target == null || !(meta instanceof Meta)) return null;
        Meta copy = ((Meta) meta).clone();
        if (target.getClass() == copy.getClass()) return copy;
        target.displayName = copy.displayName; target.lore = copy.lore; target.customModelData = copy.customModelData;
        target.flags = copy.flags; target.enchants = copy.enchants; target.unbreakable = copy.unbreakable;
        target.damage = copy.damage; target.data = copy.data;
        return target;
    }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean hasLore() { return lore != null; }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }
    @Override public boolean hasCustomModelData() { return customModelData != null; }
    @Override public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }
    @Override public void setCustomModelData(Integer data) { customModelData = data; }
    @Override public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
    @Override public void removeItemFlags(ItemFlag... remove) { flags.removeAll(List.of(remove)); }
    @Override public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }
    @Override public boolean hasItemFlag(ItemFlag flag) { return flags.contains(flag); }
    @Override public boolean hasEnchants() { return !enchants.isEmpty(); }
    @Override public boolean hasEnchant(Enchantment ench) { return enchants.containsKey(ench); }
    @Override public int getEnchantLevel(Enchantment ench) { return enchants.getOrDefault(ench, 0); }
    @Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
    @Override public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The lower bound here is 1, whereas Bukkit uses the enchantment's start level.
        if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) return false;
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }
    @Override public boolean removeEnchant(Enchantment ench) { return enchants.remove(ench) != null; }
    @Override public boolean isUnbreakable() { return unbreakable; }
    @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    @Override public boolean hasDamage() { return damage > 0; }
    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }
    @Override public DataContainer getPersistentDataContainer() { return data; }

    @Override public Meta clone() {
        try {
            Meta copy = (Meta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        Meta m = (Meta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
            && Objects.equals(customModelData, m.customModelData) && flags.equals(m.flags) && enchants.equals(m.enchants)
            && unbreakable == m.unbreakable && damage == m.damage && data.equals(m.data);
    }

    @Override public int hashCode() { return Objects.hash(displayName, lore, customModelData, flags, enchants, unbreakable, damage, data); }

    @Override public String toString() {
        StringBuilder s = new StringBuilder("META:{");
        if (displayName != null) s.append("display-name=").append(displayName).append(", ");
        if (lore != null) s.append("lore=").append(lore).append(", ");
        if (customModelData != null) s.append("custom-model-data=").append(customModelData).append(", ");
        if (!flags.isEmpty()) s.append("flags=").append(flags).append(", ");
        if (!enchants.isEmpty()) s.append("enchants=").append(enchants).append(", ");
        if (unbreakable) s.append("unbreakable, ");
        if (damage != 0) s.append("damage=").append(damage).append(", ");
        if (!data.isEmpty()) s.append("data=").append(data).append(", ");
        extraString(s);
        if (s.charAt(s.length() - 1) == ' ') s.setLength(s.length() - 2);
        return s.append("}").toString();
    }

    protected void extraString(StringBuilder s) {}
}
