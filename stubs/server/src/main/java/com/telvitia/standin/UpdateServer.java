// Stand-in for the app's servers, written for this project: the app's update check (umeng update's part).
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The update check that the umeng update stand-in asks, beside the content server under
 * /creativeLocker/update/, from standin/update/versions.json (the versions published per package):
 * <ul>
 * <li>GET update/check?package=P&amp;versionCode=N: the newest version of P above N, as
 * {"update":true,"version":name,"versionCode":code,"update_log":text,"path":apk address,"size":bytes},
 * or {"update":false} when N is the newest (or P is unknown). Without package or versionCode: 400.</li>
 * <li>GET update/files/NAME.apk: a version's apk.</li>
 * </ul>
 */
final class UpdateServer implements HttpHandler {

	static final String PREFIX = ContentServer.PREFIX + "update/";

	private static final String DATA = "standin/update/";
	private static final Pattern FILE_NAME = Pattern.compile("files/[A-Za-z0-9_.\\-]+\\.apk");

	private final List<Map<String, Object>> versions = new ArrayList<Map<String, Object>>();

	UpdateServer() throws IOException {
		InputStream in = UpdateServer.class.getClassLoader().getResourceAsStream(DATA + "versions.json");
		if (in == null) {
			throw new IOException("missing data file " + DATA + "versions.json");
		}
		String text = new String(Http.readAll(in), StandardCharsets.UTF_8);
		for (Object item : Json.array(Json.object(Json.parse(text)).get("versions"))) {
			versions.add(Json.object(item));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
		if (!"GET".equals(exchange.getRequestMethod())) {
			Http.sendError(exchange, 405, exchange.getRequestMethod() + " not served");
		} else if ("check".equals(path)) {
			check(exchange, Http.query(exchange));
		} else if (FILE_NAME.matcher(path).matches()) {
			InputStream in = UpdateServer.class.getClassLoader().getResourceAsStream(DATA + path);
			if (in == null) {
				Http.sendError(exchange, 404, "no file " + path);
			} else {
				Http.send(exchange, 200, "application/vnd.android.package-archive", Http.readAll(in));
			}
		} else {
			Http.sendError(exchange, 404, "nothing at " + PREFIX + path);
		}
	}

	private void check(HttpExchange exchange, Map<String, String> params) throws IOException {
		String pkg = params.get("package");
		long installed = Http.number(params, "versionCode", -1);
		if (pkg == null || installed < 0) {
			Http.sendError(exchange, 400, "package and versionCode are needed");
			return;
		}
		Map<String, Object> newest = null;
		for (Map<String, Object> version : versions) {
			long code = ((Number) version.get("versionCode")).longValue();
			if (pkg.equals(version.get("package")) && code > installed
					&& (newest == null || code > ((Number) newest.get("versionCode")).longValue())) {
				newest = version;
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("update", Boolean.valueOf(newest != null));
		if (newest != null) {
			String apk = (String) newest.get("apk");
			reply.put("version", newest.get("versionName"));
			reply.put("versionCode", newest.get("versionCode"));
			reply.put("update_log", newest.get("updateLog"));
			reply.put("path", Http.origin(exchange) + PREFIX + apk);
			InputStream in = UpdateServer.class.getClassLoader().getResourceAsStream(DATA + apk);
			reply.put("size", Long.valueOf(in == null ? 0 : Http.readAll(in).length));
		}
		Http.sendJson(exchange, 200, reply);
	}
}
