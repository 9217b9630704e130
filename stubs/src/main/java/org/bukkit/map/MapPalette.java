// Bukkit API stand-in, with a palette of its own.
package org.bukkit.map;

public final class MapPalette {
	/** Fifteen base colours, each in four shades; indices 0 to 3 are transparent. */
	private static final int[] BASE = { 0xFFFFFF, 0xC0C0C0, 0x808080, 0x404040, 0x000000, 0xE03030, 0xF0A020, 0xF0E040,
			0x40C040, 0x207020, 0x40C0E0, 0x3050D0, 0x9040C0, 0xE070B0, 0x805030 };
	private static final int[] SHADES = { 255, 220, 180, 135 };
	private static final int[] COLORS = new int[4 + 4 * BASE.length];

	static {
		for (int i = 4; i < COLORS.length; i++) {
			COLORS[i] = 0xFF000000;
			for (int shift = 0; shift < 24; shift += 8) {
				COLORS[i] |= (BASE[i / 4 - 1] >> shift & 0xFF) * SHADES[i % 4] / 255 << shift;
			}
		}
	}

	/** The nearest opaque colour by RGB distance. */
	public static byte matchColor(int r, int g, int b) {
		int best = 4, bestDistance = Integer.MAX_VALUE;
		for (int i = 4; i < COLORS.length; i++) {
			int dr = (COLORS[i] >> 16 & 0xFF) - r, dg = (COLORS[i] >> 8 & 0xFF) - g, db = (COLORS[i] & 0xFF) - b;
			int distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return (byte) best;
	}

	/** The ARGB of a colour, 0 where it is transparent or outside the palette. */
	public static int getRGB(byte color) {
		return color >= 0 && color < COLORS.length ? COLORS[color] : 0;
	}
}
