// Stand-in Minecraft server (no real server can be had here): a player (online, or a player-looking NPC that is not online).
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final boolean online;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final InventoryView ownView = new InventoryView(inventory, inventory, this, "Inventory");
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private volatile String displayName, nametagPrefix = "";
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile ItemStack cursor;
    private volatile InventoryView menu; // the open inventory, or null
    volatile int ticksOnline;

    public StandInPlayer(StandInServer server, String name, UUID uuid, boolean online, Location where) {
        super(server, EntityType.PLAYER, uuid, name, where);
        this.name = name; this.online = online;
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public List<String> getReceivedMessages() { synchronized (received) { return new ArrayList<>(received); } }
    public String getNametagPrefix() { return nametagPrefix; }
    public void setNametagPrefix(String prefix) { nametagPrefix = prefix == null ? "" : prefix; }

    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online && server.getPlayerExact(name) == this; }
    @Override public Player getPlayer() { return isOnline() ? this : null; }
    @Override public String getDisplayName() { return displayName == null ? name : displayName; }
    @Override public void setDisplayName(String displayName) { this.displayName = displayName; }

    // Recorded, and shown on the console as "[to <name>] <text>" (not for NPCs).
    @Override public void sendMessage(String message) {
        received.add(message);
        if (online) server.print("[to " + name + "] " + message);
    }

    /**
     * Every statistic but PLAY_ONE_MINUTE reads 0 here, and typed statistics are accepted, while
     * Bukkit returns tracked values and rejects a statistic that needs a material or entity.
     */
    @Override public int getStatistic(Statistic statistic) { return statistic == Statistic.PLAY_ONE_MINUTE ? ticksOnline : 0; }
    @Override public GameMode getGameMode() { return gameMode; }
    /**
     * Changes the mode without a PlayerGameModeChangeEvent, which Bukkit fires and lets plug-ins
     * cancel.
     */
    @Override public void setGameMode(GameMode mode) { gameMode = mode; }
    @Override public StandInPlayerInventory getInventory() { return inventory; }

    @Override public EntityEquipment getEquipment() {
        return new EntityEquipment() {
            public ItemStack getItemInMainHand() { return inventory.getItemInMainHand(); }
            public void setItemInMainHand(ItemStack item) { inventory.setItemInMainHand(item); }
            public Entity getHolder() { return StandInPlayer.this; }
        };
    }

    // An AIR stack when empty, as in Bukkit.
    @Override public ItemStack getItemOnCursor() { ItemStack c = cursor; return c == null ? new ItemStack(Material.AIR, 0) : c; }
    @Override public void setItemOnCursor(ItemStack item) { cursor = StandInInventory.empty(item) ? null : item.clone(); }

    // Opening while a menu is open closes that one first (InventoryCloseEvent).
    @Override public InventoryView openInventory(Inventory inv) {
        if (menu != null) closeMenu();
        String title = inv instanceof StandInInventory ? ((StandInInventory) inv).getTitle() : "Inventory";
        // Unlike Bukkit, no InventoryOpenEvent is fired, so no plug-in can cancel the opening.
        return menu = new InventoryView(inv, inventory, this, title);
    }

    @Override public InventoryView getOpenInventory() { InventoryView m = menu; return m != null ? m : ownView; }
    public boolean hasMenuOpen() { return menu != null; }

    // Closes the open menu (InventoryCloseEvent) and puts the cursor stack back into the inventory.
    @Override public void closeInventory() {
        if (menu != null) closeMenu();
        ItemStack c = cursor;
        if (c != null) {
            cursor = null;
            giveOrDrop(c);
        }
    }

    // Adds the stack to the inventory; what does not fit is dropped at the player's feet.
    void giveOrDrop(ItemStack stack) {
        for (ItemStack rest : inventory.addItem(stack).values()) server.getWorld().dropItem(getLocation(), rest);
    }

    private void closeMenu() {
        InventoryView view = menu;
        menu = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }
}
