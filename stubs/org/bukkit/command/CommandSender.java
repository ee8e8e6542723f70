// Stand-in for the Bukkit server: keeps what it is sent and prints it without colours.
package org.bukkit.command;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandSender {

	public final List<String> messages = new CopyOnWriteArrayList<>();
	public final Set<String> permissions = new HashSet<>();
	public boolean op;
	private final String prefix;

	protected CommandSender(String prefix) { this.prefix = prefix; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(prefix + message.replaceAll("\u00a7.", ""));
	}

	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
}
