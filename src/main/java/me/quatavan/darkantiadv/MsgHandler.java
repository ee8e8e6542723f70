/*
 * Formats plugin messages with a coloured [AntiAdv] prefix and sends them to the console, to a
 * single sender, or to every user holding a given permission.
 */
package me.quatavan.darkantiadv;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public class MsgHandler {

	String pluginName = "AntiAdv";
	ChatColor bracketColor = ChatColor.YELLOW;
	ChatColor pluginNameColor = ChatColor.RED;
	ChatColor consoleMsgColor = ChatColor.GREEN;
	ChatColor playerMsgColor = ChatColor.AQUA;

	public void sendConsoleMessage(String msg) {
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(bracketColor + "[" + pluginNameColor + pluginName + bracketColor + "] " + consoleMsgColor + msg);
	}

	public void sendMessage(CommandSender sender, String msg) {
		sender.sendMessage(bracketColor + "[" + pluginNameColor + pluginName + bracketColor + "] " + playerMsgColor + msg);
	}
	/**
	 * Adds no colour after the prefix, so the caller's message carries its own colours;
	 * Bukkit.broadcast delivers only to holders of the permission.
	 */
	public void sendMessageGroup(String msg, String permission) {
		Bukkit.broadcast(bracketColor + "[" + pluginNameColor + pluginName + bracketColor + "] " + msg, permission);
	}
}
