// Stand-in for the app's servers, written for this project: the API server's store paths (res/open/*).
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store part of the account/API server, under /api/res/open/: the app centre
 * (application/list, my_updates, doOneLoad). It reads the same data files as the content server
 * (standin/content/apps.json) and links to the files the content server serves. Every answer is
 * the API server's envelope {code, message, dto}: code 0 with the payload, or code 1 with a
 * message for a request it refuses (an unknown package, a malformed update list).
 */
final class StoreApi implements HttpHandler {

	static final String PREFIX = "/api/res/open/";

	/** TDevice.getPageSize() on a phone: the page size when a request gives none. */
	private static final int DEFAULT_PAGE_SIZE = 20;

	private final List<Map<String, Object>> apps;
	/** Downloads reported per package (doOneLoad), on top of the data file's counts. */
	private final Map<String, Long> downloads = new HashMap<String, Long>();

	StoreApi() throws IOException {
		apps = ContentServer.load("apps.json", "apps");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
		Map<String, String> params = Http.query(exchange);
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(Http.form(new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		}
		String files = Http.origin(exchange) + ContentServer.PREFIX;
		Object reply;
		synchronized (this) {
			if ("application/list".equals(path)) {
				reply = ok(page(apps, params, files));
			} else if ("application/my_updates".equals(path)) {
				reply = updates(params.get("appInfos"), files);
			} else if ("application/doOneLoad".equals(path)) {
				reply = download(params.get("packageName"));
			} else {
				Http.sendError(exchange, 404, "nothing at " + PREFIX + path);
				return;
			}
		}
		Http.sendJson(exchange, 200, reply);
	}

	private static Map<String, Object> ok(Object dto) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", Long.valueOf(0));
		reply.put("message", "");
		reply.put("dto", dto);
		return reply;
	}

	private static Map<String, Object> refused(String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", Long.valueOf(1));
		reply.put("message", message);
		return reply;
	}

	/** {total, rows}: page pageNumber (from 1) of pageSize items. */
	private Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> params, String files)
			throws IOException {
		long number = Math.max(1, Http.number(params, "pageNumber", 1));
		long size = Http.number(params, "pageSize", DEFAULT_PAGE_SIZE);
		if (size < 1) {
			size = DEFAULT_PAGE_SIZE;
		}
		List<Object> rows = new ArrayList<Object>();
		for (long i = (number - 1) * size; i < items.size() && i < number * size; i++) {
			rows.add(app(items.get((int) i), files));
		}
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("total", Long.valueOf(items.size()));
		dto.put("rows", rows);
		return dto;
	}

	/**
	 * The apps the device has at an older version than the server: appInfos is
	 * [{packageName, versionCode}], as the app sends it.
	 */
	private Object updates(String appInfos, String files) throws IOException {
		if (appInfos == null) {
			return refused("appInfos missing");
		}
		List<Object> installed;
		try {
			installed = Json.array(Json.parse(appInfos));
		} catch (RuntimeException e) {
			return refused("appInfos is not a list: " + e.getMessage());
		}
		List<Object> newer = new ArrayList<Object>();
		for (Map<String, Object> app : apps) {
			for (Object item : installed) {
				Map<String, Object> info = Json.object(item);
				if (String.valueOf(app.get("package")).equals(String.valueOf(info.get("packageName")))
						&& number(info, "versionCode") < number(app, "versionCode")) {
					newer.add(app(app, files));
				}
			}
		}
		return ok(newer);
	}

	/** A download of the package's apk is reported: its count goes up. */
	private Object download(String packageName) {
		for (Map<String, Object> app : apps) {
			if (String.valueOf(app.get("package")).equals(packageName)) {
				Long count = downloads.get(packageName);
				downloads.put(packageName, Long.valueOf(count == null ? 1 : count.longValue() + 1));
				Map<String, Object> dto = new LinkedHashMap<String, Object>();
				dto.put("app_package", packageName);
				dto.put("download_count", Long.valueOf(downloadCount(app)));
				return ok(dto);
			}
		}
		return refused("no app " + packageName);
	}

	private long downloadCount(Map<String, Object> app) {
		Long reported = downloads.get(String.valueOf(app.get("package")));
		return number(app, "installAmount") + (reported == null ? 0 : reported.longValue());
	}

	/**
	 * One app as the API server gives it (the app's App.fromJson): full addresses of the content
	 * server's files, the apk's length as the size, the previews as one comma-separated string.
	 */
	private Map<String, Object> app(Map<String, Object> item, String files) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("id", item.get("id"));
		out.put("app_name", item.get("name"));
		out.put("app_package", item.get("package"));
		out.put("app_download_url", files + item.get("url"));
		out.put("version_code", item.get("versionCode"));
		out.put("version_name", item.get("versionName"));
		out.put("app_icon", files + item.get("icon"));
		out.put("app_size", Long.valueOf(length((String) item.get("url"))));
		out.put("download_count", Long.valueOf(downloadCount(item)));
		out.put("app_desc", item.get("desc"));
		out.put("update_time", item.get("time"));
		out.put("create_time", item.get("time"));
		out.put("min_version_code", item.get("minSdk"));
		out.put("score", item.get("score"));
		StringBuilder previews = new StringBuilder();
		for (Object preview : Json.array(item.get("previews"))) {
			previews.append(previews.length() == 0 ? "" : ",").append(files).append(preview);
		}
		out.put("preview_image_urls", previews.toString());
		return out;
	}

	private static long length(String path) throws IOException {
		InputStream in = ContentServer.open(path);
		return in == null ? 0 : Http.readAll(in).length;
	}

	private static long number(Map<String, Object> item, String key) {
		Object value = item.get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return value == null ? 0 : Long.parseLong(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
