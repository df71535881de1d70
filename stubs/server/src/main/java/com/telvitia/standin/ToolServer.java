// Stand-in for the app's servers, written for this project: the API server's application lookup.
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET /api/res/open/application/qry?packageName=P: the application P of standin/tools/plugins.json
 * (the tool plug-ins) in the API server's envelope, dto {packageName, name, versionCode, appUrl},
 * appUrl being the content server's address of its apk on this server. An unknown or missing
 * package is refused with code 1.
 */
final class ToolServer implements HttpHandler {

	static final String PREFIX = "/api/res/open/application/qry";

	private static final String DATA = "standin/tools/plugins.json";

	private final Map<String, Map<String, Object>> apps = new LinkedHashMap<String, Map<String, Object>>();

	ToolServer() throws IOException {
		InputStream in = ToolServer.class.getClassLoader().getResourceAsStream(DATA);
		if (in == null) {
			throw new IOException("missing data file " + DATA);
		}
		Map<String, Object> data = Json.object(Json.parse(new String(Http.readAll(in), StandardCharsets.UTF_8)));
		for (Object o : Json.array(data.get("apps"))) {
			Map<String, Object> app = Json.object(o);
			apps.put((String) app.get("packageName"), app);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(PREFIX.length() - "qry".length());
		if (!"qry".equals(call)) {
			Http.sendJson(exchange, 404, ApiServer.envelope(1, "no call res/open/application/" + call, null));
			return;
		}
		String pkg = Http.query(exchange).get("packageName");
		Map<String, Object> app = pkg == null ? null : apps.get(pkg);
		if (app == null) {
			Http.sendJson(exchange, 200, ApiServer.envelope(1, "no application " + pkg, null));
			return;
		}
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("packageName", pkg);
		dto.put("name", app.get("name"));
		dto.put("versionCode", app.get("versionCode"));
		dto.put("appUrl", Http.origin(exchange) + ContentServer.PREFIX + app.get("apk"));
		Http.sendJson(exchange, 200, ApiServer.envelope(0, "", dto));
	}
}
