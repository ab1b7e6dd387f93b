// Stand-in Minecraft server (no real server can be had here): a tameable animal (wolf or cat).
package standin.server;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public abstract class StandInPet extends StandInEntity implements Tameable {
    private volatile boolean tamed;
    private volatile AnimalTamer owner;
    private ItemStack hand;

    StandInPet(StandInServer server, EntityType type, String name, Location where) { super(server, type, UUID.randomUUID(), name, where); }

    public static StandInPet create(StandInServer server, EntityType type, Location where) {
        return type == EntityType.WOLF ? new WolfImpl(server, where) : new CatImpl(server, where);
    }

    @Override public boolean isTamed() { return tamed; }
    @Override public void setTamed(boolean tamed) { this.tamed = tamed; if (!tamed) owner = null; }
    @Override public AnimalTamer getOwner() { return owner; }
    @Override public void setOwner(AnimalTamer owner) { this.owner = owner; tamed = owner != null; }

    @Override public EntityEquipment getEquipment() {
        return new EntityEquipment() {
            // Returns the stored stack itself, so changing it changes the hand, while Bukkit's
            // EntityEquipment returns a copy.
            public ItemStack getItemInMainHand() { return hand == null ? new ItemStack(org.bukkit.Material.AIR, 0) : hand; }
            public void setItemInMainHand(ItemStack item) { hand = item == null ? null : item.clone(); }
            public Entity getHolder() { return StandInPet.this; }
        };
    }

    static final class WolfImpl extends StandInPet implements Wolf { WolfImpl(StandInServer s, Location l) { super(s, EntityType.WOLF, "Wolf", l); } }
    static final class CatImpl extends StandInPet implements Cat { CatImpl(StandInServer s, Location l) { super(s, EntityType.CAT, "Cat", l); } }
}
