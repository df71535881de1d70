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
 * (application/list, my_updates, doOneLoad), themes (theme/list, digg, doOneLoad) and wallpapers
 * (wallpaper/list by category, list_of_today, digg, doOneLoad). It reads the same data files as
 * the content server (standin/content/*.json) and links to the files the content server serves.
 * Likes and downloads are counted per item, in memory. Every answer is
 * the API server's envelope {code, message, dto}: code 0 with the payload, or code 1 with a
 * message for a request it refuses (an unknown package, a malformed update list).
 */
final class StoreApi implements HttpHandler {

	static final String PREFIX = "/api/res/open/";

	/** TDevice.getPageSize() on a phone: the page size when a request gives none. */
	private static final int DEFAULT_PAGE_SIZE = 20;

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final List<Map<String, Object>> apps;
	private final List<Map<String, Object>> themes;
	private final List<Map<String, Object>> wallpapers;
	/** Downloads reported per package (doOneLoad), on top of the data file's counts. */
	private final Map<String, Long> downloads = new HashMap<String, Long>();
	/** Likes and downloads reported per theme or wallpaper ("theme/3/digg_count" ...). */
	private final Map<String, Long> counts = new HashMap<String, Long>();

	StoreApi() throws IOException {
		apps = ContentServer.load("apps.json", "apps");
		themes = ContentServer.load("themes.json", "themes");
		wallpapers = ContentServer.load("wallpapers.json", "wallpapers");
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
			} else if ("theme/list".equals(path)) {
				reply = ok(rows(themes, params, files, "theme"));
			} else if ("theme/digg".equals(path) || "theme/doOneLoad".equals(path)) {
				reply = count(themes, "theme", params.get("id"), path.endsWith("digg") ? "digg_count" : "download_count");
			} else if ("wallpaper/list".equals(path)) {
				reply = ok(rows(inCategory(Http.number(params, "ctgId", 0)), params, files, "wallpaper"));
			} else if ("wallpaper/list_of_today".equals(path)) {
				reply = ok(today(files));
			} else if ("wallpaper/digg".equals(path) || "wallpaper/doOneLoad".equals(path)) {
				reply = count(wallpapers, "wallpaper", params.get("id"), path.endsWith("digg") ? "digg_count" : "download_count");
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

	/** {total, rows}: a page of themes or wallpapers (kind), as page() does for apps. */
	private Map<String, Object> rows(List<Map<String, Object>> items, Map<String, String> params, String files,
			String kind) {
		long number = Math.max(1, Http.number(params, "pageNumber", 1));
		long size = Http.number(params, "pageSize", DEFAULT_PAGE_SIZE);
		if (size < 1) {
			size = DEFAULT_PAGE_SIZE;
		}
		List<Object> rows = new ArrayList<Object>();
		for (long i = (number - 1) * size; i < items.size() && i < number * size; i++) {
			Map<String, Object> item = items.get((int) i);
			rows.add("theme".equals(kind) ? theme(item, files) : wallpaper(item, files));
		}
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("total", Long.valueOf(items.size()));
		dto.put("rows", rows);
		return dto;
	}

	/** The wallpapers of a category; 0 or less for all. */
	private List<Map<String, Object>> inCategory(long ctgId) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> wallpaper : wallpapers) {
			if (ctgId <= 0 || number(wallpaper, "ctg") == ctgId) {
				result.add(wallpaper);
			}
		}
		return result;
	}

	/** Today's wallpapers: those of the newest day in the data, newest first. */
	private List<Object> today(String files) {
		long newest = 0;
		for (Map<String, Object> wallpaper : wallpapers) {
			newest = Math.max(newest, number(wallpaper, "time"));
		}
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> wallpaper : wallpapers) {
			if (number(wallpaper, "time") / DAY == newest / DAY) {
				result.add(wallpaper(wallpaper, files));
			}
		}
		return result;
	}

	/** One more like or download of the theme or wallpaper with this id: {id, key: the count}. */
	private Object count(List<Map<String, Object>> items, String kind, String id, String key) {
		for (Map<String, Object> item : items) {
			if (String.valueOf(item.get("id")).equals(id)) {
				String name = kind + "/" + id + "/" + key;
				Long count = counts.get(name);
				counts.put(name, Long.valueOf(count == null ? 1 : count.longValue() + 1));
				Map<String, Object> dto = new LinkedHashMap<String, Object>();
				dto.put("id", item.get("id"));
				dto.put(key, Long.valueOf(counted(item, kind, key)));
				return ok(dto);
			}
		}
		return refused("no " + kind + " " + id);
	}

	private long counted(Map<String, Object> item, String kind, String key) {
		Long reported = counts.get(kind + "/" + item.get("id") + "/" + key);
		long base = number(item, "digg_count".equals(key) ? "dingCount" : "downloadCount");
		return base + (reported == null ? 0 : reported.longValue());
	}

	/**
	 * One theme as the API server gives it (the app's Theme.fromJson); zip_file_url names the
	 * theme's package file (files/themes/id/theme.zip) on the content server: the plug-in theme's
	 * jar, the time plug-in it requires and its pictures, which the app's build makes (stubs/themes).
	 */
	private Map<String, Object> theme(Map<String, Object> item, String files) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("id", item.get("id"));
		out.put("theme_name", item.get("name"));
		out.put("theme_name_en", item.get("en_name"));
		// the newer store's themes are plug-in themes (stubs/themes): the same theme under the plug-in package
		out.put("theme_package", String.valueOf(item.get("package")).replace(".theme.", ".plugin.theme."));
		out.put("version_code", item.get("versionCode"));
		out.put("version_name", item.get("versionName"));
		out.put("preview_pic_url", files + item.get("preview"));
		out.put("preview_width", item.get("thumbnailWidth"));
		out.put("preview_height", item.get("thumbnailHeight"));
		out.put("icon_url", files + item.get("thumbnail"));
		out.put("zip_file_url", files + "files/themes/" + item.get("id") + "/theme.zip");
		out.put("digg_count", Long.valueOf(counted(item, "theme", "digg_count")));
		out.put("download_count", Long.valueOf(counted(item, "theme", "download_count")));
		out.put("theme_desc", item.get("en_name"));
		out.put("min_client_version", item.get("matchVersion"));
		out.put("create_time", item.get("time"));
		out.put("update_time", item.get("time"));
		return out;
	}

	/**
	 * One wallpaper as the API server gives it (the app's Wallpaper.fromJson); zip_download_url names
	 * its package beside the older store's: files/wallpapers/id/wallpaper_id.zip, with wallpaper.j and
	 * thumbnail.j at its top.
	 */
	private Map<String, Object> wallpaper(Map<String, Object> item, String files) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("id", item.get("id"));
		out.put("wallpaper_name", item.get("name"));
		out.put("width", item.get("width"));
		out.put("height", item.get("height"));
		out.put("image_url", files + item.get("preview"));
		out.put("thumb_url", files + item.get("thumbnail"));
		out.put("zip_download_url", files + "files/wallpapers/" + item.get("id") + "/wallpaper_" + item.get("id") + ".zip");
		out.put("digg_count", Long.valueOf(counted(item, "wallpaper", "digg_count")));
		out.put("create_time", item.get("time"));
		return out;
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
