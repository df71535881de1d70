// Stand-in for the app's servers, written for this project: the content server (system/*.do and its files).
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The content server under /creativeLocker/: themes, wallpapers, their categories, wallpaper
 * albums and the app centre, read from standin/content/*.json, and the files they link to under
 * files/. Lists are filtered and paged per request; download and "like" counts start from the
 * data files and go up, in memory, when the app reports a download or a like.
 * <p>
 * The theme, wallpaper, album and category replies carry full addresses (the app loads them as
 * given), written from the address the request came to; the app centre's icon, url and previews
 * stay relative, since the app puts its base address in front of them.
 */
final class ContentServer implements HttpHandler {

	static final String PREFIX = "/creativeLocker/";

	private static final String DATA = "standin/content/";
	private static final String FILES = "files/";
	private static final String WEATHER_PLUGIN = "files/weather/weather-plugin.apk";
	/** LockConsts.DEF_COUNT: the page size when a request gives none. */
	private static final int DEFAULT_COUNT = 10;
	private static final Pattern FILE_PATH = Pattern.compile("[A-Za-z0-9_\\-]+(/[A-Za-z0-9_\\-]+)*\\.[a-z]+");

	private static final String[] IMAGE_KEYS = {"thumbnail", "preview", "url"};

	private final List<Map<String, Object>> themes;
	private final List<Map<String, Object>> wallpapers;
	private final List<Map<String, Object>> albums;
	private final List<Map<String, Object>> apps;
	private final List<Map<String, Object>> themeCategories;
	private final List<Map<String, Object>> wallpaperCategories;

	ContentServer() throws IOException {
		themes = newestFirst(load("themes.json", "themes"));
		wallpapers = newestFirst(load("wallpapers.json", "wallpapers"));
		albums = newestFirst(load("albums.json", "albums"));
		apps = load("apps.json", "apps");
		themeCategories = load("theme-categories.json", "categorys");
		wallpaperCategories = load("wallpaper-categories.json", "categorys");
	}

