/*
 * Paints a slime-chunk map centred on the viewing player. Each of the 128×128 pixels is tested
 * with the same seeded Random check as the /slimes command, and pixels that pass are filled from a
 * 16×16 icon read once in the constructor. applyToMap installs the renderer on a map view.
 */
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class MapSlimes extends MapRenderer {
	private BufferedImage slimeface;
	private PixelGrabber grabber;
	private int slimepixels[] = new int[16*16];
	private boolean overlay = false;
	
	public MapSlimes(boolean _overlay) {
		overlay = _overlay;
		
		try {
			slimeface = ImageIO.read(this.getClass().getResourceAsStream("slime-icon.png"));
			
			grabber = new PixelGrabber(slimeface, 0, 0, 16, 16, slimepixels, 0, 16);
			try {
				grabber.grabPixels();
			} catch (InterruptedException e) {
			}
			
		} catch (IOException e) {
			// Without the icon, slime chunks are drawn from the empty pixel array
		}
	}
	
	public void render(MapView map, MapCanvas canvas, Player player) {
		int centerX = player.getLocation().getBlockX();
		int centerZ = player.getLocation().getBlockZ();
		
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				// Column 64 is the player's block, so pixel x maps to block centerX-64+x. Floor
				// keeps negative blocks in the right chunk, e.g. block -1 gives chunk -1, not 0.
				int chunkX = (int)Math.floor((centerX - 64 + x) / 16.0);
                int chunkZ = (int)Math.floor((centerZ - 64 + z) / 16.0);
                // The int products wrap before widening to long, and the XOR applies to the whole
                // sum because + binds tighter than ^. The /slimes command computes this same
                // expression.
                Random rnd = new Random(player.getWorld().getSeed() + (long)(chunkX * chunkX * 4987142) + (long)(chunkX * 5947611) + (long)(chunkZ * chunkZ) * 4392871L + (long)(chunkZ * 389711) ^ 0x3ad8025fL);
				
                if (rnd.nextInt(10) == 0) {
                	// If this is a chunk where slimes can spawn
					int pixel = slimepixels[(z+ (centerZ&15))%16 * 16 + (x + (centerX&15))%16];
					byte color = MapPalette.matchColor((pixel >> 16) & 0xFF, (pixel >> 8) & 0xFF, (pixel >> 0) & 0xFF);
					canvas.setPixel(x, z, color);
				} else {
					// Not a slime chunk: leave the pixel untouched on an overlay, otherwise white
					if (overlay) {
						canvas.setPixel(x, z, (byte) -1);
					} else {
						canvas.setPixel(x, z, MapPalette.matchColor(255,255,255));
					}
				}
			}
		}
		
		// Draw a nice little cursor
		byte cursorColor = MapPalette.matchColor(0,0,0);
		canvas.setPixel(63, 64, cursorColor);
		canvas.setPixel(64, 64, cursorColor);
		canvas.setPixel(65, 64, cursorColor);
		
		canvas.setPixel(64, 63, cursorColor);
		canvas.setPixel(64, 65, cursorColor);
	}
	
	/**
	 * Without overlay, renderers whose class string differs from the named one are removed first.
	 * With overlay they stay, and each call stacks another renderer.
	 */
	public static void applyToMap(MapView map, boolean overlay) {
		if (!overlay) {
			for (MapRenderer renderer : map.getRenderers()) {
				if (!renderer.getClass().toString().equalsIgnoreCase("class org.bukkit.craftbukkit.map.CraftMapRenderer")) {
					map.removeRenderer(renderer);
				}
			}
		}
		map.addRenderer(new MapSlimes(overlay));
	}
}
