// Stand-in for the app's servers, written for this project: request and reply helpers shared by its servers.
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Http {

	static final String JSON = "application/json;charset=UTF-8";

	private Http() {
	}

	/**
	 * The query's parameters, decoded; a name given twice keeps its first value.
	 */
	static Map<String, String> query(HttpExchange exchange) {
		return form(exchange.getRequestURI().getRawQuery());
	}

	/**
	 * Parameters of an application/x-www-form-urlencoded text (a query or a POST body).
	 */
	static Map<String, String> form(String raw) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
		return params;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/**
	 * A whole-number parameter; the fallback when it is missing or not a number.
	 */
	static long number(Map<String, String> params, String name, long fallback) {
		String value = params.get(name);
		if (value == null) {
			return fallback;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * The address the client used to reach this server, e.g. "http://127.0.0.1:8480", from its
	 * Host header (or the socket the request came in on).
	 */
	static String origin(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = exchange.getLocalAddress().getAddress().getHostAddress() + ":"
					+ exchange.getLocalAddress().getPort();
		}
		return "http://" + host;
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	static void sendJson(HttpExchange exchange, int code, Object value) throws IOException {
		send(exchange, code, JSON, Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Sends the whole body with its Content-Length, which the app's downloads compare against the
	 * bytes they copied.
	 */
	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	static void sendError(HttpExchange exchange, int code, String message) throws IOException {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", Boolean.FALSE);
		reply.put("message", message);
		sendJson(exchange, code, reply);
	}
}
