// Bukkit API stand-in.
package org.bukkit.map;

import java.util.List;

public interface MapView {
	short getId();

	/** A copy: renderers may be removed while the caller loops over it. */
	List<MapRenderer> getRenderers();

	void addRenderer(MapRenderer renderer);

	boolean removeRenderer(MapRenderer renderer);
}
