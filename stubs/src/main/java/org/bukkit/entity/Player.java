// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.map.MapView;

/**
 * Adds only sendMap of Bukkit's many Player methods.
 */
public interface Player extends HumanEntity, CommandSender {
	void sendMap(MapView map);
}
