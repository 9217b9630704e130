// Bukkit API stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task first after delay ticks, then every period ticks. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
