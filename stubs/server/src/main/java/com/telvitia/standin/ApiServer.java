// Stand-in for the app's servers, written for this project: the account part of the API server (auth/*, uc/*).
package com.telvitia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The accounts of the API server under /api/: registering with a mobile and a check code, logging
 * in (by password or with a platform account), resetting and changing the password, the profile
 * and the profile picture. Members, codes, sessions and pictures live in memory.
 * <p>
 * Every answer is the envelope the app reads (api.model.ApiResponse): {"code": 0 done, 1 refused,
 * 2 not logged in, "message", "dto"}. A member is {id, login_name, nick_name, gender ("M"/"F"),
 * birthday (ms, 0 unset), head_pic_url, coints, energies, prizeCount}; logging in adds "token" and
 * "dailyShareRewardMbit".
 * <p>
 * Check codes are never sent: each one goes to the SMS outbox (see messages()) and the console,
 * and only the last code sent to a mobile, for the same purpose, is accepted, once.
 * uc/* calls name the session in the query: _t (token) and _m (member id).
 */
final class ApiServer implements HttpHandler {

	static final String PREFIX = "/api/";

	static final int CODE_OK = 0;
	static final int CODE_REFUSED = 1;
	static final int CODE_NOT_LOGGED_IN = 2;
	/** M coins a member is given for the day's first share. */
	static final int DAILY_SHARE_REWARD = 10;
	private static final Pattern MOBILE = Pattern.compile("\\d{6,15}");
	private static final Pattern HEAD_PIC = Pattern.compile("uc/head_pic/(\\d+)");

	static final class Member {
		int id;
		String loginName;
		String password;
		String nickName;
		String gender = "F";
		long birthday;
		/** a platform's picture address, or null when the member has one of their own or none */
		String foreignPicUrl;
		byte[] headPic;
		int headPicVersion;
		int coints;
		int energies;
		int prizeCount;
	}

	private final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
	private final Map<String, Member> byLoginName = new HashMap<String, Member>();
	private final Map<String, Member> byPlatformAccount = new HashMap<String, Member>();
	/** "register:mobile" or "reset:mobile" to the last code sent */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Member> sessions = new HashMap<String, Member>();
	private final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1001;
	/** coins, energy, prizes and favourites of the members */
	private final AssetServer assets = new AssetServer(this);

	/**
	 * The text messages the server "sent", oldest first, e.g. "13800000001: 123456 is your check
	 * code to register". The list is live: it grows as codes are sent.
	 */
	List<String> messages() {
		return outbox;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
		String method = exchange.getRequestMethod();
		Matcher pic = HEAD_PIC.matcher(path);
		if ("GET".equals(method) && pic.matches()) {
			headPic(exchange, Integer.parseInt(pic.group(1)));
			return;
		}
		if (AssetServer.serves(path)) {
			assets.handle(exchange, path);
			return;
		}
		if (!"POST".equals(method)) {
			Http.sendError(exchange, 405, method + " " + PREFIX + path + " not served");
			return;
		}
		Map<String, String> query = Http.query(exchange);
		byte[] body = Http.readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		Map<String, String> form = multipart(type, body, files);
		if (form == null) {
			form = Http.form(new String(body, StandardCharsets.UTF_8));
		}
		Map<String, Object> reply;
		synchronized (this) {
			switch (path) {
			case "auth/send_register_check_code":
				reply = sendCode(form.get("mobile"), "register");
				break;
			case "auth/register_by_mobile":
				reply = register(form, base(exchange));
				break;
			case "auth/login":
				reply = login(form.get("login_name"), form.get("password"), base(exchange));
				break;
			case "auth/third_party_login":
				reply = platformLogin(form, base(exchange));
				break;
			case "auth/send_reset_password_check_code":
				reply = sendCode(form.get("mobile"), "reset");
				break;
			case "auth/reset_password":
				reply = resetPassword(form.get("mobile"), form.get("code"), form.get("new_password"));
				break;
			case "uc/change_my_password":
			case "uc/update_profile":
			case "uc/upload_my_head_pic":
				Member member = session(query);
				if (member == null) {
					reply = envelope(CODE_NOT_LOGGED_IN, "Please log in first", null);
				} else if (path.equals("uc/change_my_password")) {
					reply = changePassword(member, form);
				} else if (path.equals("uc/update_profile")) {
					reply = updateProfile(member, form, base(exchange));
				} else {
					reply = uploadHeadPic(member, form.get("memberId"), files.get("myHeadPic"), base(exchange));
				}
				break;
			default:
				reply = null;
			}
		}
		if (reply == null) {
			Http.sendError(exchange, 404, "no such call: " + PREFIX + path);
		} else {
			Http.sendJson(exchange, 200, reply);
		}
	}

	private static String base(HttpExchange exchange) {
		return Http.origin(exchange) + PREFIX;
	}

