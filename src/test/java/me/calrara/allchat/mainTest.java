/*
 * Mocks a BungeeCord proxy, loads and enables the plugins found under the target directory, then
 * sends chat events through the real PluginManager to check which "@all" messages are cancelled
 * and broadcast.
 */
package me.calrara.allchat;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Logger;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import org.junit.Test;

public class mainTest
{
	@Test
	public void chat()
	{
		ProxyServer proxy = mock(ProxyServer.class);
		when(proxy.getLogger()).thenReturn(Logger.getGlobal());
		PluginManager pm = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pm);
		ProxyServer.setInstance(proxy);
		// p uses deep stubs so that the chain p.getServer().getInfo().getName() can be stubbed
		// below, while q is a plain mock that only records what it receives.
		ProxiedPlayer p = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS), q = mock(ProxiedPlayer.class);
		when(proxy.getPlayers()).thenReturn(Arrays.asList(p, q));
		when(p.getServer().getInfo().getName()).thenReturn("lobby");
		when(p.getName()).thenReturn("Bob");
		when(p.hasPermission("AllChat.Admin")).thenReturn(true);
		when(p.hasPermission("AllChat.Mod")).thenReturn(true);
		pm.detectPlugins(new File("target"));
		pm.loadPlugins();
		pm.enablePlugins();
		// The capitalised "@All" prefix is expected to pass through uncancelled.
		assertFalse(pm.callEvent(new ChatEvent(p, null, "@All hi")).isCancelled());
		ChatEvent c = new ChatEvent(p, null, "@all hi");
		c.setCancelled(true);
		pm.callEvent(c);
		// An event that was already cancelled must not be broadcast to q.
		verify(q, never()).sendMessage(anyString());
		assertTrue(pm.callEvent(new ChatEvent(p, null, "@all hi")).isCancelled());
		// The expected line holds the server name "lobby", the Admin tag even though p also has
		// AllChat.Mod, the name "Bob" and the text after "@all", which begins with a space.
		String m = "§7[@All] §7lobby | §4Admin§7 | Bob |  hi";
		// verify defaults to exactly one call, so only the event on the previous assertion may
		// have produced this message.
		verify(p).sendMessage(m);
		verify(q).sendMessage(m);
	}
}
