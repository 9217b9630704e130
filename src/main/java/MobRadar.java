/*
 * Draws a radar of living non-human entities around the viewing player on a 128×128 map. The
 * background is cleared, a cross marks the player at the centre, and each entity in range becomes
 * a coloured pixel ringed in black. applyToMap installs it the same way as the slime renderer.
 */
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class MobRadar extends MapRenderer {
	private boolean overlay = false;
	
	public MobRadar(boolean _overlay) {
		overlay = _overlay;
	}
	
	public void render(MapView map, MapCanvas canvas, Player player) {
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				if (overlay) {
					// -1 is the canvas's transparent value, so with overlay the renderers beneath
					// show through.
					canvas.setPixel(x, z, (byte) -1);
				} else {
					canvas.setPixel(x, z, MapPalette.matchColor(192,192,192));
				}
			}
		}
		
		// Draw a nice little cursor
		byte cursorColor = MapPalette.matchColor(0,0,0);
		// The cross is centred on pixel (64,64), which is the player's own block in the entity
		// mapping below.
		canvas.setPixel(63, 64, cursorColor);
		canvas.setPixel(64, 64, cursorColor);
		canvas.setPixel(65, 64, cursorColor);
		
		canvas.setPixel(64, 63, cursorColor);
		canvas.setPixel(64, 65, cursorColor);
		
		for (Entity entity : player.getWorld().getLivingEntities()) {
			// Only displays mobs and animals at the moment
			if (entity instanceof HumanEntity) continue;
			// Colours are raw palette indices, not matched from RGB, and 16 is kept for any entity
			// that no check matches.
			byte color = 16;
			
			// The checks run in order and later matches overwrite earlier ones, so subtypes listed
			// after their parents win: a MushroomCow gets 18 rather than Cow's 40, a PigZombie 4
			// rather than Zombie's 30, and a MagmaCube 16 rather than Slime's 6.
			if (entity instanceof Chicken) color = 34;
			if (entity instanceof Cow) color = 40;
			if (entity instanceof Pig) color = 17;
			if (entity instanceof Sheep) color = 33;
			if (entity instanceof Wolf) color = 19;
			
			if (entity instanceof Blaze) color = 18;
			if (entity instanceof Creeper) color = 28;
			if (entity instanceof Enderman) color = 20;
			if (entity instanceof Silverfish) color = 38;
			if (entity instanceof Skeleton) color = 32;
			if (entity instanceof Spider) color = 44;
			if (entity instanceof Zombie) color = 30;
			
			if (entity instanceof Villager) color = 42;
			if (entity instanceof Squid) color = 48;
			if (entity instanceof MushroomCow) color = 18;
			if (entity instanceof CaveSpider) color = 44;
			
			if (entity instanceof PigZombie) color = 4;
			if (entity instanceof Snowman) color = 34;
			if (entity instanceof Ghast) color = 34;
			if (entity instanceof EnderDragon) color = 18;
			
			if (entity instanceof Slime) color = 6;
			if (entity instanceof MagmaCube) color = 16;
			
			byte outline = MapPalette.matchColor(0,0,0);
			
			// One map pixel per block offset from the player, shifted so the player sits at 64.
			// For example, an entity 10 blocks east lands at mapX 74. Height is ignored.
			int mapX = entity.getLocation().getBlockX() - player.getLocation().getBlockX() + 64;
			int mapZ = entity.getLocation().getBlockZ() - player.getLocation().getBlockZ() + 64;
			// Limits of 1 to 126 keep the 3×3 outline inside the 0–127 canvas, so an entity 64
			// blocks west gives mapX 0 and is skipped.
			if (mapX >= 1 && mapX < 127 && mapZ >= 1 && mapZ < 127) {
				canvas.setPixel(mapX, mapZ, color);
				canvas.setPixel(mapX-1, mapZ-1, outline);
				canvas.setPixel(mapX, mapZ-1, outline);
				canvas.setPixel(mapX+1, mapZ-1, outline);
				canvas.setPixel(mapX-1, mapZ, outline);
				canvas.setPixel(mapX+1, mapZ, outline);
				canvas.setPixel(mapX-1, mapZ+1, outline);
				canvas.setPixel(mapX, mapZ+1, outline);
				canvas.setPixel(mapX+1, mapZ+1, outline);
			}
		}
	}
	
	public static void applyToMap(MapView map, boolean overlay) {
		if (!overlay) {
			for (MapRenderer renderer : map.getRenderers()) {
				if (!renderer.getClass().toString().equalsIgnoreCase("class org.bukkit.craftbukkit.map.CraftMapRenderer")) {
					map.removeRenderer(renderer);
				}
			}
		}
		map.addRenderer(new MobRadar(overlay));
	}
}
