/*
 * Plugin entry point that ties the map features together. onEnable registers MapListener for map
 * initialisation and starts a repeating task. onCommand handles /umap to install or remove the
 * slime and mob renderers on the held map, /slimes to test the player's chunk, and /turbomaps to
 * toggle turboEnabled. That flag is the only mutable state shared between the command handler and
 * the task, which resends each online player's held map while the flag is set.
 */
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * UtiliMapper Plugin for Bukkit
 * For helping people make useful maps!
 */
public class UtiliMapper extends JavaPlugin {
	Logger log = Logger.getLogger("Minecraft");
    
	// Listeners
    private final MapListener mapListener = new MapListener(this);
    
    
    // Local configuration variables
    private boolean turboEnabled = false;
    
    public void onEnable() {
    	log.info("UtiliMapper version 0.1.0 loaded!");
    	
    	PluginManager pm = getServer().getPluginManager();
    	pm.registerEvent(Event.Type.MAP_INITIALIZE, mapListener, Event.Priority.Normal, this);
    	
    	// The task runs on the main thread after 60 ticks and then every 20 ticks, which is about
    	// once a second at the normal rate of 20 ticks per second.
    	getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
    	    public void run() {
    	    	if (turboEnabled) {
	    	        for (Player player : getServer().getOnlinePlayers()) {
	    	        	ItemStack currentItem = player.getItemInHand();
	    	            if (currentItem.getType() == Material.MAP) {
	    	            	
	    	    			// A map item's durability is its map id.
	    	    			short mapId = currentItem.getDurability();
	    	    			MapView map = getServer().getMap(mapId);
	    	            	
	    	            	// Sends the map's current render to this player on each run of the
	    	            	// task.
	    	            	player.sendMap(map);
	    	            }
	    	        }
    	    	}
    	    }
    	}, 60L, 20L); 
    }
 
    public void onDisable() {
    	// Do nothing.
    }
    
    /**
     * Returning false makes Bukkit show the command's usage text. That happens here for /umap with
     * no maptype, /turbomaps with no argument, and unhandled command names.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	Player player = null;
    	
    	if (sender instanceof Player) {
    		player = (Player)sender;
    	}
    	
    	if (cmd.getName().equalsIgnoreCase("umap")) {
    		if (player == null) {
    			sender.sendMessage("Must be run by a player.");
    			return true;
    		}
    		
    		ItemStack currentItem = player.getItemInHand();
            if (currentItem.getType() == Material.MAP) {
            	
            	
    			short mapId = currentItem.getDurability();
    			
    			MapView map = getServer().getMap(mapId);
            	
            	// Detect what maptype was attempted
            	if (args.length >= 1) {
	            	// SLIMES
	            	if (args[0].equalsIgnoreCase("slimes")) {
	            		// Any second argument other than overlay, or none at all, installs the
	            		// renderer after stripping the map's other renderers.
	            		if (args.length >= 2 && args[1].equalsIgnoreCase("overlay")) {
	            			MapSlimes.applyToMap(map, true);
	            			sender.sendMessage("Rendering slimes on map "+mapId+" using an overlay.");
	            		} else {
	            			MapSlimes.applyToMap(map, false);
	            			sender.sendMessage("Rendering slimes on map "+mapId+" without an overlay.");
	            		}
	            	} else if (args[0].equalsIgnoreCase("mobs")) {
	            		if (args.length >= 2 && args[1].equalsIgnoreCase("overlay")) {
	            			MobRadar.applyToMap(map, true);
	            			sender.sendMessage("Rendering mobs on map "+mapId+" using an overlay.");
	            		} else {
	            			MobRadar.applyToMap(map, false);
	            			sender.sendMessage("Rendering mobs on map "+mapId+" without an overlay.");
	            		}
	            	} else if (args[0].equalsIgnoreCase("reset")) {
	            		// Removes every renderer whose class string is not the named
	            		// CraftMapRenderer one, the same filter that applyToMap uses before a
	            		// non-overlay install.
	            		for (MapRenderer renderer : map.getRenderers()) {
	    					if (!renderer.getClass().toString().equalsIgnoreCase("class org.bukkit.craftbukkit.map.CraftMapRenderer")) {
	    						map.removeRenderer(renderer);
	    					}
	    				}
	            		sender.sendMessage("Modifications removed. It's just a normal map now.");
	            		return true;
	            	}
            	} else {
            		sender.sendMessage("Specify a maptype.");
            		return false;
            	}
            } else {
            	sender.sendMessage("You are not holding a map!");
            }
            
            // Also reached when args[0] matches no maptype, so an unknown maptype gets no reply.
            return true;
    	}
    	
    	// Show slimeness
    	if (cmd.getName().equalsIgnoreCase("slimes")) {
    		if (player == null) {
    			sender.sendMessage("Must be run by a player.");
    			return true;
    		}
    		
    		// Slime chunk check for the chunk the player stands in
    		int chunkX = (int)Math.floor(player.getLocation().getBlockX() / 16.0);
            int chunkZ = (int)Math.floor(player.getLocation().getBlockZ() / 16.0);
            Random rnd = new Random(player.getWorld().getSeed() + (long)(chunkX * chunkX * 4987142) + (long)(chunkX * 5947611) + (long)(chunkZ * chunkZ) * 4392871L + (long)(chunkZ * 389711) ^ 0x3ad8025fL);
            if (rnd.nextInt(10) == 0) {
            	sender.sendMessage("YES, slimes can spawn here. (x: "+chunkX+", z:"+chunkZ+")");
            } else {
            	sender.sendMessage("NO, slimes cannot spawn here. (x: "+chunkX+", z:"+chunkZ+")");
            }
    		
            return true;
    	}
    	
    	// Make map refreshing EXTREME
    	if (cmd.getName().equalsIgnoreCase("turbomaps")) {
    		if (args.length >= 1) {
    			// Only the exact argument 1 enables turbo, and any other argument disables it.
    			if (args[0].equalsIgnoreCase("1")) {
    	    		turboEnabled = true;
    	    		sender.sendMessage("Turbo maps enabled! Your bandwidth just shed a tear.");
    	    	} else {
    	    		turboEnabled = false;
    	    		sender.sendMessage("Turbo maps disabled.");
    	    	}
    			return true;
    		}
    	}
    	
    	// Reached for unhandled command names and for /turbomaps without an argument.
    	return false;
    }

}
