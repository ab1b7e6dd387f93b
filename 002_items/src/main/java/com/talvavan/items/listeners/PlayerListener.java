package com.talvavan.items.listeners;

import com.talvavan.items.HavenCore;
import com.talvavan.items.objects.item.CustomBlockItem;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	
	private HavenCore plugin = HavenCore.getInstance();
	
	/**
	 * Only the four click actions are handled; PHYSICAL interactions are ignored.
	 */
	@EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
		Action action = event.getAction();
		
		if(action == Action.LEFT_CLICK_BLOCK) {
			playerLeftClickBlock(event);
			
		} else if(action == Action.RIGHT_CLICK_BLOCK) {
			playerRightClickBlock(event);
			
		} else if(action == Action.LEFT_CLICK_AIR) {
			playerLeftClick(event);
			
		} else if(action == Action.RIGHT_CLICK_AIR) {
			playerRightClick(event);
		}
	}
	
	public void playerRightClick(PlayerInteractEvent event) {
		EquipmentSlot hand = event.getHand();
		// The interact event fires once per hand, so filtering to the main hand handles each click
		// once.
		if(hand != EquipmentSlot.HAND) return; //Skip if not a valid main hand triggered event
		
		ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();
		if(heldItem == null) return; //Skip if player doesn't have an item in their hand
	}
	
	public void playerLeftClick(PlayerInteractEvent event) {
		EquipmentSlot hand = event.getHand();
		if(hand != EquipmentSlot.HAND) return; //Skip if not a valid main hand triggered event
		
		ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();
		if(heldItem == null) return; //Skip if player doesn't have an item in their hand
	}
	
	public void playerRightClickBlock(PlayerInteractEvent event) {
		EquipmentSlot hand = event.getHand();
		if(hand != EquipmentSlot.HAND) return; //Skip if not a valid main hand triggered event
		
		ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();
		if(heldItem == null) return; //Skip if player doesn't have an item in their hand
		
		// Any custom item stops the vanilla interaction, even one that is not a block.
		if(plugin.itemManager.isItem(heldItem)) {
			event.setCancelled(true);
		}
		
		if(!plugin.itemManager.isBlock(heldItem)) return;
		
		CustomBlockItem blockItem = plugin.itemManager.getBlockItem(heldItem);
		if(blockItem == null) return;
		
		event.getClickedBlock().getLocation();
		// The target is the block touching the clicked face, where vanilla would place a block.
		// Clicking the top of a block at y=64 targets y=65.
		Location relativeSide = event.getClickedBlock().getRelative(event.getBlockFace()).getLocation();
		//TODO Make sure relativeSide location is valid block
		
		event.setCancelled(true);
		
		// The custom block is created at the adjacent location, and the event stays cancelled.
		plugin.blockManager.instanceBlock(relativeSide, blockItem);
	}
	
	public void playerLeftClickBlock(PlayerInteractEvent event) {
		EquipmentSlot hand = event.getHand();
		if(hand != EquipmentSlot.HAND) return; //Skip if not a valid main hand triggered event
		
		ItemStack heldItem = event.getPlayer().getEquipment().getItemInMainHand();
		if(heldItem == null) return; //Skip if player doesn't have an item in their hand
		
		// A custom item in hand also cancels left-click interaction with blocks.
		if(plugin.itemManager.isItem(heldItem)) {
			event.setCancelled(true);
		}
		
	}

}
