// Stand-in for the Bukkit server: static access to the running stand-in Server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static ConsoleCommandSender getConsoleSender() { return server.console; }

	/**
	 * Gives the Server itself, not a BukkitScheduler.
	 */
	public static Server getScheduler() { return server; }

	// To every online player holding the permission, and to the console.
	public static void broadcast(String message, String permission) {
		for (Player player : server.players.values()) {
			if (player.hasPermission(permission)) player.sendMessage(message);
		}
		server.console.sendMessage(message);
	}
}
