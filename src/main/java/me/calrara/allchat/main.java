/*
 * Makes messages starting with "@all" proxy-wide: the normal chat event is cancelled and the text
 * is rebroadcast to all connected players, prefixed with the sender's server name, rank label and
 * name.
 */
package me.calrara.allchat;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public class main extends Plugin
	implements Listener
{
	public void onEnable()
	{
		ProxyServer.getInstance().getPluginManager().registerListener(this, this);
	}
  
	@EventHandler
	public void onChat(ChatEvent e)
	{
		ProxiedPlayer p = (ProxiedPlayer)e.getSender();
    
		if (!e.isCancelled() && e.getMessage().startsWith("@all"))
		{
			// Cancelling keeps the message from reaching the backend server, so it appears only
			// through the broadcast below.
			e.setCancelled(true);
      
			// Only the first "@all" is removed, so "@all hi" becomes " hi" with its leading space
			// kept.
			String msg = e.getMessage().replaceFirst("@all", "");
			for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
				all.sendMessage("§7[@All] §7" + p.getServer().getInfo().getName() + " | " + getRang(p) + " | " + p.getName() + " | " + msg);
			}
    
			return;
		}
	}
 
	/**
	 * Ranks are checked from highest to lowest, so a player holding several permissions gets the
	 * first match, and "User" when none match.
	 */
	public String getRang(ProxiedPlayer p)
	{
		if (p.hasPermission("AllChat.Owner")) {
			return "§4Owner§7";
		}
		if (p.hasPermission("AllChat.Admin")) {
			return "§4Admin§7";
		}
		if (p.hasPermission("AllChat.Mod")) {
			return "§cMod§7";
		}
		if (p.hasPermission("AllChat.YT")) {
			return "§5You§fTuber§7";
		}
		if (p.hasPermission("AllChat.premium")) {
			return "§6Premium§7";
		}
		return "§2User§7";
	}
}
