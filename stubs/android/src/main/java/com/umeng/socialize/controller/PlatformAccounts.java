// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sign-in side of the stand-in: the account this device's user holds on each platform that
 * offers sign-in (WeChat circle is a share target only). Signing in hands back this account with a
 * fresh token.
 */
final class PlatformAccounts {

	private static final Map<SHARE_MEDIA, String[]> ACCOUNTS = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

	static {
		// uid, screen name, gender (1 male, 0 female), picture
		ACCOUNTS.put(SHARE_MEDIA.SINA, new String[] {"1850000001", "weibo_walker", "1", null});
		ACCOUNTS.put(SHARE_MEDIA.TENCENT, new String[] {"t_b5a3c19e", "qq_weibo_lin", "0", null});
		ACCOUNTS.put(SHARE_MEDIA.QZONE, new String[] {"5A1F0C3E77D2", "qzone_fang", "0", null});
		ACCOUNTS.put(SHARE_MEDIA.DOUBAN, new String[] {"60000001", "douban_reader", "1", null});
	}

	private PlatformAccounts() {
	}

	static boolean offersSignIn(SHARE_MEDIA platform) {
		return ACCOUNTS.containsKey(platform);
	}

	static String uid(SHARE_MEDIA platform) {
		return ACCOUNTS.get(platform)[0];
	}

	/** The key of the token in a sign-in's answer: QZone calls it "access_key". */
	static String tokenKey(SHARE_MEDIA platform) {
		return platform == SHARE_MEDIA.QZONE ? "access_key" : "access_token";
	}

	/**
	 * The profile as the platform describes it: uid, screen_name, gender, profile_image_url (when
	 * the user has a picture) and the token it was asked with.
	 */
	static Map<String, Object> profile(SHARE_MEDIA platform, String token) {
		String[] account = ACCOUNTS.get(platform);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("uid", account[0]);
		info.put("screen_name", account[1]);
		info.put("gender", Integer.valueOf(account[2]));
		if (account[3] != null) {
			info.put("profile_image_url", account[3]);
		}
		info.put("access_token", token);
		return info;
	}
}
