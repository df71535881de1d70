// Stand-in for the app's servers, written for this project: what the plug-in lock screen asks the API server for.
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lock screen's calls on the API server (mounted under /api/res/butterfly/ and
 * /api/cms/open/clib/best_of_day): a shake catches a butterfly for the member
 * (res/butterfly/catchBfly: the butterflies of standin/api/butterflies.json in turn, one energy
 * each; res/butterfly/doBflyResCheck: what the caught butterfly's download link gives, its
 * resource and the coins of uc/trade/service/mbit_after_download), and the news drawer pages through the best articles of the last days
 * (cms/open/clib/best_of_day, from standin/api/news.json, grouped by day, newest first).
 */
final class LockScreenServer implements HttpHandler {

	static final String BUTTERFLY = ApiServer.PREFIX + "res/butterfly/";
	static final String NEWS = ApiServer.PREFIX + "cms/open/clib/best_of_day";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final ApiServer api;
	private final List<Object> butterflies = load("butterflies.json");
	private final List<Object> news = load("news.json");
	private final Map<Integer, Integer> catches = new HashMap<Integer, Integer>();

	LockScreenServer(ApiServer api) {
		this.api = api;
	}

	private static List<Object> load(String file) {
		InputStream in = LockScreenServer.class.getClassLoader().getResourceAsStream("standin/api/" + file);
		try {
			return Json.array(Json.parse(new String(Http.readAll(in), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = Http.query(exchange);
		String base = Http.origin(exchange) + ApiServer.PREFIX;
		if (path.equals(NEWS)) {
			Http.sendJson(exchange, 200, bestOfDay(params, base));
		} else if (path.equals(BUTTERFLY + "catchBfly")) {
			Object reply;
			synchronized (api) {
				reply = catchButterfly(api.session(params), base);
			}
			Http.sendJson(exchange, 200, reply);
		} else if (path.equals(BUTTERFLY + "doBflyResCheck")) {
			Object reply;
			synchronized (api) {
				reply = checkResource(api.session(params), params, base);
			}
			Http.sendJson(exchange, 200, reply);
		} else {
			Http.sendError(exchange, 404, "no such call: " + path);
		}
	}

	private Object catchButterfly(ApiServer.Member member, String base) {
		if (member == null) {
			return ApiServer.envelope(ApiServer.CODE_NOT_LOGGED_IN, "Please log in first", null);
		}
		Integer count = catches.get(member.id);
		int n = count == null ? 0 : count;
		catches.put(member.id, n + 1);
		Map<String, Object> b = Json.object(butterflies.get(n % butterflies.size()));
		member.energies++;
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("id", b.get("id"));
		dto.put("butterflyCtgId", b.get("ctg_id"));
		dto.put("selfSuperLink", base + "res/open/bfly/page/" + b.get("id"));
		dto.put("shareText", b.get("name"));
		dto.put("shareUrl", base + "res/open/bfly/page/" + b.get("id"));
		dto.put("coints", member.coints);
		dto.put("energies", member.energies);
		dto.put("prizeCount", member.prizeCount);
		return ApiServer.envelope(ApiServer.CODE_OK, "", dto);
	}

	/**
	 * The resource behind a butterfly, for the member: type (res_type of the data file), the coins
	 * its download gives (mbit) and vo, the resource as the app reads it (a file: name,
	 * download_url, video_content_type; news: name, link_url).
	 */
	private Object checkResource(ApiServer.Member member, Map<String, String> params, String base) {
		if (member == null) {
			return ApiServer.envelope(ApiServer.CODE_NOT_LOGGED_IN, "Please log in first", null);
		}
		Map<String, Object> b = null;
		for (Object item : butterflies) {
			Map<String, Object> candidate = Json.object(item);
			if (String.valueOf(candidate.get("id")).equals(params.get("bflyId"))
					&& String.valueOf(candidate.get("ctg_id")).equals(params.get("bflyCtgId"))) {
				b = candidate;
			}
		}
		if (b == null || b.get("res_type") == null) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "Nothing to download for this butterfly", null);
		}
		Map<String, Object> vo = new LinkedHashMap<String, Object>();
		vo.put("name", b.get("name"));
		if (b.get("file") != null) {
			vo.put("download_url", base + "res/open/bfly/file/" + b.get("file"));
			vo.put("video_content_type", b.get("content_type"));
		} else {
			vo.put("link_url", base + "res/open/bfly/page/" + b.get("id"));
		}
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("type", b.get("res_type"));
		dto.put("mbit", b.get("mbit") == null ? 0 : b.get("mbit"));
		dto.put("vo", vo);
		return ApiServer.envelope(ApiServer.CODE_OK, "", dto);
	}

	/** One page of articles (pageNumber from 1, pageSize), in day groups; total counts all articles. */
	private Object bestOfDay(Map<String, String> params, String base) {
		int page = (int) Math.max(1, Http.number(params, "pageNumber", 1));
		int size = (int) Math.max(1, Http.number(params, "pageSize", 20));
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		List<Object> rows = new ArrayList<Object>();
		Map<String, Object> group = null;
		for (int i = (page - 1) * size; i < news.size() && i < page * size; i++) {
			Map<String, Object> item = Json.object(news.get(i));
			long publishTime = today.getTimeInMillis() - ((Number) item.get("day")).longValue() * DAY;
			if (group == null || ((Number) group.get("publishTime")).longValue() != publishTime) {
				group = new LinkedHashMap<String, Object>();
				group.put("publishTime", publishTime);
				group.put("news", new ArrayList<Object>());
				rows.add(group);
			}
			Map<String, Object> article = new LinkedHashMap<String, Object>();
			article.put("content_id", item.get("id"));
			article.put("title", item.get("title"));
			article.put("tags", item.get("tags"));
			article.put("cover_img", base + "res/open/bfly/file/" + item.get("image"));
			article.put("self_super_link", base + "res/open/bfly/page/" + item.get("page"));
			article.put("comment_count", 0);
			article.put("digg_count", 0);
			Json.array(group.get("news")).add(article);
		}
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("total", news.size());
		dto.put("rows", rows);
		return ApiServer.envelope(ApiServer.CODE_OK, "", dto);
	}
}
