// Stand-in Minecraft server (no real server can be had here): a player's inventory: 36 slots, 0-8 the hotbar.
package standin.server;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private final HumanEntity owner;
    private volatile int held;

    public StandInPlayerInventory(HumanEntity owner) { super(36, owner, "Inventory"); this.owner = owner; }

    @Override public HumanEntity getHolder() { return owner; }
    @Override public int getHeldItemSlot() { return held; }
    @Override public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }
    // An AIR stack when the hand is empty, as in Bukkit.
    @Override public ItemStack getItemInMainHand() {
        ItemStack s = getItem(held);
        return s == null ? new ItemStack(Material.AIR, 0) : s;
    }
    @Override public void setItemInMainHand(ItemStack item) { setItem(held, item); }
}
