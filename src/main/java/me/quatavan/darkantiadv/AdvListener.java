/*
 * Cancels a chat message from any player who is neither operator nor holder of the bypass
 * permission when it contains a listed fragment, warns the sender, and reports the full message to
 * holders of the notify permission.
 */
package me.quatavan.darkantiadv;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AdvListener implements Listener {

	MsgHandler mapi = new MsgHandler();
	@EventHandler
	public void Chat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		if (player.isOp() || player.hasPermission("antiadv.bypass"))
			return;
		String[] blocked = new String[]{".eu", ".net", ".mc",
				".org", ":25565", "192.", ".168", ".1", "c o m", "n e t", ".mchost", ".enjin", ".com", ".no-ip"};
		String message = event.getMessage();

		for (int i = 0; i < blocked.length; i++) {
			// The check is a case-sensitive substring test, so "site.COM" passes while "site.com"
			// matches ".com"; the break stops after the first hit, so each message gives one
			// warning.
			if (message.contains(blocked[i])) {
				event.setCancelled(true);
				mapi.sendMessage(player, "Please do not advertise on our server.");
				mapi.sendMessageGroup(ChatColor.GREEN + player.getDisplayName() + " has just attempted to promote a server: " + ChatColor.RED + message, "antiadv.notify");
				break;
			}
		}
	}

}
