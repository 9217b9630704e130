// Bukkit server stand-in: loads a plug-in jar through its plugin.yml and runs it from console lines.
package org.bukkit.craftbukkit;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.map.CraftMapRenderer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.server.MapInitializeEvent;
import org.bukkit.event.server.ServerListener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs one plug-in in a one-player server: load reads plugin.yml and enables the main class, run
 * turns each console line into a plug-in command or a server action, and tick lines fire scheduled
 * tasks. The player and mobs are proxies answered by Body.
 */
public class StandInServer implements Server {
	private record Task(Runnable task, long first, long period) {
	}

	private final PrintStream out;
	private final List<ServerListener> listeners = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final List<MapView> maps = new ArrayList<>();
	private final List<LivingEntity> entities = new ArrayList<>();
	private final World world;
	private final CommandSender console;
	private final Body playerBody = new Body("player", new Location(0, 0));
	private final Player player;
	private long tick;
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public StandInServer(PrintStream out, long seed) {
		this.out = out;
		console = message -> out.println("[console] " + message);
		world = new World() {
			public long getSeed() {
				return seed;
			}

			public List<LivingEntity> getLivingEntities() {
				return entities;
			}
		};
		player = (Player) spawn(Player.class, playerBody);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out, args.length > 1 ? Long.parseLong(args[1]) : 0);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.run(line);
			} catch (Exception e) {
				server.console.sendMessage(e.toString());
			}
		}
		server.plugin.onDisable();
	}

	/** Reads plugin.yml from the jar (or folder), creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.initialize(this);
		plugin.onEnable();
	}

	/** One console line: "/cmd" from the player, else a command from the console or of the server. */
	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		boolean typed = words[0].startsWith("/");
		String name = typed ? words[0].substring(1) : words[0];
		CommandSender sender = typed ? player : console;
		if (commands.containsKey(name)) {
			if (!plugin.onCommand(sender, new Command(name) {
			}, name, Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(String.valueOf(commands.get(name).get("usage")));
			}
		} else if (typed) {
			sender.sendMessage("Unknown command.");
		} else if (name.equals("give")) {
			Material type = Material.valueOf(words[1].toUpperCase());
			short id = (short) maps.size();
			if (type == Material.MAP) {
				MapView map = new View(id);
				map.addRenderer(new CraftMapRenderer());
				maps.add(map);
				for (ServerListener listener : listeners) {
					listener.onMapInitialize(new MapInitializeEvent(map));
				}
			}
			playerBody.hand = new ItemStack(type, id);
		} else if (name.equals("tp")) {
			playerBody.location = new Location(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
		} else if (name.equals("spawn")) {
			Class<?> type = Class.forName("org.bukkit.entity." + words[1]);
			spawn(type.asSubclass(LivingEntity.class), new Body(words[1], new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]))));
		} else if (name.equals("tick")) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				tick++;
				for (Task task : tasks) {
					if (tick >= task.first && (tick - task.first) % task.period == 0) {
						task.task.run();
					}
				}
			}
		} else if (name.equals("look") && playerBody.hand.getType() == Material.MAP) {
			player.sendMap(getMap(playerBody.hand.getDurability()));
		} else {
			sender.sendMessage("Nothing to do with: " + line);
		}
	}

	/** Draws the map for the player: its renderers in order, base first, on one canvas. */
	public byte[] draw(MapView map, Player player) {
		byte[] pixels = new byte[128 * 128];
		MapCanvas canvas = (x, y, color) -> {
			if (color >= 0 && x >= 0 && x < 128 && y >= 0 && y < 128) {
				pixels[y * 128 + x] = color;
			}
		};
		for (MapRenderer renderer : map.getRenderers()) {
			renderer.render(map, canvas, player);
		}
		return pixels;
	}

	public Player[] getOnlinePlayers() {
		// Always the single player, in a new array on each call.
		return new Player[] { player };
	}

	public int broadcastMessage(String message) {
		Player[] players = getOnlinePlayers();
		for (Player online : players) {
			online.sendMessage(message);
		}
		return players.length;
	}

	public PluginManager getPluginManager() {
		// Ignores type, priority and plug-in; every listener must be a ServerListener, and only
		// map initialization ever reaches it.
		return (type, listener, priority, plugin) -> listeners.add((ServerListener) listener);
	}

	public BukkitScheduler getScheduler() {
		// The task id is just the list size, and tasks run only when a tick line advances the
		// clock: with delay 60 from tick 0 and period 20, they run on ticks 60, 80, 100 and so on.
		return (plugin, task, delay, period) -> {
			tasks.add(new Task(task, tick + delay, period));
			return tasks.size();
		};
	}

	public MapView getMap(short id) {
		return id >= 0 && id < maps.size() ? maps.get(id) : null;
	}

	private LivingEntity spawn(Class<? extends LivingEntity> type, Body body) {
		LivingEntity entity = (LivingEntity) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, body);
		entities.add(entity);
		return entity;
	}

	private static class View implements MapView {
		private final short id;
		private final List<MapRenderer> renderers = new ArrayList<>();

		View(short id) {
			this.id = id;
		}

		public short getId() {
			return id;
		}

		public List<MapRenderer> getRenderers() {
			return new ArrayList<>(renderers);
		}

		public void addRenderer(MapRenderer renderer) {
			renderers.add(renderer);
		}

		public boolean removeRenderer(MapRenderer renderer) {
			return renderers.remove(renderer);
		}
	}

	/** A living entity, or the player: where it stands, what it holds, and what reaches it. */
	private class Body implements InvocationHandler {
		private final String name;
		private Location location;
		private ItemStack hand = new ItemStack(Material.AIR, (short) 0);

		Body(String name, Location location) {
			this.name = name;
			this.location = location;
		}

		/**
		 * Methods not listed here answer with the body's name.
		 */
		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			switch (method.getName()) {
			case "getLocation":
				return location;
			case "getWorld":
				return world;
			case "getItemInHand":
				return hand;
			case "sendMessage":
				out.println("[" + name + "] " + args[0]);
				return null;
			case "sendMap":
				MapView map = (MapView) args[0];
				byte[] pixels = draw(map, (Player) proxy);
				BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
				for (int i = 0; i < pixels.length; i++) {
					image.setRGB(i % 128, i / 128, MapPalette.getRGB(pixels[i]));
				}
				File file = new File("map_" + map.getId() + ".png");
				ImageIO.write(image, "png", file);
				out.println("[" + name + "] map " + map.getId() + " sent, written to " + file);
				return null;
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return name;
			}
		}
	}
}
