package com.talvavan.items.listeners;

import com.talvavan.items.HavenCore;
import com.talvavan.items.events.FarmTeleportEvent;
import com.talvavan.items.helpers.EntityHelper;
import com.talvavan.items.objects.item.CustomBlockItem;
import com.talvavan.items.objects.item.CustomGUIItem;
import com.talvavan.items.objects.item.CustomItem;
import com.talvavan.items.objects.item.CustomPrefixItem;
import com.talvavan.items.objects.item.CustomToolItem;
import com.talvavan.items.objects.item.CustomUpgradeItem;
import com.talvavan.items.objects.types.ToolType;

import de.simonsator.partyandfriends.spigot.api.pafplayers.PAFPlayer;
import de.simonsator.partyandfriends.spigot.pafplayers.manager.PAFPlayerManagerMySQL;
import de.simonsator.partyandfriendsgui.api.PartyFriendsAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.citizensnpcs.api.CitizensAPI;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.libs.org.apache.commons.lang3.text.WordUtils;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Routes player joins, interactions, inventory clicks, inventory closes and item drops to the
 * plugin's custom item, GUI, prefix and upgrade handling.
 */
public class PlayerListener implements Listener {
    private HavenCore plugin = HavenCore.getInstance();
    private boolean disableEggs = false;

    public PlayerListener() {
        // The option defaults to false when the key is missing from the config.
        if (plugin.pluginConfiguration.getBoolean("disable_dragon_eggs", false)) disableEggs = true;
    }

    @EventHandler
    public void onPlayerJoins(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // if enabled, add player to gamePlayerManager
        if (plugin.gamePlayerManager.enabled) plugin.gamePlayerManager.addPlayer(player);

        // add custom items to the player's inventory
        if (!plugin.itemManager.joinItems.isEmpty()) {
            PlayerInventory inventory = player.getInventory();
            for (Integer slot : plugin.itemManager.joinItems.keySet()) {
                CustomItem item = plugin.itemManager.joinItems.get(slot);
                // Slot 0 is read as "any free slot" and goes through addItem, so a join item can
                // never be pinned to slot 0 itself. Any other slot is filled only when empty, so
                // existing items are never overwritten.
                if (slot == 0) {
                    inventory.addItem(item.getStack());
                } else {
                    if (inventory.getItem(slot) == null) inventory.setItem(slot, item.getStack());
                }
            }
        }

        // check if nameTag prefixes are enabled/supported
        if (plugin.nameTagEnabled && plugin.supportLuckPerms) {

            // get the player's LuckPerms metaData
            User user = plugin.luckPerms.getUserManager().getUser(player.getUniqueId());
            CachedDataManager data = user.getCachedData();
            Map<Integer, String> prefixes = data.getMetaData().getPrefixes();

            // loop through their prefixes to find which one is at the nametag level
            for (Integer weight : prefixes.keySet()) {
                // Weight 20 is the prefix level that prefix items grant through the
                // "prefix.20.<prefix>" node in playerRightClick. Only a prefix at exactly that
                // weight becomes the nametag.
                if (weight == 20) {
                    String prefix = prefixes.get(weight);

                    // update the player's actual nametag
                    plugin.nametagAPI.setPrefix(player, prefix);

                    // check if there are any tamed pets owned by that player in the world
                    for (Entity entity : player.getWorld().getEntities()) {
                        if (entity instanceof Wolf || entity instanceof Cat) {
                            Tameable tamePet = (Tameable) entity;
                            if (tamePet.isTamed() && tamePet.getOwner().getUniqueId().equals(player.getUniqueId())) {
                                if (tamePet.getCustomName() != null) {
                                    // replace removes every occurrence of the prefix from the
                                    // pet's name, not only a leading one.
                                    String name = tamePet.getCustomName().replace(prefix, "");
                                    tamePet.setCustomName(name);
                                }
                            }
                        }
                    }

                    // Only the first prefix found at weight 20 is applied, and pets are scanned
                    // once per join.
                    break;
                }
            }
        }
    }

    @EventHandler
    public void onPlayerQuits(PlayerQuitEvent event) {

        // if enabled, remove player from gamePlayerManager
        if (plugin.gamePlayerManager.enabled) plugin.gamePlayerManager.removePlayer(event.getPlayer());
    }

