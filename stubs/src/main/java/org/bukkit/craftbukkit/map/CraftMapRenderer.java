// Bukkit server stand-in: every map's base renderer, one plain colour where the real one draws the world.
package org.bukkit.craftbukkit.map;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class CraftMapRenderer extends MapRenderer {
	public void render(MapView map, MapCanvas canvas, Player player) {
		byte color = MapPalette.matchColor(0x40, 0xC0, 0x40);
		for (int x = 0; x < 128; x++) {
			for (int y = 0; y < 128; y++) {
				canvas.setPixel(x, y, color);
			}
		}
	}
}
