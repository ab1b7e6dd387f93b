// Stand-in for the Bukkit API (no Minecraft server can be had here): an entity is hurt by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Extends EntityEvent directly, not EntityDamageEvent as in Bukkit, so no damage cause, modifiers
 * or getFinalDamage exist.
 */
public class EntityDamageByEntityEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    private final Entity damager;
    private double damage;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) {
        super(damagee);
        this.damager = damager; this.damage = damage;
    }

    public Entity getDamager() { return damager; }
    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }
}