	static List<Map<String, Object>> load(String file, String key) throws IOException {
		InputStream in = ContentServer.class.getClassLoader().getResourceAsStream(DATA + file);
		if (in == null) {
			throw new IOException("missing data file " + DATA + file);
		}
		String text = new String(Http.readAll(in), StandardCharsets.UTF_8);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Object item : Json.array(Json.object(Json.parse(text)).get(key))) {
			items.add(Json.object(item));
		}
		return items;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> items) {
		Collections.sort(items, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int byTime = Long.compare(number(b, "time"), number(a, "time"));
				return byTime != 0 ? byTime : Long.compare(number(a, "id"), number(b, "id"));
			}
		});
		return items;
	}

	private static long number(Map<String, Object> item, String key) {
		Object value = item.get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
		String method = exchange.getRequestMethod();
		if (!"GET".equals(method) && !"POST".equals(method)) {
			Http.sendError(exchange, 405, method + " not served");
			return;
		}
		if (path.startsWith("system/") && path.endsWith(".do")) {
			Map<String, String> params = Http.query(exchange);
			if ("POST".equals(method)) {
				// a form body adds to the query's parameters
				Map<String, String> form = Http.form(new String(Http.readAll(exchange.getRequestBody()),
						StandardCharsets.UTF_8));
				for (Map.Entry<String, String> e : form.entrySet()) {
					if (!params.containsKey(e.getKey())) {
						params.put(e.getKey(), e.getValue());
					}
				}
			}
			system(exchange, path.substring("system/".length(), path.length() - ".do".length()), params);
		} else if (path.startsWith(FILES)) {
			file(exchange, path);
		} else {
			Http.sendError(exchange, 404, "nothing at " + PREFIX + path);
		}
	}

	private void system(HttpExchange exchange, String name, Map<String, String> params) throws IOException {
		if ("weatherPlugin".equals(name)) {
			// the weather plug-in's apk itself, which the app installs
			file(exchange, WEATHER_PLUGIN);
			return;
		}
		String base = Http.origin(exchange) + PREFIX;
		Map<String, Object> reply;
		boolean known = true;
		synchronized (this) {
			switch (name) {
			case "loadOnlineThemes":
				reply = page("themes", filter(themes, params), params, base);
				break;
			case "loadOnlineWallpapers":
				reply = page("wallpapers", filter(wallpapers, params), params, base);
				break;
			case "loadAlbumWallpapers":
				reply = page("wallpapers", inAlbum(Http.number(params, "albumId", Long.MIN_VALUE)), params, base);
				break;
			case "loadThemeCtgs":
				reply = categories(themeCategories, themes, base);
				break;
			case "loadWallpaperCtgs":
				reply = categories(wallpaperCategories, wallpapers, base);
				break;
			case "loadWallpaperAlbums":
				reply = page("albums", albums, params, base);
				break;
			case "loadAppinfos":
				// {status: true, total, datas}, the shape appDetail answers in
				reply = new LinkedHashMap<String, Object>();
				reply.put("status", Boolean.TRUE);
				reply.putAll(page("datas", apps, params, base));
				break;
			case "appDetail":
				reply = appDetail(params, base);
				break;
			case "propTheme":
				reply = count(find(themes, "package", params.get("package")), "dingCount");
				break;
			case "propWallpaper":
				reply = count(find(wallpapers, "id", params.get("id")), "dingCount");
				break;
			case "upgradeThemeDownCount":
				reply = count(find(themes, "package", params.get("package")), "downloadCount");
				break;
			case "upgradeWallpaperDownCount":
				reply = count(find(wallpapers, "id", params.get("id")), "downloadCount");
				break;
			case "upgradeAlbumDownCount":
				reply = count(find(albums, "id", params.get("id")), "downloadCount");
				break;
			case "doAppDownloadTrace":
				reply = count(find(apps, "id", params.get("appId")), "installAmount");
				break;
			default:
				reply = null;
				known = false;
			}
		}
		if (!known) {
			Http.sendError(exchange, 404, "no such call: system/" + name + ".do");
		} else if (reply == null) {
			// a like or a download of an item the server does not have: the app takes the
			// failed request as "not done"
			Http.sendError(exchange, 404, "no such item: " + exchange.getRequestURI().getRawQuery());
		} else {
			Http.sendJson(exchange, 200, reply);
		}
	}

	/**
	 * ctg: a category id, or -1 (any value below 1) for all categories. boutique: 1 the boutique
	 * (hot) items only, 0 the others only; any other value (the app sends 9 for "all" and -9 in a
	 * category) does not filter.
	 */
	private static List<Map<String, Object>> filter(List<Map<String, Object>> items, Map<String, String> params) {
		long ctg = Http.number(params, "ctg", -1);
		long boutique = Http.number(params, "boutique", -1);
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : items) {
			if (ctg > 0 && number(item, "ctg") != ctg) {
				continue;
			}
			boolean isBoutique = Boolean.TRUE.equals(item.get("boutique"));
			if ((boutique == 1 && !isBoutique) || (boutique == 0 && isBoutique)) {
				continue;
			}
			result.add(item);
		}
		return result;
	}

	private List<Map<String, Object>> inAlbum(long albumId) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> wallpaper : wallpapers) {
			if (number(wallpaper, "album") == albumId) {
				result.add(wallpaper);
			}
		}
		return result;
	}

	/**
	 * {total: all matches, key: [the ones from start, at most count]}.
	 */
	private Map<String, Object> page(String key, List<Map<String, Object>> items, Map<String, String> params,
			String base) throws IOException {
		long start = Math.max(0, Http.number(params, "start", 0));
		long count = Http.number(params, "count", DEFAULT_COUNT);
		if (count < 0) {
			count = DEFAULT_COUNT;
		}
		List<Object> slice = new ArrayList<Object>();
		for (long i = start; i < items.size() && i < start + count; i++) {
			slice.add(describe(items.get((int) i), base));
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("total", Long.valueOf(items.size()));
		reply.put(key, slice);
		return reply;
	}

	/**
	 * One item as the app reads it: a copy with its addresses made full (apps keep theirs
	 * relative) and the figures worked out from the data (an album's count and size, an app's
	 * size).
	 */
	private Map<String, Object> describe(Map<String, Object> item, String base) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>(item);
		if (holds(apps, item)) {
			out.put("size", Long.valueOf(fileSize((String) item.get("url"))));
			return out;
		}
		for (String key : IMAGE_KEYS) {
			if (out.get(key) instanceof String) {
				out.put(key, base + out.get(key));
			}
		}
		if (holds(albums, item)) {
			out.put("count", Long.valueOf(inAlbum(number(item, "id")).size()));
			out.put("size", sizeText(fileSize((String) item.get("url"))));
		}
		return out;
	}

	/** Whether the item is one of the list's own (by identity: two items may hold equal fields). */
	private static boolean holds(List<Map<String, Object>> list, Map<String, Object> item) {
		for (Map<String, Object> own : list) {
			if (own == item) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> categories(List<Map<String, Object>> categories, List<Map<String, Object>> items,
			String base) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> category : categories) {
			Map<String, Object> out = describe(category, base);
			long count = 0;
			for (Map<String, Object> item : items) {
				if (number(item, "ctg") == number(category, "id")) {
					count++;
				}
			}
			out.put("count", Long.valueOf(count));
			list.add(out);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("categorys", list);
		return reply;
	}

	/**
	 * {status, total, datas: [the app]}; status false (and no datas) for an id the server does
	 * not have, which the app shows as a failed load.
	 */
	private Map<String, Object> appDetail(Map<String, String> params, String base) throws IOException {
		Map<String, Object> app = find(apps, "id", params.get("appId"));
		List<Object> datas = new ArrayList<Object>();
		if (app != null) {
			datas.add(describe(app, base));
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", Boolean.valueOf(app != null));
		reply.put("total", Long.valueOf(datas.size()));
		reply.put("datas", datas);
		return reply;
	}

	private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
		if (value == null) {
			return null;
		}
		for (Map<String, Object> item : items) {
			if (value.equals(String.valueOf(item.get(key)))) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds one to the item's counter: {status: true, id, key: the new count}; null for no item.
	 */
	private static Map<String, Object> count(Map<String, Object> item, String key) {
		if (item == null) {
			return null;
		}
		Long value = Long.valueOf(number(item, key) + 1);
		item.put(key, value);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", Boolean.TRUE);
		reply.put("id", item.get("id"));
		reply.put(key, value);
		return reply;
	}

	private static long fileSize(String path) throws IOException {
		InputStream in = open(path);
		return in == null ? 0 : Http.readAll(in).length;
	}

	/**
	 * A download size as the album list shows it, e.g. "1.7K" or "2.3M".
	 */
	private static String sizeText(long bytes) {
		if (bytes >= 1024 * 1024) {
			return String.format(Locale.US, "%.1fM", bytes / (1024.0 * 1024.0));
		}
		if (bytes >= 1024) {
			return String.format(Locale.US, "%.1fK", bytes / 1024.0);
		}
		return bytes + "B";
	}

	static InputStream open(String path) {
		if (path == null || !FILE_PATH.matcher(path).matches()) {
			return null;
		}
		return ContentServer.class.getClassLoader().getResourceAsStream(DATA + path);
	}

	private void file(HttpExchange exchange, String path) throws IOException {
		InputStream in = open(path);
		if (in == null) {
			Http.sendError(exchange, 404, "no file " + path);
			return;
		}
		Http.send(exchange, 200, type(path), Http.readAll(in));
	}

	private static String type(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".zip")) {
			return "application/zip";
		}
		if (path.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}
}