	static Map<String, Object> envelope(int code, String message, Object dto) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		reply.put("message", message);
		if (dto != null) {
			reply.put("dto", dto);
		}
		return reply;
	}

	private static Map<String, Object> refused(String message) {
		return envelope(CODE_REFUSED, message, null);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	// codes

	private Map<String, Object> sendCode(String mobile, String purpose) {
		if (empty(mobile) || !MOBILE.matcher(mobile.trim()).matches()) {
			return refused("Please enter a valid mobile number");
		}
		mobile = mobile.trim();
		boolean registered = byLoginName.containsKey(mobile);
		if ("register".equals(purpose) && registered) {
			return refused("The mobile " + mobile + " is registered already");
		}
		if ("reset".equals(purpose) && !registered) {
			return refused("No account for " + mobile);
		}
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + mobile, code);
		String text = mobile + ": " + code + " is your check code to "
				+ ("register".equals(purpose) ? "register" : "reset your password");
		outbox.add(text);
		System.out.println("[stand-in SMS] " + text);
		return envelope(CODE_OK, "The check code was sent to " + mobile, null);
	}

	/** True when the code is the last one sent to the mobile for the purpose; it is used up. */
	private boolean takeCode(String purpose, String mobile, String code) {
		String key = purpose + ":" + mobile;
		String sent = codes.get(key);
		if (sent == null || code == null || !sent.equals(code.trim())) {
			return false;
		}
		codes.remove(key);
		return true;
	}

	// accounts

	private Map<String, Object> register(Map<String, String> form, String base) {
		String mobile = form.get("login_name");
		String password = form.get("password_1");
		if (empty(mobile)) {
			return refused("Please enter your mobile number");
		}
		mobile = mobile.trim();
		if (byLoginName.containsKey(mobile)) {
			return refused("The mobile " + mobile + " is registered already");
		}
		if (empty(password)) {
			return refused("Please enter a password");
		}
		if (!password.equals(form.get("password_2"))) {
			return refused("The two passwords differ");
		}
		if (empty(form.get("nick_name"))) {
			return refused("Please enter a nickname");
		}
		if (!takeCode("register", mobile, form.get("code"))) {
			return refused("The check code is wrong or was not sent to " + mobile);
		}
		Member member = newMember(mobile, form.get("nick_name").trim(), form.get("gender"));
		member.password = password;
		byLoginName.put(mobile, member);
		return envelope(CODE_OK, "Registered", describe(member, base));
	}

	private Member newMember(String loginName, String nickName, String gender) {
		Member member = new Member();
		member.id = nextId++;
		member.loginName = loginName;
		member.nickName = nickName;
		if ("M".equals(gender) || "F".equals(gender)) {
			member.gender = gender;
		}
		members.put(member.id, member);
		return member;
	}

	private Map<String, Object> login(String loginName, String password, String base) {
		if (empty(loginName) || empty(password)) {
			return refused("Please enter the account and the password");
		}
		Member member = byLoginName.get(loginName.trim());
		if (member == null) {
			return refused("No account for " + loginName.trim());
		}
		if (!password.equals(member.password)) {
			return refused("Wrong password");
		}
		return loggedIn(member, base);
	}

	private Map<String, Object> loggedIn(Member member, String base) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, member);
		Map<String, Object> dto = describe(member, base);
		dto.put("token", token);
		dto.put("dailyShareRewardMbit", DAILY_SHARE_REWARD);
		return envelope(CODE_OK, "Logged in", dto);
	}

	/**
	 * A platform account (third_party_type, third_party_uid, with the platform's access_token)
	 * logs in; the first time, a member is made from the nickname, gender and picture it brings.
	 */
	private Map<String, Object> platformLogin(Map<String, String> form, String base) {
		String type = form.get("third_party_type");
		String uid = form.get("third_party_uid");
		if (empty(type) || empty(uid) || empty(form.get("access_token"))) {
			return refused("The account of the platform was not signed in");
		}
		String key = type + ":" + uid;
		Member member = byPlatformAccount.get(key);
		if (member == null) {
			String nick = empty(form.get("nick_name")) ? type + "_" + uid : form.get("nick_name").trim();
			member = newMember(type + "_" + uid, nick, form.get("gender"));
			String picture = form.get("head_pic_url");
			if (!empty(picture) && !"null".equals(picture)) {
				member.foreignPicUrl = picture;
			}
			byPlatformAccount.put(key, member);
		}
		return loggedIn(member, base);
	}

	private Map<String, Object> resetPassword(String mobile, String code, String newPassword) {
		if (empty(mobile) || !byLoginName.containsKey(mobile.trim())) {
			return refused("No account for " + mobile);
		}
		mobile = mobile.trim();
		if (empty(newPassword)) {
			return refused("Please enter the new password");
		}
		if (!takeCode("reset", mobile, code)) {
			return refused("The check code is wrong or was not sent to " + mobile);
		}
		Member member = byLoginName.get(mobile);
		member.password = newPassword;
		endSessions(member);
		return envelope(CODE_OK, "The password is reset", null);
	}

	private void endSessions(Member member) {
		for (Iterator<Member> it = sessions.values().iterator(); it.hasNext();) {
			if (it.next() == member) {
				it.remove();
			}
		}
	}

	// the logged-in member

	/** The member of the session the query names (_t and _m), or null. */
	Member session(Map<String, String> query) {
		Member member = sessions.get(query.get("_t"));
		if (member == null || !String.valueOf(member.id).equals(query.get("_m"))) {
			return null;
		}
		return member;
	}

	/** The old password must be right; every session of the member ends with the change. */
	private Map<String, Object> changePassword(Member member, Map<String, String> form) {
		if (member.password == null) {
			return refused("This account logs in with its platform and has no password");
		}
		if (!member.password.equals(form.get("old_password"))) {
			return refused("The current password is wrong");
		}
		String newPassword = form.get("new_password_1");
		if (empty(newPassword)) {
			return refused("Please enter the new password");
		}
		if (!newPassword.equals(form.get("new_password_2"))) {
			return refused("The two new passwords differ");
		}
		member.password = newPassword;
		endSessions(member);
		return envelope(CODE_OK, "The password is changed", null);
	}

	/**
	 * memberProfile.nick_name, .gender ("M"/"F") and .birthday ("yyyy-MM-dd", empty to unset):
	 * each one sent is checked, then all are stored together.
	 */
	private Map<String, Object> updateProfile(Member member, Map<String, String> form, String base) {
		String nick = form.get("memberProfile.nick_name");
		String gender = form.get("memberProfile.gender");
		String birthday = form.get("memberProfile.birthday");
		if (nick != null && empty(nick)) {
			return refused("The nickname can not be empty");
		}
		if (gender != null && !"M".equals(gender) && !"F".equals(gender)) {
			return refused("Unknown gender " + gender);
		}
		long birthdayMillis = member.birthday;
		if (birthday != null) {
			if (empty(birthday)) {
				birthdayMillis = 0;
			} else {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					format.setLenient(false);
					birthdayMillis = format.parse(birthday.trim()).getTime();
				} catch (ParseException e) {
					return refused("The birthday " + birthday + " is not a date (yyyy-MM-dd)");
				}
				if (birthdayMillis > System.currentTimeMillis()) {
					return refused("The birthday can not be in the future");
				}
			}
		}
		if (nick != null) {
			member.nickName = nick.trim();
		}
		if (gender != null) {
			member.gender = gender;
		}
		member.birthday = birthdayMillis;
		return envelope(CODE_OK, "The profile is saved", describe(member, base));
	}

	/** Takes a PNG or JPEG picture of the member's own (memberId must be the session's). */
	private Map<String, Object> uploadHeadPic(Member member, String memberId, byte[] picture, String base) {
		if (!String.valueOf(member.id).equals(memberId)) {
			return refused("A picture can only be uploaded for your own account");
		}
		if (picture == null || picture.length == 0) {
			return refused("No picture was sent (myHeadPic)");
		}
		if (imageType(picture) == null) {
			return refused("The picture is neither PNG nor JPEG");
		}
		member.headPic = picture;
		member.headPicVersion++;
		member.foreignPicUrl = null;
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("fullUrl", headPicUrl(member, base));
		return envelope(CODE_OK, "The picture is saved", dto);
	}

	private void headPic(HttpExchange exchange, int id) throws IOException {
		byte[] picture;
		synchronized (this) {
			Member member = members.get(id);
			picture = member == null ? null : member.headPic;
		}
		if (picture == null) {
			Http.sendError(exchange, 404, "no picture for member " + id);
		} else {
			Http.send(exchange, 200, imageType(picture), picture);
		}
	}

	private static String imageType(byte[] data) {
		if (data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return "image/png";
		}
		if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		return null;
	}

	/** The picture's address changes with each upload, so image caches load the new one. */
	private static String headPicUrl(Member member, String base) {
		if (member.headPic != null) {
			return base + "uc/head_pic/" + member.id + "?v=" + member.headPicVersion;
		}
		return member.foreignPicUrl;
	}

	static Map<String, Object> describe(Member member, String base) {
		Map<String, Object> dto = new LinkedHashMap<String, Object>();
		dto.put("id", member.id);
		dto.put("login_name", member.loginName);
		dto.put("nick_name", member.nickName);
		dto.put("gender", member.gender);
		dto.put("birthday", member.birthday);
		dto.put("head_pic_url", headPicUrl(member, base));
		dto.put("coints", member.coints);
		dto.put("energies", member.energies);
		dto.put("prizeCount", member.prizeCount);
		return dto;
	}

	// multipart/form-data

	/**
	 * The text fields of a multipart body; its file parts go to files by name. Null when the body
	 * is not multipart.
	 */
	private static Map<String, String> multipart(String contentType, byte[] body, Map<String, byte[]> files) {
		if (contentType == null || !contentType.startsWith("multipart/form-data")) {
			return null;
		}
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		byte[] delimiter = ("--" + contentType.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new LinkedHashMap<String, String>();
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				break;
			}
			partStart += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			int contentEnd = next - 2; // CRLF before the next delimiter
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find() && contentEnd >= contentStart) {
				byte[] content = new byte[contentEnd - contentStart];
				System.arraycopy(body, contentStart, content, 0, content.length);
				if (headers.contains("filename=")) {
					files.put(name.group(1), content);
				} else {
					fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
		return fields;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
