// Stand-in for the Bukkit API (no Minecraft server can be had here): an animal that can be tamed.
package org.bukkit.entity;

public interface Tameable extends LivingEntity {
    boolean isTamed();
    void setTamed(boolean tamed);
    AnimalTamer getOwner();
    void setOwner(AnimalTamer owner);
}
