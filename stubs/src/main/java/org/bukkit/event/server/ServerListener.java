// Bukkit API stand-in.
package org.bukkit.event.server;

import org.bukkit.event.Listener;

/**
 * Declares only onMapInitialize of Bukkit's ServerListener hooks.
 */
public class ServerListener implements Listener {
	public void onMapInitialize(MapInitializeEvent event) {
	}
}
