/*
 * Reacts to each map-initialize event, which UtiliMapper registers it for, by broadcasting the new
 * map's id to all online players and printing it to standard output.
 */
import org.bukkit.event.server.MapInitializeEvent;
import org.bukkit.event.server.ServerListener;
import org.bukkit.map.MapView;

public class MapListener extends ServerListener {
	private UtiliMapper plugin;

    public MapListener(UtiliMapper plugin) {
        this.plugin = plugin;
    }
    
    public void onMapInitialize(MapInitializeEvent event) {
    	MapView map = event.getMap();
    	plugin.getServer().broadcastMessage("Doing funky stuff: "+map.getId());
    	
    	System.out.println("[MapListener] Map "+map.getId()+" initialized.");
    }
}
