// Stand-in for the Bukkit server: a command as the plugin receives it.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) { this.name = name; }

	public String getName() { return name; }
}
