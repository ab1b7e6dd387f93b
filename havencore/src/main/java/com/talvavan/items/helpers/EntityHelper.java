/*
 * Removes a number of matching items from a player's inventory. It checks the held slot first,
 * then each other slot in index order.
 */
package com.talvavan.items.helpers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class EntityHelper {

	/**
	 * Takes amount of the item from the player's inventory, the held stack first.
	 * Emptied slots are set to null.
	 */
	public static void consumeItem(Player player, int amount, ItemStack item) {
		PlayerInventory inventory = player.getInventory();
		int held = inventory.getHeldItemSlot();

		List<Integer> slots = new ArrayList<>();
		slots.add(held);
		for (int slot = 0; slot < inventory.getContents().length; slot++) {
			if (slot != held) slots.add(slot);
		}

		// Stops as soon as amount reaches zero. With too few matches it takes them all and returns
		// quietly. For example, asking for 5 with stacks of 3 and 4 empties the first stack and
		// leaves 2 in the second.
		for (int slot : slots) {
			if (amount <= 0) return;
			ItemStack stack = inventory.getItem(slot);
			if (stack == null || !stack.isSimilar(item)) continue;

			int take = Math.min(amount, stack.getAmount());
			amount -= take;
			if (take == stack.getAmount()) {
				inventory.setItem(slot, null);
			} else {
				stack.setAmount(stack.getAmount() - take);
				inventory.setItem(slot, stack);
			}
		}
	}
}
