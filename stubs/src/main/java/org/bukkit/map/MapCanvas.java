// Bukkit API stand-in.
package org.bukkit.map;

public interface MapCanvas {
	/** A negative colour leaves the pixel as it was. */
	void setPixel(int x, int y, byte color);
}
