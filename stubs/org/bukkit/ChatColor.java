// Stand-in for the Bukkit server: the chat colours and formats the plugin uses.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), RED('c'), GREEN('a'), AQUA('b'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
