// Bukkit API stand-in.
package org.bukkit;

/**
 * Holds only integer block x and z, unlike Bukkit's Location with world, y and rotation.
 */
public class Location {
	private final int x, z;

	public Location(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getBlockX() {
		return x;
	}

	public int getBlockZ() {
		return z;
	}
}
