// Bukkit API stand-in.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		MAP_INITIALIZE
	}

	public enum Priority {
		Normal
	}
}
