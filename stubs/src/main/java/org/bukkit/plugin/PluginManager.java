// Bukkit API stand-in.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Only registerEvent; Bukkit's manager also loads, enables and looks up plug-ins.
 */
public interface PluginManager {
	void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin);
}
