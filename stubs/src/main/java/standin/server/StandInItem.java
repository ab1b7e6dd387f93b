// Stand-in Minecraft server (no real server can be had here): a dropped item lying in the world.
package standin.server;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    private volatile ItemStack stack;

    public StandInItem(StandInServer server, Location where, ItemStack stack) {
        super(server, EntityType.DROPPED_ITEM, UUID.randomUUID(), "Item", where);
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
    @Override public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
}
