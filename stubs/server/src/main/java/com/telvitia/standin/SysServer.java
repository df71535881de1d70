// Stand-in for the app's servers, written for this project: the API server's sys/ calls.
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The API server's system calls under /api/sys/: GET sys/config/NAME answers the setting NAME of
 * standin/sys/config.json (e.g. contactInfo: mobile, telephone, email, qq), in the API server's
 * envelope {"code":0,"message":"","dto":...}. An unknown setting is refused with code 1.
 */
final class SysServer implements HttpHandler {

	static final String PREFIX = "/api/sys/";

	private static final String CONFIG = "standin/sys/config.json";
	private static final String CONFIG_CALL = "config/";

	private final Map<String, Object> config;

	SysServer() throws IOException {
		InputStream in = SysServer.class.getClassLoader().getResourceAsStream(CONFIG);
		if (in == null) {
			throw new IOException("missing data file " + CONFIG);
		}
		config = Json.object(Json.parse(new String(Http.readAll(in), StandardCharsets.UTF_8)));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
		if (!path.startsWith(CONFIG_CALL)) {
			Http.sendJson(exchange, 404, ApiServer.envelope(1, "no call sys/" + path, null));
			return;
		}
		if (!"GET".equals(exchange.getRequestMethod())) {
			Http.sendJson(exchange, 405, ApiServer.envelope(1, exchange.getRequestMethod() + " not served", null));
			return;
		}
		String name = path.substring(CONFIG_CALL.length());
		Object value = config.get(name);
		if (value == null) {
			Http.sendJson(exchange, 200, ApiServer.envelope(1, "no setting " + name, null));
		} else {
			Http.sendJson(exchange, 200, ApiServer.envelope(0, "", value));
		}
	}
}
