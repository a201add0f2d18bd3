// Stand-in for the game's own server (not rebuilt): answers the user query that PlatformSDK360 sends
// after a 360 login, /platform/360/user.php?act=get_user&app_key=..&token=.., with an id, name and
// avatar derived from the token, and without them where no token is given.
package com.miterix.gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

	private static final Pattern TOKEN = Pattern.compile("(?:^|&)token=([^&]+)");

	// port 0 takes a free port; the server's port is server.getAddress().getPort()
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/platform/360/user.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			Matcher token = TOKEN.matcher(query == null ? "" : query);
			String body = "{\"error\":\"no token\"}";
			if (token.find()) {
				String id = Integer.toUnsignedString(token.group(1).hashCode());
				body = "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\",\"avatar\":\"http://server.game.example/avatar/"
						+ id + ".png\"}";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
