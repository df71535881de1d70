// Stand-in for the app's servers, written for this project: coins, energy, prizes and favourites of the API server.
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What a member has and spends, on the API server (mounted by ApiServer under /api/): the goods
 * to exchange for M coins (res/open/prize/*), energy cards (trade/open/energycard/energycards,
 * uc/trade/service/buyEnergyCard), the member's prizes (uc/trade/service/extrangePrize,
 * uc/applyforPrize, uc/myPrize), the balances (uc/myAssetInfo), the coins a share earns
 * (uc/trade/service/mbit_after_share, dailyShareReward) or a butterfly's download gives
 * (mbit_after_download), favourites (uc/myFavors, uc/addMyFavor, uc/cancelCollect) and the
 * likes of butterflies (res/open/bfly/digg, shown on the butterfly's page). Goods, cards and butterflies are read from the files in
 * standin/api/; what members do lives in memory.
 * <p>
 * Balances move only as requests ask: a purchase is refused when it costs more coins than the
 * member has. A prize paid for is "won" (process_status 10) until the member applies for it with
 * the delivery form of its page (20, applied; the form's data is kept).
 */
final class AssetServer {

	private static final String DATA = "standin/api/";
	/** M coins for sharing one butterfly, once per butterfly and member. */
	static final int SHARE_REWARD = 5;
	static final int STATUS_WON = 10;
	static final int STATUS_APPLIED = 20;
	private static final long DAY = 24L * 60 * 60 * 1000;
	/** The goods page's delivery form: each field's name and label, all to be filled in. */
	private static final String[][] DELIVERY = {{"name", "Name"}, {"phone", "Phone"}, {"address", "Address"}};

	private static final class Prize {
		Map<String, Object> goods;
		int status;
		long outOfDate;
		String formData;
	}

	private static final class Favourite {
		int id;
		Map<String, Object> butterfly;
		long createTime;
	}

	private final ApiServer api;
	private final List<Map<String, Object>> goods;
	private final List<Map<String, Object>> cards;
	private final List<Map<String, Object>> butterflies;
	private final Map<Integer, List<Prize>> prizes = new HashMap<Integer, List<Prize>>();
	private final Map<Integer, List<Favourite>> favourites = new HashMap<Integer, List<Favourite>>();
	private final Map<Integer, Set<Integer>> shared = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Set<Integer>> downloaded = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Integer> likes = new HashMap<Integer, Integer>();
	private final Map<Integer, String> dailyShare = new HashMap<Integer, String>();
	private int nextFavouriteId = 1;

	AssetServer(ApiServer api) {
		this.api = api;
		goods = load("prizes.json");
		cards = load("energycards.json");
		butterflies = load("butterflies.json");
	}

	private static List<Map<String, Object>> load(String file) {
		InputStream in = AssetServer.class.getClassLoader().getResourceAsStream(DATA + file);
		if (in == null) {
			throw new IllegalStateException("missing data file " + DATA + file);
		}
		try {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Object item : Json.array(Json.parse(new String(Http.readAll(in), StandardCharsets.UTF_8)))) {
				items.add(Json.object(item));
			}
			return items;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean serves(String path) {
		return path.startsWith("res/open/prize/") || path.startsWith("res/open/bfly/")
				|| path.equals("trade/open/energycard/energycards") || path.startsWith("uc/trade/service/")
				|| path.equals("uc/applyforPrize") || path.equals("uc/myPrize") || path.equals("uc/myAssetInfo")
				|| path.equals("uc/myFavors") || path.equals("uc/addMyFavor") || path.equals("uc/cancelCollect");
	}

	/** Answers GET or POST alike: the parameters are the query's, then the form's. */
	void handle(HttpExchange exchange, String path) throws IOException {
		Map<String, String> params = Http.query(exchange);
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = Http.form(new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (!params.containsKey(e.getKey())) {
					params.put(e.getKey(), e.getValue());
				}
			}
		}
		String base = Http.origin(exchange) + ApiServer.PREFIX;
		if (path.startsWith("res/open/prize/file/") || path.startsWith("res/open/bfly/file/")) {
			file(exchange, path.substring(path.lastIndexOf('/') + 1));
			return;
		}
		if (path.startsWith("res/open/prize/page/") || path.startsWith("res/open/bfly/page/")) {
			page(exchange, path, base);
			return;
		}
		Object reply;
		synchronized (api) {
			reply = answer(path, params, base);
		}
		if (reply == null) {
			Http.sendError(exchange, 404, "no such call: " + ApiServer.PREFIX + path);
		} else {
			Http.sendJson(exchange, 200, reply);
		}
	}

	private Object answer(String path, Map<String, String> params, String base) {
		if (path.equals("res/open/prize/extranged_with_mbit")) {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> g : goods) {
				list.add(describeGoods(g, base));
			}
			return ApiServer.envelope(ApiServer.CODE_OK, "", list);
		}
		if (path.equals("trade/open/energycard/energycards")) {
			return ApiServer.envelope(ApiServer.CODE_OK, "", new ArrayList<Object>(cards));
		}
		if (path.equals("res/open/bfly/digg")) {
			return like(params);
		}
		if (!path.startsWith("uc/")) {
			return null;
		}
		ApiServer.Member member = api.session(params);
		if (member == null) {
			return ApiServer.envelope(ApiServer.CODE_NOT_LOGGED_IN, "Please log in first", null);
		}
		switch (path) {
		case "uc/myAssetInfo":
			Map<String, Object> assets = new LinkedHashMap<String, Object>();
			assets.put("mbit", member.coints);
			assets.put("energy", member.energies);
			assets.put("prizeCount", member.prizeCount);
			return ApiServer.envelope(ApiServer.CODE_OK, "", assets);
		case "uc/trade/service/buyEnergyCard":
			return buyCard(member, find(cards, params.get("cardId")), base);
		case "uc/trade/service/extrangePrize":
			return payForPrize(member, find(goods, params.get("prizeId")), base);
		case "uc/applyforPrize":
			return applyForPrize(member, params);
		case "uc/myPrize":
			List<Object> mine = new ArrayList<Object>();
			for (Prize p : prizesOf(member)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("prize", describeGoods(p.goods, base));
				item.put("process_status", p.status);
				item.put("form_data", p.formData);
				item.put("out_of_date", p.outOfDate);
				mine.add(item);
			}
			return ApiServer.envelope(ApiServer.CODE_OK, "", mine);
		case "uc/trade/service/mbit_after_share":
			return shareReward(member, params, base);
		case "uc/trade/service/mbit_after_download":
			return downloadReward(member, params, base);
		case "uc/trade/service/dailyShareReward":
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
			if (today.equals(dailyShare.get(member.id))) {
				return ApiServer.envelope(ApiServer.CODE_REFUSED, "Today's share reward was given already", null);
			}
			dailyShare.put(member.id, today);
			member.coints += ApiServer.DAILY_SHARE_REWARD;
			return ApiServer.envelope(ApiServer.CODE_OK, "+" + ApiServer.DAILY_SHARE_REWARD + " M coins",
					ApiServer.describe(member, base));
		case "uc/myFavors":
			return myFavours(member, params, base);
		case "uc/addMyFavor":
			return addFavourite(member, params, base);
		case "uc/cancelCollect":
			return cancelFavourite(member, params);
		default:
			return null;
		}
	}

	private static Map<String, Object> find(List<Map<String, Object>> items, String id) {
		for (Map<String, Object> item : items) {
			if (String.valueOf(item.get("id")).equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static int number(Map<String, Object> item, String key) {
		return ((Number) item.get(key)).intValue();
	}

	private static Map<String, Object> describeGoods(Map<String, Object> g, String base) {
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("id", g.get("id"));
		dto.put("mbit_expended", g.get("mbit_expended"));
		dto.put("name", g.get("name"));
		dto.put("grade", g.get("grade"));
		dto.put("image_url", base + "res/open/prize/file/" + g.get("image"));
		dto.put("brief_desc", g.get("brief_desc"));
		dto.put("cartLinkUrl", base + "res/open/prize/page/" + g.get("id"));
		dto.put("self_super_link", base + "res/open/prize/page/" + g.get("id") + "?form=1");
		return dto;
	}

	/** Spends coins: refused, with nothing changed, when the member has fewer than the cost. */
	private static String spend(ApiServer.Member member, int cost) {
		if (member.coints < cost) {
			return "Not enough M coins: this costs " + cost + ", you have " + member.coints;
		}
		member.coints -= cost;
		return null;
	}

	private Object buyCard(ApiServer.Member member, Map<String, Object> card, String base) {
		if (card == null) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "No such energy card", null);
		}
		String refusal = spend(member, number(card, "mbit_expended"));
		if (refusal != null) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, refusal, null);
		}
		member.energies += number(card, "strength_val");
		return ApiServer.envelope(ApiServer.CODE_OK, "+" + card.get("strength_val") + " energy",
				ApiServer.describe(member, base));
	}

	private List<Prize> prizesOf(ApiServer.Member member) {
		List<Prize> list = prizes.get(member.id);
		if (list == null) {
			list = new ArrayList<Prize>();
			prizes.put(member.id, list);
		}
		return list;
	}

	private Object payForPrize(ApiServer.Member member, Map<String, Object> g, String base) {
		if (g == null) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "No such prize", null);
		}
		String refusal = spend(member, number(g, "mbit_expended"));
		if (refusal != null) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, refusal, null);
		}
		Prize prize = new Prize();
		prize.goods = g;
		prize.status = STATUS_WON;
		prize.outOfDate = System.currentTimeMillis() + number(g, "days_valid") * DAY;
		prizesOf(member).add(0, prize);
		member.prizeCount++;
		return ApiServer.envelope(ApiServer.CODE_OK, "You got " + g.get("name"), ApiServer.describe(member, base));
	}

	/**
	 * The member's won, unapplied prize of that id and category gets the delivery form (formData:
	 * the page's form fields, form-encoded), once each of its fields is filled in.
	 */
	private Object applyForPrize(ApiServer.Member member, Map<String, String> params) {
		String form = params.get("formData");
		Map<String, String> delivery = Http.form(form);
		for (String[] field : DELIVERY) {
			String value = delivery.get(field[0]);
			if (value == null || value.trim().isEmpty()) {
				return ApiServer.envelope(ApiServer.CODE_REFUSED, "Please fill in the delivery form", null);
			}
		}
		for (Prize p : prizesOf(member)) {
			if (String.valueOf(p.goods.get("id")).equals(params.get("prizeId"))
					&& String.valueOf(p.goods.get("ctg_id")).equals(params.get("prizeCtgId"))
					&& p.status == STATUS_WON) {
				if (p.outOfDate < System.currentTimeMillis()) {
					return ApiServer.envelope(ApiServer.CODE_REFUSED, "The prize is out of date", null);
				}
				p.status = STATUS_APPLIED;
				p.formData = form;
				return ApiServer.envelope(ApiServer.CODE_OK, "Applied for " + p.goods.get("name"), null);
			}
		}
		return ApiServer.envelope(ApiServer.CODE_REFUSED, "You have no such prize to apply for", null);
	}

	private Object shareReward(ApiServer.Member member, Map<String, String> params, String base) {
		Map<String, Object> butterfly = find(butterflies, params.get("bflyId"));
		if (butterfly == null || !String.valueOf(butterfly.get("ctg_id")).equals(params.get("bflyCtgId"))) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "No such butterfly", null);
		}
		Set<Integer> done = shared.get(member.id);
		if (done == null) {
			done = new HashSet<Integer>();
			shared.put(member.id, done);
		}
		if (!done.add(number(butterfly, "id"))) {
			return ApiServer.envelope(ApiServer.CODE_OK, "Shared again: no more coins for this one",
					ApiServer.describe(member, base));
		}
		member.coints += SHARE_REWARD;
		return ApiServer.envelope(ApiServer.CODE_OK, "+" + SHARE_REWARD + " M coins", ApiServer.describe(member, base));
	}

	/** A butterfly of that id and category, or null. */
	private Map<String, Object> butterfly(Map<String, String> params) {
		Map<String, Object> butterfly = find(butterflies, params.get("bflyId"));
		return butterfly != null && String.valueOf(butterfly.get("ctg_id")).equals(params.get("bflyCtgId")) ? butterfly : null;
	}

	/** Everyone's likes count: the page shows the sum. */
	private Object like(Map<String, String> params) {
		Map<String, Object> butterfly = butterfly(params);
		if (butterfly == null) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "No such butterfly", null);
		}
		int id = number(butterfly, "id");
		likes.put(id, likes.containsKey(id) ? likes.get(id) + 1 : 1);
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("id", id);
		dto.put("digg_count", likes.get(id));
		return ApiServer.envelope(ApiServer.CODE_OK, "", dto);
	}

	/** The coins (its "mbit") a butterfly's download gives, once per butterfly and member. */
	private Object downloadReward(ApiServer.Member member, Map<String, String> params, String base) {
		Map<String, Object> butterfly = butterfly(params);
		if (butterfly == null || !butterfly.containsKey("mbit")) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "No coins for this butterfly", null);
		}
		Set<Integer> done = downloaded.get(member.id);
		if (done == null) {
			done = new HashSet<Integer>();
			downloaded.put(member.id, done);
		}
		if (!done.add(number(butterfly, "id"))) {
			return ApiServer.envelope(ApiServer.CODE_OK, "Downloaded again: no more coins for this one",
					ApiServer.describe(member, base));
		}
		member.coints += number(butterfly, "mbit");
		return ApiServer.envelope(ApiServer.CODE_OK, "+" + butterfly.get("mbit") + " M coins", ApiServer.describe(member, base));
	}

	private List<Favourite> favouritesOf(ApiServer.Member member) {
		List<Favourite> list = favourites.get(member.id);
		if (list == null) {
			list = new ArrayList<Favourite>();
			favourites.put(member.id, list);
		}
		return list;
	}

	/** The app's Favorites reads these keys crosswise (image_url as its link, ...): kept as it reads them. */
	private static Map<String, Object> describeFavourite(Favourite f, String base) {
		Map<String, Object> b = f.butterfly;
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("id", f.id);
		dto.put("image_url", base + "res/open/bfly/file/" + b.get("image"));
		dto.put("name", b.get("name"));
		dto.put("typeName", b.get("type_name"));
		dto.put("link_url", base + "res/open/bfly/page/" + b.get("id"));
		dto.put("create_time", f.createTime);
		dto.put("bfly_id", b.get("id"));
		dto.put("bfly_ctg_id", b.get("ctg_id"));
		return dto;
	}

	private Object myFavours(ApiServer.Member member, Map<String, String> params, String base) {
		List<Favourite> list = favouritesOf(member);
		int page = (int) Math.max(1, Http.number(params, "pageNumber", 1));
		int size = (int) Math.max(1, Http.number(params, "pageSize", 20));
		List<Object> rows = new ArrayList<Object>();
		for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
			rows.add(describeFavourite(list.get(i), base));
		}
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("total", list.size());
		dto.put("rows", rows);
		return ApiServer.envelope(ApiServer.CODE_OK, "", dto);
	}

	private Object addFavourite(ApiServer.Member member, Map<String, String> params, String base) {
		Map<String, Object> butterfly = find(butterflies, params.get("bflyId"));
		if (butterfly == null || !String.valueOf(butterfly.get("ctg_id")).equals(params.get("bflyCtgId"))) {
			return ApiServer.envelope(ApiServer.CODE_REFUSED, "No such butterfly", null);
		}
		for (Favourite f : favouritesOf(member)) {
			if (f.butterfly == butterfly) {
				return ApiServer.envelope(ApiServer.CODE_REFUSED, "It is in your favourites already", null);
			}
		}
		Favourite f = new Favourite();
		f.id = nextFavouriteId++;
		f.butterfly = butterfly;
		f.createTime = System.currentTimeMillis();
		favouritesOf(member).add(0, f);
		return ApiServer.envelope(ApiServer.CODE_OK, "Added to your favourites", describeFavourite(f, base));
	}

	private Object cancelFavourite(ApiServer.Member member, Map<String, String> params) {
		for (Favourite f : favouritesOf(member)) {
			if (String.valueOf(f.id).equals(params.get("cid"))) {
				favouritesOf(member).remove(f);
				return ApiServer.envelope(ApiServer.CODE_OK, "Removed from your favourites", null);
			}
		}
		return ApiServer.envelope(ApiServer.CODE_REFUSED, "No such favourite", null);
	}

	private static void file(HttpExchange exchange, String name) throws IOException {
		InputStream in = name.matches("[\\w-]+\\.(png|wav)") ? AssetServer.class.getClassLoader()
				.getResourceAsStream(DATA + "files/" + name) : null;
		if (in == null) {
			Http.sendError(exchange, 404, "no file " + name);
			return;
		}
		Http.send(exchange, 200, name.endsWith(".wav") ? "audio/wav" : "image/png", Http.readAll(in));
	}

	/**
	 * A goods or butterfly page, with the app's action links: mixlocker://res/download?action=
	 * {action, callback, param} (pay with coins, apply with the form, download, share), and a
	 * butterfly's likes.
	 */
	private void page(HttpExchange exchange, String path, String base) throws IOException {
		boolean prize = path.startsWith("res/open/prize/");
		Map<String, Object> item = find(prize ? goods : butterflies, path.substring(path.lastIndexOf('/') + 1));
		if (item == null) {
			Http.sendError(exchange, 404, "no page " + path);
			return;
		}
		StringBuilder html = new StringBuilder("<html><body><h1>").append(item.get("name")).append("</h1>");
		if (prize) {
			html.append("<p>").append(item.get("brief_desc")).append(" (").append(item.get("mbit_expended"))
					.append(" M coins)</p>");
			html.append(link("payforPrizeInMbit", "{\"prizeId\":" + item.get("id") + "}", "Exchange"));
			html.append(deliveryForm(item));
		}
		String share = "\"text\":\"" + item.get("name") + "\"";
		if (!prize) {
			String ids = "\"bflyId\":" + item.get("id") + ",\"bflyCtgId\":" + item.get("ctg_id");
			Integer liked;
			synchronized (api) {
				liked = likes.get(number(item, "id"));
			}
			html.append("<p>").append(liked == null ? 0 : liked).append(" likes</p>");
			html.append(link("doBflyDownload", "{" + ids + "}", "Download"));
			share = ids + "," + share;
		}
		html.append(link("share", "{" + share + "}", "Share"));
		html.append("<script>function done(p){document.body.appendChild(document.createTextNode('done'));}</script>");
		html.append("</body></html>");
		Http.send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The delivery form and its Apply: the page's script puts the typed fields, form-encoded, in the
	 * data-action's formData and follows the form's action with it, as the app's action link.
	 */
	private static String deliveryForm(Map<String, Object> goods) {
		StringBuilder html = new StringBuilder("<form id=\"delivery\" action=\"mixlocker://res/download\" data-action='"
				+ "{\"action\":\"applyforPrizeExchange\",\"callback\":\"done\",\"param\":{\"prizeId\":" + goods.get("id")
				+ ",\"prizeCtgId\":" + goods.get("ctg_id") + ",\"formData\":\"\"}}' onsubmit=\"return apply(this)\">");
		for (String[] field : DELIVERY) {
			html.append("<p><label>").append(field[1]).append(" <input name=\"").append(field[0]).append("\"></label></p>");
		}
		html.append("<p><button type=\"submit\">Apply</button></p></form>");
		html.append("<script>function apply(form){var action=JSON.parse(form.getAttribute('data-action')),data=[];"
				+ "for(var i=0;i<form.elements.length;i++){var e=form.elements[i];"
				+ "if(e.name){data.push(e.name+'='+encodeURIComponent(e.value));}}"
				+ "action.param.formData=data.join('&');"
				+ "location.href=form.getAttribute('action')+'?action='+encodeURIComponent(JSON.stringify(action));"
				+ "return false;}</script>");
		return html.toString();
	}

	private static String link(String action, String param, String text) {
		String json = "{\"action\":\"" + action + "\",\"callback\":\"done\",\"param\":" + param + "}";
		return "<p><a href=\"mixlocker://res/download?action=" + java.net.URLEncoder.encode(json, StandardCharsets.UTF_8)
				+ "\">" + text + "</a></p>";
	}
}