    /**
     * Only the four click actions are handled. Physical interactions such as trampling are
     * ignored.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        if (action == Action.LEFT_CLICK_BLOCK) {
            playerLeftClickBlock(event);
        } else if (action == Action.RIGHT_CLICK_BLOCK) {
            playerRightClickBlock(event);
        } else if (action == Action.LEFT_CLICK_AIR) {
            playerLeftClick(event);
        } else if (action == Action.RIGHT_CLICK_AIR) {
            playerRightClick(event);
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {

        // only handle right-clicks on players
        if (!(event.getRightClicked() instanceof Player)) return;

        // get the player, and right clicked player
        Player player = event.getPlayer();

        Player clickedPlayer = (Player) event.getRightClicked();

        // if the 'player' is an NPC, disregard
        if (plugin.supportCitizens)
            if (CitizensAPI.getNPCRegistry().isNPC(clickedPlayer)) return;

        // check if there's a custom GUI opening on player right-click event
        String guiItemName = plugin.itemManager.customGUIOpeners.get("player");
        // Right-clicking a player does nothing unless a GUI is configured under the "player" key.
        if (guiItemName == null) return;

        // a player right-clicked another player
        CustomGUIItem guiItem = plugin.itemManager.getGUI(guiItemName);

        // Get whether the player is friends with the one they clicked
        PAFPlayer pafPlayer = PAFPlayerManagerMySQL.getInstance().getPlayer(player.getUniqueId()).getPAFPlayer();

        PAFPlayer targetPafPlayer = PAFPlayerManagerMySQL.getInstance().getPlayer(clickedPlayer.getUniqueId()).getPAFPlayer();

        // build the GUI title according to the friend status
        String title = plugin.emojiManager.getUnicodeSymbol("F826");

        // The pending-request symbol is checked first, so it wins over the friend symbol. Only one
        // of the two is ever appended, and a stranger gets just the base symbol.
        if (pafPlayer.getPAFPlayer().hasRequestFrom(targetPafPlayer))
            title += plugin.emojiManager.getUnicodeSymbol("E099");

        else if (pafPlayer.getFriends().contains(targetPafPlayer))
            title += plugin.emojiManager.getUnicodeSymbol("E100");

        // Write the UUID of the clicked player to the persistentDataContainer so we can fetch it
        player.getPersistentDataContainer().set(new NamespacedKey(plugin, "ClickedPlayer"), PersistentDataType.STRING, clickedPlayer.getUniqueId().toString());

        // The clicked player's UUID is also handed to the GUI under "ClickedPlayer", and is stored
        // on the viewer above. The add_friend action reads it from the item first and falls back
        // to the player's container.
        Inventory inventory = guiItem.openInventory(player, title, "ClickedPlayer", clickedPlayer.getUniqueId().toString(), plugin);
        // The slot counter also advances on empty entries, so it stays equal to the index in
        // getContents() and setItem hits the right slot.
        int slot = 0;
        for (ItemStack itemStack : inventory.getContents()) {

            if (itemStack == null) {
                slot++;
                continue;
            }
            // Every player head in this GUI is treated as a placeholder and replaced with the
            // clicked player's own skull.
            if (itemStack.getType() == Material.PLAYER_HEAD) {

                CustomItem skull = plugin.itemManager.getItem(itemStack);

                ItemStack newPlayerHead = plugin.itemManager.getPlayerSkull(skull, clickedPlayer);

                inventory.setItem(slot, newPlayerHead);
            }

            slot++;
        }
    }


    public void playerRightClick(PlayerInteractEvent event) {

        // Bukkit fires PlayerInteractEvent once per hand. Ignoring the off-hand call keeps a
        // single click from being handled twice.
        if (event.getHand() != org.bukkit.inventory.EquipmentSlot.HAND) return;
        ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();

        // make sure we're actually holding an item
        if (heldItem == null) return;

        // make sure it's a custom item
        if (!plugin.itemManager.isItem(heldItem)) return;

        // lastly, cancel the event. we don't want vanilla functionality now, do we?
        event.setCancelled(true);


        // determine whether there's a custom GUI opening from the right click
        CustomItem item = plugin.itemManager.getItem(heldItem);

        // Check if there is a custom GUI opening event on left / right click
        if (plugin.itemManager.customGUIOpeners.containsKey(item.itemName.toLowerCase())) {
            String guiItemName = plugin.itemManager.customGUIOpeners.get(item.itemName.toLowerCase());
            CustomGUIItem guiItem = plugin.itemManager.getGUI(guiItemName);
            guiItem.openInventory(event.getPlayer());
        }

        // Check if the item is a prefix item
        if (item instanceof CustomPrefixItem) {
            Player player = event.getPlayer();
            CustomPrefixItem prefixItem = (CustomPrefixItem) item;
            String prefix = prefixItem.prefix;
            // This LuckPerms node has the form prefix.<weight>.<value>, using weight 20, which
            // onPlayerJoins reads back on later joins to restore the nametag.
            prefixItem.addPermission(player.getUniqueId(), "prefix.20." + prefix);

            if (plugin.nameTagEnabled) {
                //nametags
                plugin.nametagAPI.setPrefix(player, prefix);

                // strip the prefix from the names of the player's tamed pets
                for (Entity entity : player.getWorld().getEntities()) {
                    if (entity instanceof Wolf || entity instanceof Cat) {
                        Tameable tamePet = (Tameable) entity;
                        if (tamePet.isTamed() && tamePet.getOwner().getUniqueId().equals(player.getUniqueId())) {
                            if (tamePet.getCustomName() != null) {
                                String name = tamePet.getCustomName().replace(prefix, "");
                                tamePet.setCustomName(name);
                            }
                        }
                    }
                }
            }

            event.setCancelled(true);

            // Creative players keep the prefix item. Everyone else has one consumed after the
            // prefix has been granted.
            if (player.getGameMode() == GameMode.CREATIVE) return;
            EntityHelper.consumeItem(player, 1, prefixItem.getStack());
        }
    }

    public void playerLeftClick(PlayerInteractEvent event) {
        if (event.getHand() != org.bukkit.inventory.EquipmentSlot.HAND) return;
        ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();
        if (heldItem == null) return;

    }

    public void playerRightClickBlock(PlayerInteractEvent event) {

        // if setting is enabled, disable player from interacting with dragon eggs
        if (event.getClickedBlock() != null && event.getClickedBlock().getType() != null && event.getClickedBlock().getType() == Material.DRAGON_EGG && disableEggs) {
            // The dragon egg check runs before the hand check, so both the main-hand and off-hand
            // events are cancelled and the egg cannot be used with either hand.
            event.setCancelled(true);
            return;
        }

        Player player = event.getPlayer();

        if (event.getHand() != org.bukkit.inventory.EquipmentSlot.HAND) return;
        ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();
        if (heldItem == null) return;

        // check if the item is an actual custom item, and if not, treat as vanilla
        if (plugin.itemManager.isItem(heldItem)) event.setCancelled(true);

        // fetch the custom item
        CustomItem item = plugin.itemManager.getItem(heldItem);
        // getItem yields null for vanilla items, which were left uncancelled above and keep their
        // normal behaviour.
        if (item == null) return;

        // Check if there is a custom GUI opening event on left / right click
        if (plugin.itemManager.customGUIOpeners.containsKey(item.itemName.toLowerCase())) {
            String guiItemName = plugin.itemManager.customGUIOpeners.get(item.itemName.toLowerCase());
            CustomGUIItem guiItem = plugin.itemManager.getGUI(guiItemName);
            guiItem.openInventory(event.getPlayer());
            // A GUI opener takes priority, so an item with one never runs tool or block-placing
            // behaviour.
            return;
        }

        // Check if custom tool behaviour
        if (item instanceof CustomToolItem && ((CustomToolItem) item).type != null) {
            CustomToolItem toolitem = (CustomToolItem) item;
            ToolType toolType = toolitem.type;
            Block block = event.getClickedBlock();
            Location particleLocation = block.getLocation();

            switch (toolType) {
                case WATER_CROP:

                    // Check if the block is listed as a right-clickable crop
                    if (!toolitem.getAllowedMaterials().contains(block.getType())) {
                        // Besides the listed crops, clicking farmland itself is accepted. Any
                        // other block skips the watering, but the particle below still spawns.
                        if (block.getType() != Material.FARMLAND) break;
                    }

                    Block farmlandBlock;

                    //If it's not farmland then we calculate what block would be farmland
                    if (block.getType() != Material.FARMLAND) {
                        // Crops sit one block above their farmland, so the soil is the block
                        // directly below the clicked one.
                        Location farmlandLoc = block.getLocation().add(0,-1,0);
                        farmlandBlock = farmlandLoc.getBlock();
                        //But if it is, no need to find it
                    } else {
                        // When farmland itself is clicked, the particle moves up one block so it
                        // shows above the soil rather than inside it.
                        particleLocation = particleLocation.add(0, 1, 0);
                        farmlandBlock = block;
                    }

                    //Finally, if the block is farmland, we set it to its max hydration (7)
                    if (farmlandBlock.getType() == Material.FARMLAND) {
                        org.bukkit.block.data.type.Farmland farmland =
                                (org.bukkit.block.data.type.Farmland) farmlandBlock.getBlockData();
                        // Farmland moisture ranges from 0 to 7, and 7 is fully hydrated.
                        farmland.setMoisture(7);
                        farmlandBlock.setBlockData(farmland);
                    }
                    break;
                case SOIL_MOISTURE:

                    // Check if the block is listed as a right-clickable crop
                    if (!toolitem.getAllowedMaterials().contains(block.getType())) {
                        if (block.getType() != Material.FARMLAND) break;
                    }

                    Block farmlandBlockMoisture;

                    //If it's not farmland then we calculate what block would be farmland
                    if (block.getType() != Material.FARMLAND) {
                        Location farmlandLoc = block.getLocation().add(0,-1,0);
                        farmlandBlockMoisture = farmlandLoc.getBlock();
                        //But if it is, no need to find it
                    } else {
                        particleLocation = particleLocation.add(0, 1, 0);
                        farmlandBlockMoisture = block;
                    }

                    //Finally, if the block is farmland, we report its moisture level
                    if (farmlandBlockMoisture.getType() == Material.FARMLAND) {
                        org.bukkit.block.data.type.Farmland farmland =
                                (org.bukkit.block.data.type.Farmland) farmlandBlockMoisture.getBlockData();
                        int moisture = farmland.getMoisture();
                        int percentage;
                        if (moisture == 0) {
                            percentage = 0;
                        } else {
                            // Integer division maps farmland moisture 1..7 onto 0..100%, and
                            // moisture 0 is special-cased to 0%. For example, 1 gives 0%, 2 gives
                            // 16%, 4 gives 50% and 7 gives 100%, so the reading changes in uneven
                            // steps.
                            percentage = (100 * (moisture - 1)) / 6;
                        }
                        player.sendMessage(ChatColor.AQUA + "Moisture Levels: " + ChatColor.WHITE + percentage + "%");
                    }
                    break;
            }

            // If the item has a particle effect, spawn it at where the particleLocation was set
            if (toolitem.particle != null) {
                // The 0.5 offsets centre the particles in the block. Farmland clicked at (10, 64,
                // 20) gives particles at (10.5, 65.5, 20.5). Location.add changes particleLocation
                // in place.
                block.getWorld().spawnParticle(toolitem.particle, particleLocation.add(0.5,0.5,0.5), 20);
            }

            // prevent treating tool items as custom blocks
            return;
        }

        // lastly, ensure the item is a custom block
        if (!plugin.itemManager.isBlock(heldItem)) return;
        CustomBlockItem blockItem = plugin.itemManager.getBlockItem(heldItem);
        if (blockItem == null) return;

        // fetch the block location, and side location
        Location location = event.getClickedBlock().getLocation();
        // The custom block is placed in the neighbouring block on the clicked face, not in the
        // clicked block.
        Location relativeSide = event.getClickedBlock().getRelative(event.getBlockFace()).getLocation();

        // finally, if all checks passed, cancel the event and place the block
        event.setCancelled(true);

        // instance a new block
        plugin.blockManager.instanceBlock(relativeSide, blockItem);
    }

    public void playerLeftClickBlock(PlayerInteractEvent event) {

        if (event.getHand() != org.bukkit.inventory.EquipmentSlot.HAND) return;
        ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();

        // make sure we're actually holding an item
        if (heldItem == null) return;

        // check if the item is an actual custom item, and if not, disregard
        if (plugin.itemManager.isItem(heldItem)) {
            // Left-clicking a block with any custom item is cancelled, so custom items never break
            // or hit blocks the vanilla way.
            event.setCancelled(true);
        }
    }

    // player clicks in the inventory
    @EventHandler
    public void onPlayerClicksInInventory(InventoryClickEvent event) {
        // fetch the player
        Player player = (Player) event.getWhoClicked();
        Inventory inventory = event.getClickedInventory();
        Integer slot = event.getSlot();

        // check if the item is a custom item first (so as to prevent it moving or being edited), before checking for combinations

        ItemStack clickedItem = event.getCurrentItem();
        CustomItem clickItem = null;
        if (clickedItem != null) {

            // check if it's a custom item
            if (plugin.itemManager.isItem(clickedItem)) {
                clickItem = plugin.itemManager.getItem(clickedItem);
                // cancel the event if this custom item is bound and should not be moved

                if (clickItem.bound) {
                    // Bound custom items cannot be moved in any inventory. This check runs before
                    // the upgrade and GUI handling.
                    event.setCancelled(true);
                    return;
                }
            }
        }

        // check if a player clicked in their own inventory and not an external one
        // if so, check if any custom items were involved for crafting/combination
        try {
            // A click outside any inventory gives a null clicked inventory, and an empty clicked
            // slot gives a null item. The catch below ends handling in both cases.
            if (inventory.equals(player.getInventory())) {
                // fetch the item on the cursor and make sure we're holding a custom item
                ItemStack cursorItem = player.getItemOnCursor();
                if (cursorItem == null) return;
                if (!plugin.itemManager.isItem(cursorItem)) return;
                CustomItem cursorCustomItem = plugin.itemManager.getItem(cursorItem);

                // make sure the item on the cursor is a custom upgrade item
                if (!(cursorCustomItem instanceof CustomUpgradeItem)) return;
                CustomUpgradeItem upgradeItem = (CustomUpgradeItem) cursorCustomItem;

                // make sure the clicked item can take this upgrade
                boolean validItem = false;

                // check if it's a custom item
                if (plugin.itemManager.isItem(clickedItem)) {
                    CustomItem customClickItem = plugin.itemManager.getItem(clickedItem);
                    if (upgradeItem.getAllowedItems().contains(customClickItem)) validItem = true;
                } else {
                    Material clickMaterial = clickedItem.getType();
                    if (upgradeItem.getAllowedMaterials().contains(clickMaterial)) validItem = true;
                }

                if (!validItem) return;

                // we've made it here! somebody is trying to craft something
                event.setCancelled(true);

                // take one upgrade off the cursor (we dont want to duplicate it!)
                ItemStack cursorLeft = new ItemStack(cursorItem);
                cursorLeft.setAmount(cursorItem.getAmount() - 1);
                player.setItemOnCursor(cursorLeft.getAmount() > 0 ? cursorLeft : new ItemStack(Material.AIR));

                // fetch the clicked item's meta
                ItemMeta clickedItemMeta = clickedItem.getItemMeta();

                String displayName;
                if (plugin.itemManager.isItem(clickedItem)) {
                    CustomItem displayItem = plugin.itemManager.getItem(clickedItem);
                    displayName = displayItem.displayName;
                } else {
                    // Vanilla items get a name built from their material, e.g. DIAMOND_PICKAXE
                    // becomes "Diamond Pickaxe" in aqua.
                    displayName = ChatColor.AQUA + WordUtils.capitalizeFully(clickedItem.getType().name().toLowerCase().replaceAll("_", " "));
                }
                // The last colour code of the base name is reused, so "Upgraded " takes the same
                // colour as the item name.
                String displayColor = ChatColor.getLastColors(displayName);
                // The "Upgraded " prefix is added only once, however many upgrades are applied.
                if (!ChatColor.stripColor(clickedItemMeta.getDisplayName()).startsWith("Upgraded "))
                    clickedItemMeta.setDisplayName(displayColor + "Upgraded " + displayName);

                // PersistentDataContainer - use to store a list of upgrades within!!!
                PersistentDataContainer dataContainer = clickedItemMeta.getPersistentDataContainer();

                // If the item doesn't have previous upgrades, the list will start empty
                List<String> upgrades;
                if (!dataContainer.has(plugin.itemManager.upgradeKey, PersistentDataType.STRING)) {
                    upgrades = new ArrayList<String>();
                    // Otherwise, if there already are upgrades, store them in an array!
                } else {
                    String upgradeString = dataContainer.get(plugin.itemManager.upgradeKey, PersistentDataType.STRING);
                    // Upgrades are stored as one newline-joined string, e.g.
                    // "Unbreakable\nEfficiency", so an upgrade title must not contain a newline.
                    upgrades = new ArrayList<String>(Arrays.asList(upgradeString.split("\n")));
                }

                // An array of lore in string form. We're going to draw this on the item
                List<String> lore = new ArrayList<String>();

                // copy of the clicked item that receives the upgrade
                ItemStack upgradedItem = new ItemStack(clickedItem);

                // handle behaviour based on the upgrade's type
                switch (upgradeItem.type) {

                    case UNBREAKABLE:
                        // Set the unbreakable option through ItemMeta
                        clickedItemMeta.setUnbreakable(true);
                        clickedItemMeta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
                        break;

                    case EFFICIENCY:
                        // Add the upgrade effect onto the item, then hide it from the player
                        clickedItemMeta.addEnchant(Enchantment.DIG_SPEED, upgradeItem.integerValue, true);
                        clickedItemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                        break;
                    default:
                        break;
                }

                // finally, add the upgrade name onto the persistent data container
                String upgradeTitle = ChatColor.stripColor(upgradeItem.displayName);
                // "Efficiency Tool Upgrade" is stored as "Efficiency", and duplicates are detected
                // by this shortened title.
                upgradeTitle = upgradeTitle.replace(" Tool Upgrade", "");

                // On a duplicate, the changed meta is never applied to the item, the cursor gets
                // the upgrade back, and the clicked item stays unchanged. The click itself remains
                // cancelled.
                if (upgrades.contains(upgradeTitle)) {
                    player.setItemOnCursor(cursorItem);
                    return;
                }

                upgrades.add(upgradeTitle);
                dataContainer.set(plugin.itemManager.upgradeKey, PersistentDataType.STRING, String.join("\n", upgrades));

                if (!upgrades.isEmpty()) {
                    lore.add("");
                    lore.add(ChatColor.GREEN + "Upgrades:");
                    for (String upgrade : upgrades) {
                        // Unbreakable is still recorded in the container but left out of the lore.
                        if (!upgrade.equals("Unbreakable"))
                            lore.add(ChatColor.GRAY + upgrade);
                    }
                }
                // The lore is rebuilt from the upgrade list on every upgrade, so any previous lore
                // is replaced.
                clickedItemMeta.setLore(lore);

                // apply the modified meta to the upgraded item and put it in the clicked slot
                upgradedItem.setItemMeta(clickedItemMeta);
                Inventory playerInventory = player.getInventory();
                // The event's slot index is used directly on the player's inventory, which holds
                // here because the click was in that inventory.
                playerInventory.setItem(slot, upgradedItem);

                return;
            }

            // if a null value is hit while checking, disregard
        } catch (NullPointerException error) {
            return;
        }

        // only handle clicks in custom GUIs
        if (!plugin.itemManager.activeGUIs.containsKey(inventory)) return;

        // fetch the gui item so we can check what to do about it when clicked
        CustomGUIItem guiItem = plugin.itemManager.activeGUIs.get(inventory);
        if (guiItem == null) return;

        // disallow item movement in custom GUIs
        event.setCancelled(true);

        String guiItemName;
        // A per-slot opener overrides the opener configured for the whole GUI.
        if (plugin.itemManager.customSlotOpeners.containsKey(inventory)) {
            Map<Integer, String> slotOpeners = plugin.itemManager.customSlotOpeners.get(inventory);
            if (slotOpeners.containsKey(slot)) {
                guiItemName = slotOpeners.get(slot);
            } else {
                String guiItemID = guiItem.itemName;
                guiItemName = plugin.itemManager.customGUIOpeners.get(guiItemID.toLowerCase());
                if (guiItemName == null) return;
            }

        } else {
            String guiItemID = guiItem.itemName;
            guiItemName = plugin.itemManager.customGUIOpeners.get(guiItemID.toLowerCase());
            if (guiItemName == null) return;

        }

        // Actions are matched in lower case.
        switch (guiItemName.toLowerCase()) {

            case "passthebomb":
                player.closeInventory();
                if (!plugin.gamesEnabled) {
                    player.sendMessage("We were unable to start a game, please report this as a bug.");
                    return;
                }
                plugin.games.manager.findLobby(player, plugin.games.passTheBomb);
                break;
            case "tag":
                player.closeInventory();
                if (!plugin.gamesEnabled) {
                    player.sendMessage("We were unable to start a game, please report this as a bug.");
                    return;
                }
                plugin.games.manager.findLobby(player, plugin.games.tag);
                break;
            case "rtp":
                player.closeInventory();
                // The command is run by the console, so the player needs no permission for it.
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "forcertp " + player.getName() + " -c default-settings");
                break;
            case "warp":
                player.closeInventory();
                if (!plugin.essentialsEnabled) {
                    plugin.log.warning("Unable to warp player because EssentialsX is not installed or was not detected.");
                    return;
                }
                String itemID = guiItem.getCommandItem(slot);
                if (itemID == null) return;

                CustomItem warpItem = plugin.itemManager.getItem(itemID.toLowerCase());

                if (warpItem == null) return;

                // The warp name is the item's display name without colour and in lower case, e.g.
                // "Spawn" becomes "spawn".
                String warp = ChatColor.stripColor(warpItem.displayName).toLowerCase();

                if (!plugin.essentialsWarps.isWarp(warp)) {
                    plugin.log.warning(warp + "is not a valid Essentials warp. Please check the spelling and try again.");
                    return;
                }

                Location warpLocation;

                try {
                    warpLocation = plugin.essentialsWarps.getWarp(warp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                player.teleport(warpLocation);
                break;
            case "friends":
                if (!plugin.itemManager.activeGUIs.containsKey(inventory)) return;
                if (plugin.supportPartyAndFriends)
                    PartyFriendsAPI.openMainInventory(player, 0);
                break;

            case "add_friend":

                if (plugin.supportPartyAndFriends) {

                    // read the clicked player's UUID from the item, or from the player if the item has no meta
                    PersistentDataContainer dataContainer;
                    // Items without meta make this throw. The handler then falls back to the UUID
                    // stored on the player when they right-clicked someone.
                    try {
                        if (!clickedItem.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "ClickedPlayer"), PersistentDataType.STRING))
                            return;

                        dataContainer = clickedItem.getItemMeta().getPersistentDataContainer();

                    } catch (NullPointerException error) {
                        if (!player.getPersistentDataContainer().has(new NamespacedKey(plugin, "ClickedPlayer"), PersistentDataType.STRING))
                            break;

                        dataContainer = player.getPersistentDataContainer();

                    }

                    String uuidStr = dataContainer.get(new NamespacedKey(plugin, "ClickedPlayer"), PersistentDataType.STRING);
                    UUID uuid = UUID.fromString(uuidStr);
                    Player friend = Bukkit.getServer().getPlayer(uuid);

                    // Requests are only sent to players who are online.
                    if (friend == null) return;

                    PartyFriendsAPI.sendOrAcceptFriendRequest(player, friend.getName());
                    player.closeInventory();
                }
                break;
            default:
                // The text after "plot_teleport:" is passed on as the plot ID, e.g.
                // "plot_teleport:north" gives "north".
                if (guiItemName.toLowerCase().startsWith("plot_teleport:")) {
                    String plotID = guiItemName.toLowerCase().replace("plot_teleport:", "");
                    FarmTeleportEvent farmTeleportEvent = new FarmTeleportEvent(player, plotID);
                    Bukkit.getServer().getPluginManager().callEvent(farmTeleportEvent);
                }
                // This message is sent for every action not matched above, plot teleports
                // included.
                player.sendMessage("Core: "+ guiItemName.toLowerCase());
                break;
        }

        // finally, open the GUI the clicked entry leads to, if any
        CustomGUIItem clickGUIItem = plugin.itemManager.getGUI(guiItemName.toLowerCase());
        if (clickGUIItem == null) return;
        clickGUIItem.openInventory(player);
    }

    // player closes the inventory
    @EventHandler
    public void onCloseInventoryEvent(InventoryCloseEvent event) {

        // only care about GUI items with active inventories
        Inventory inventory = event.getInventory();
        if (!plugin.itemManager.activeGUIs.containsKey(inventory)) return;
        // Closed inventories are dropped from activeGUIs so they no longer route clicks.
        plugin.itemManager.activeGUIs.remove(inventory);
    }

    // player drops item
    @EventHandler
    public void onPlayerDropsItem(PlayerDropItemEvent event) {
        Item itemEntity = event.getItemDrop();
        ItemStack itemStack = itemEntity.getItemStack();

        // make sure it's a custom item
        if (!plugin.itemManager.isItem(itemStack)) return;
        CustomItem customItem = plugin.itemManager.getItem(itemStack);

        // cancel the event if the item is bound (it cannot be dropped, if so!)
        if (customItem.bound) event.setCancelled(true);
    }

}
