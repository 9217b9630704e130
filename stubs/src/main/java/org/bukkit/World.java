// Bukkit API stand-in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.LivingEntity;

/**
 * Only seed and living entities of Bukkit's World.
 */
public interface World {
	long getSeed();

	List<LivingEntity> getLivingEntities();
}
