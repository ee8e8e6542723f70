// Stand-in for the Bukkit server: its console, which holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender() {
		super("");
		op = true;
	}
}
