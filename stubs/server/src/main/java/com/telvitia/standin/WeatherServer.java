// Stand-in for the app's servers, written for this project: the weather services (place search, forecast feed, Chinese city weather).
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The three weather services, from standin/weather/cities.json (places) and weather.json (the
 * weather of some of them, temperatures in Celsius):
 * <ul>
 * <li>{@code /yahoo-where/v1/}: place search, {@code places.q(NAME);start=S;count=C} and
 * {@code places$and(.q(NAME),.type(T));start=S;count=C}, with {@code lang} and {@code format=json}:
 * {places: {place: [...], start, count, total}}; a place matches when its English or Chinese name
 * contains NAME (any case); lang zh* answers with the Chinese names.</li>
 * <li>{@code /yahoo-weather/forecastrss?w=WOEID&u=c|f}: the RSS feed with yweather:location, units,
 * condition and five forecast elements, dated from the city's clock now; u=f (also the default)
 * gives Fahrenheit. A place without weather gets the feed's "City not found" error item.</li>
 * <li>{@code /weather-cn/data/sk/CODE.html} (current weather) and {@code data/cityinfo/CODE.html}
 * (the day's range) for the cities with a Chinese city code: {weatherinfo: {...}}; 404 for
 * other codes.</li>
 * </ul>
 */
final class WeatherServer implements HttpHandler {

	static final String WHERE = "/yahoo-where/v1/";
	static final String FORECAST = "/yahoo-weather/";
	static final String CN = "/weather-cn/";

	private static final String DATA = "standin/weather/";
	private static final Pattern PLACES = Pattern.compile(
			"places(?:\\$and\\(\\.q\\((.*)\\),\\.type\\((\\d+)\\)\\)|\\.q\\((.*)\\))((?:;[a-z]+=[^;]*)*)");
	private static final Pattern CN_DATA = Pattern.compile("data/(sk|cityinfo)/(\\d+)\\.html");
	private static final String[] WIND = {"N", "北风", "S", "南风", "E", "东风", "W", "西风", "NE", "东北风",
			"NW", "西北风", "SE", "东南风", "SW", "西南风"};

	private final List<Map<String, Object>> places;
	private final List<Map<String, Object>> weather;
	private final Map<String, Object> conditions;

	WeatherServer() throws IOException {
		places = list(load("cities.json").get("places"));
		Map<String, Object> data = load("weather.json");
		weather = list(data.get("weather"));
		conditions = Json.object(data.get("conditions"));
	}

	private static Map<String, Object> load(String file) throws IOException {
		InputStream in = WeatherServer.class.getClassLoader().getResourceAsStream(DATA + file);
		if (in == null) {
			throw new IOException("missing data file " + DATA + file);
		}
		return Json.object(Json.parse(new String(Http.readAll(in), StandardCharsets.UTF_8)));
	}

	private static List<Map<String, Object>> list(Object array) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Object item : Json.array(array)) {
			items.add(Json.object(item));
		}
		return items;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (!"GET".equals(exchange.getRequestMethod())) {
			Http.sendError(exchange, 405, exchange.getRequestMethod() + " not served");
		} else if (path.startsWith(WHERE)) {
			places(exchange, path.substring(WHERE.length()));
		} else if (path.equals(FORECAST + "forecastrss")) {
			forecast(exchange, Http.query(exchange));
		} else if (path.startsWith(CN) && CN_DATA.matcher(path.substring(CN.length())).matches()) {
			Matcher m = CN_DATA.matcher(path.substring(CN.length()));
			m.matches();
			cityWeather(exchange, m.group(1), Long.parseLong(m.group(2)));
		} else {
			Http.sendError(exchange, 404, "nothing at " + path);
		}
	}

	// ---- place search

	private void places(HttpExchange exchange, String request) throws IOException {
		Matcher m = PLACES.matcher(request);
		if (!m.matches()) {
			Http.sendError(exchange, 404, "not a place search: " + request);
			return;
		}
		String q = URLDecoder.decode(m.group(1) != null ? m.group(1) : m.group(3), StandardCharsets.UTF_8).trim();
		long type = m.group(2) != null ? Long.parseLong(m.group(2)) : -1;
		Map<String, String> matrix = Http.form(m.group(4).replace(';', '&'));
		long start = Math.max(0, Http.number(matrix, "start", 0));
		long count = Math.max(0, Http.number(matrix, "count", 10));
		if (q.isEmpty()) {
			Http.sendError(exchange, 400, "empty query");
			return;
		}
		String lang = Http.query(exchange).get("lang");
		boolean zh = lang != null && lang.toLowerCase(Locale.ROOT).startsWith("zh");

		List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
		String key = q.toLowerCase(Locale.ROOT);
		for (Map<String, Object> place : places) {
			if (type >= 0 && number(place, "type") != type) {
				continue;
			}
			if (text(place, "name").toLowerCase(Locale.ROOT).contains(key) || text(place, "zh").contains(q)) {
				matches.add(place);
			}
		}
		List<Object> page = new ArrayList<Object>();
		for (long i = start; i < matches.size() && i < start + count; i++) {
			page.add(describe(matches.get((int) i), zh));
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("place", page);
		result.put("start", start);
		result.put("count", (long) page.size());
		result.put("total", (long) matches.size());
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("places", result);
		Http.sendJson(exchange, 200, reply);
	}

	private static Map<String, Object> describe(Map<String, Object> place, boolean zh) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("woeid", place.get("woeid"));
		p.put("placeTypeName", number(place, "type") == 7 ? "Town" : "State");
		p.put("placeTypeName attrs", attrs("code", place.get("type")));
		p.put("name", name(place, "name", "zh", zh));
		p.put("country", name(place, "country", "countryZh", zh));
		p.put("country attrs", attrs("woeid", place.get("countryWoeid")));
		p.put("admin1", name(place, "admin1", "admin1Zh", zh));
		p.put("admin1 attrs", attrs("woeid", place.get("admin1Woeid")));
		p.put("lang", zh ? "zh-CN" : "en-US");
		return p;
	}

	private static Map<String, Object> attrs(String key, Object value) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put(key, value);
		return a;
	}

	private static String name(Map<String, Object> place, String en, String zhKey, boolean zh) {
		return zh && place.get(zhKey) != null ? text(place, zhKey) : text(place, en);
	}

	// ---- forecast feed

	private void forecast(HttpExchange exchange, Map<String, String> params) throws IOException {
		long woeid = Http.number(params, "w", -1);
		boolean celsius = "c".equalsIgnoreCase(params.get("u"));
		Map<String, Object> place = find(places, "woeid", woeid);
		Map<String, Object> w = find(weather, "woeid", woeid);
		StringBuilder xml = new StringBuilder();
		// Yahoo's forecastrss feed also carries yweather:wind, yweather:astronomy (sunrise,
		// sunset), geo:lat and geo:long, pressure and speed units, and visibility, pressure and
		// rising on yweather:atmosphere. This stub writes none of them: only the location, the
		// temperature and distance units, humidity, the condition and the forecast days.
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n")
				.append("<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n")
				.append("<channel>\n");
		if (place == null || w == null) {
			xml.append("<title>Yahoo! Weather - Error</title>\n")
					.append("<description>Yahoo! Weather Error</description>\n")
					.append("<item><title>City not found</title>\n")
					.append("<description>Invalid Input /forecastrss?w=").append(esc(params.get("w")))
					.append("</description></item>\n");
		} else {
			ZonedDateTime now = ZonedDateTime.now(ZoneId.of(text(place, "tz")));
			String observed = DateTimeFormatter.ofPattern("EEE, d MMM yyyy h:mm a z", Locale.US).format(now)
					.replace("AM", "am").replace("PM", "pm");
			String city = text(place, "name");
			xml.append("<title>Yahoo! Weather - ").append(esc(city)).append("</title>\n")
					.append("<lastBuildDate>").append(observed).append("</lastBuildDate>\n")
					.append("<yweather:location city=\"").append(esc(city)).append("\" region=\"")
					.append(esc(text(place, "admin1"))).append("\" country=\"").append(esc(text(place, "country")))
					.append("\"/>\n")
					.append("<yweather:units temperature=\"").append(celsius ? "C" : "F")
					.append("\" distance=\"").append(celsius ? "km" : "mi").append("\"/>\n")
					.append("<yweather:atmosphere humidity=\"").append(w.get("humidity")).append("\"/>\n")
					.append("<item>\n<title>Conditions for ").append(esc(city)).append(" at ").append(observed)
					.append("</title>\n<pubDate>").append(observed).append("</pubDate>\n")
					.append("<yweather:condition text=\"").append(esc(text(w, "text"))).append("\" code=\"")
					.append(w.get("code")).append("\" temp=\"").append(temperature(w, "temp", celsius))
					.append("\" date=\"").append(observed).append("\" />\n");
			List<Map<String, Object>> days = list(w.get("forecast"));
			for (int i = 0; i < days.size(); i++) {
				Map<String, Object> day = days.get(i);
				ZonedDateTime date = now.plusDays(i);
				xml.append("<yweather:forecast day=\"")
						.append(DateTimeFormatter.ofPattern("EEE", Locale.US).format(date))
						.append("\" date=\"").append(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US).format(date))
						.append("\" low=\"").append(temperature(day, "low", celsius))
						.append("\" high=\"").append(temperature(day, "high", celsius))
						.append("\" text=\"").append(esc(text(day, "text"))).append("\" code=\"")
						.append(day.get("code")).append("\" />\n");
			}
			xml.append("</item>\n");
		}
		xml.append("</channel>\n</rss>\n");
		Http.send(exchange, 200, "text/xml;charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The data's Celsius value, or in Fahrenheit rounded to a whole degree. */
	private static long temperature(Map<String, Object> item, String key, boolean celsius) {
		long c = number(item, key);
		return celsius ? c : Math.round(c * 9 / 5.0 + 32);
	}

	// ---- weather.com.cn

	private void cityWeather(HttpExchange exchange, String kind, long code) throws IOException {
		Map<String, Object> place = find(places, "cnCode", code);
		Map<String, Object> w = place == null ? null : find(weather, "woeid", number(place, "woeid"));
		if (w == null) {
			Http.sendError(exchange, 404, "no city " + code);
			return;
		}
		String time = DateTimeFormatter.ofPattern("HH:mm").format(ZonedDateTime.now(ZoneId.of(text(place, "tz"))));
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("city", text(place, "zh"));
		info.put("cityid", String.valueOf(code));
		if ("sk".equals(kind)) {
			info.put("temp", String.valueOf(number(w, "temp")));
			info.put("WD", windName(text(w, "wind")));
			info.put("WS", number(w, "windLevel") + "级");
			info.put("SD", number(w, "humidity") + "%");
			info.put("time", time);
		} else {
			Map<String, Object> today = list(w.get("forecast")).get(0);
			Map<String, Object> condition = Json.object(conditions.get(String.valueOf(today.get("code"))));
			info.put("temp1", number(today, "high") + "℃");
			info.put("temp2", number(today, "low") + "℃");
			info.put("weather", condition == null ? text(today, "text") : text(condition, "zh"));
			long img = condition == null ? 0 : number(condition, "img");
			info.put("img1", "d" + img + ".gif");
			info.put("img2", "n" + img + ".gif");
			info.put("ptime", time);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("weatherinfo", info);
		Http.sendJson(exchange, 200, reply);
	}

	private static String windName(String direction) {
		for (int i = 0; i < WIND.length; i += 2) {
			if (WIND[i].equals(direction)) {
				return WIND[i + 1];
			}
		}
		return direction;
	}

	// ---- data helpers

	private static Map<String, Object> find(List<Map<String, Object>> items, String key, long value) {
		for (Map<String, Object> item : items) {
			if (item.get(key) instanceof Number && number(item, key) == value) {
				return item;
			}
		}
		return null;
	}

	private static long number(Map<String, Object> item, String key) {
		Object value = item.get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	private static String text(Map<String, Object> item, String key) {
		Object value = item.get(key);
		return value == null ? "" : value.toString();
	}

	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
