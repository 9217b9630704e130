import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.map.MapPalette;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the plug-in as the stand-in server loads it: through plugin.yml, with commands, ticks
 * and map drawing done by the server.
 */
public class UtiliMapperTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final StandInServer server = new StandInServer(new PrintStream(output, true), 12345);
	private final byte white = MapPalette.matchColor(255, 255, 255);
	private final byte black = MapPalette.matchColor(0, 0, 0);

	@Before
	public void enable() throws Exception {
		server.load(new File("target/classes"));
	}

	/** Runs console lines and returns what reached the player and the console. */
	private String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.run(line);
		}
		return output.toString();
	}

	/** The map in the player's hand as the server draws it for the player. */
	private byte[] look() {
		Player player = server.getOnlinePlayers()[0];
		return server.draw(server.getMap(player.getItemInHand().getDurability()), player);
	}

	@Test
	public void announcesEachNewMap() throws Exception {
		assertEquals("[player] Doing funky stuff: 0\n[player] Doing funky stuff: 1\n", run("give map", "give map"));
	}

	@Test
	public void slimeMapAgreesWithSlimesCommand() throws Exception {
		// Map pixel 60,60 lies 4 blocks north-west of the player, in the player's chunk.
		run("give map", "tp 8 8");
		byte base = look()[60 * 128 + 60];
		run("/umap slimes");
		assertEquals("[player] NO, slimes cannot spawn here. (x: 0, z:0)\n", run("/slimes"));
		assertEquals(white, look()[60 * 128 + 60]);
		run("tp -24 -56");
		assertEquals("[player] YES, slimes can spawn here. (x: -2, z:-4)\n", run("/slimes"));
		assertNotEquals(white, look()[60 * 128 + 60]);

		run("give map", "/umap slimes overlay", "tp 8 8");
		assertEquals(base, look()[60 * 128 + 60]);
	}

	@Test
	public void mobMapMarksNearbyMobs() throws Exception {
		run("spawn Cow 10 0", "spawn MushroomCow -20 5", "spawn Cow 63 0", "give map", "/umap mobs");
		byte[] map = look();
		assertEquals(40, map[64 * 128 + 74]);
		assertEquals(black, map[63 * 128 + 73]);
		assertEquals(black, map[65 * 128 + 75]);
		assertEquals(18, map[69 * 128 + 44]);
		// A mob whose outline would leave the canvas is not drawn.
		assertEquals(MapPalette.matchColor(192, 192, 192), map[64 * 128 + 127]);
		// The player is no mob: the cursor stays.
		assertEquals(black, map[64 * 128 + 64]);
	}

	@Test
	public void resetLeavesOnlyTheBaseMap() throws Exception {
		run("give map");
		byte[] plain = look();
		run("/umap slimes", "/umap mobs overlay");
		assertEquals("[player] Modifications removed. It's just a normal map now.\n", run("/umap reset"));
		assertArrayEquals(plain, look());

		// Map ids pass a byte: 128 is no -128, 256 no 0.
		for (int i = 0; i < 256; i++) {
			run("give map");
		}
		assertEquals("[player] Rendering slimes on map 256 without an overlay.\n", run("/umap slimes"));
	}

	@Test
	public void turboMapsSendsTheHeldMapEverySecond() throws Exception {
		String sent = "[player] map 0 sent, written to map_0.png\n";
		run("give map", "/turbomaps 1");
		assertEquals("", run("tick 59"));
		assertEquals(sent, run("tick 1"));
		assertEquals(sent, run("tick 20"));
		run("/turbomaps 0");
		assertEquals("", run("tick 40"));
		assertEquals("[player] /turbomaps 1|0\n", run("/turbomaps"));
		for (int i = 0; i < 128; i++) {
			run("give map");
		}
		run("/turbomaps 1");
		assertEquals("[player] map 128 sent, written to map_128.png\n", run("tick 20"));
	}

	@Test
	public void refusesWhatItCannotDo() throws Exception {
		assertEquals("[console] Must be run by a player.\n", run("slimes"));
		assertEquals("[console] Must be run by a player.\n", run("umap slimes"));
		assertEquals("[player] You are not holding a map!\n", run("/umap slimes"));
		run("give map");
		assertEquals("[player] Specify a maptype.\n[player] /umap slimes|mobs [overlay], or /umap reset\n", run("/umap"));
	}
}
