// Stand-in for the Bukkit server: runs the plugin plugin.yml names on console lines of chat and
// commands, with its listeners and tasks; it is also the plugin manager and the scheduler.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	public final ConsoleCommandSender console = new ConsoleCommandSender();
	final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final ExecutorService tasks = Executors.newSingleThreadExecutor();
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
	public final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) server.line(line);
		server.plugin.onDisable();
	}

	// Enables the plugin with its data folder in the given folder.
	public Server(File folder) throws Exception {
		Bukkit.server = this;
		plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(folder, "plugins/" + description.getName());
		plugin.description = description;
		plugin.onEnable();
	}

	public Player player(String name) { return players.computeIfAbsent(name, Player::new); }

	public void line(String line) throws Exception {
		String[] words = line.split(" ");
		int colon = line.indexOf(": ");
		if (line.startsWith("/")) {
			command(console, line.substring(1));
		} else if (words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words[0].equals("perm")) {
			player(words[1]).permissions.add(words[2]);
		} else if (colon > 0 && line.startsWith("/", colon + 2)) {
			command(player(line.substring(0, colon)), line.substring(colon + 3));
		} else if (colon > 0) {
			Player player = player(line.substring(0, colon));
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line.substring(colon + 2));
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						method.invoke(listener, event);
					}
				}
			}
			if (!event.isCancelled()) {
				String shown = "<" + player.getDisplayName() + "> " + event.getMessage();
				for (Player to : players.values()) to.sendMessage(shown);
				console.sendMessage(shown);
			}
		}
	}

	// A command of plugin.yml goes to the plugin, which has its usage shown when it returns false.
	private void command(CommandSender sender, String text) {
		String[] words = text.split(" ");
		Map<String, String> command = description.<Map<String, Map<String, String>>>get("commands").get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.get("usage").replace("<command>", words[0]));
		}
	}

	public Server getPluginManager() { return this; }

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

	public Server getScheduler() { return this; }

	/**
	 * Tasks run one at a time in queue order on one thread, unlike Bukkit's scheduler, whose
	 * asynchronous tasks may run at once on several threads.
	 */
	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) { tasks.execute(task); }

	/**
	 * Shuts down the whole executor, so a task queued afterwards is rejected, unlike Bukkit, which
	 * only cancels this plugin's tasks and keeps scheduling.
	 */
	public void cancelTasks(JavaPlugin plugin) { tasks.shutdownNow(); }
}
