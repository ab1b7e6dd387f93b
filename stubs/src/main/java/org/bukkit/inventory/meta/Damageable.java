// Stand-in for the Bukkit API (no Minecraft server can be had here): item meta with damage.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasDamage();
    int getDamage();
    void setDamage(int damage);
    @Override Damageable clone();
}
