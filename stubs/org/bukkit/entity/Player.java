// Stand-in for the Bukkit server: an online player; what it is sent is printed after its name.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final String name;

	public Player(String name) {
		super(name + "> ");
		this.name = name;
	}

	public String getDisplayName() { return name; }

	public boolean isOp() { return op; }
}
