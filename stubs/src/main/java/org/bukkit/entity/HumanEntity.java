// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * Only getItemInHand, unlike Bukkit's HumanEntity with inventory and name.
 */
public interface HumanEntity extends LivingEntity {
	ItemStack getItemInHand();
}
