// Stand-in for the umeng social SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The sign-in tokens of each platform, kept in the app's preferences so they outlive the screen
 * and the process, as the real service keeps them.
 */
public final class OauthHelper {

	private static final String PREFS = "umeng_socialize_oauth";

	private OauthHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Whether the user has signed in with the platform and not signed out since. */
	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return getToken(context, platform) != null;
	}

	public static String getToken(Context context, SHARE_MEDIA platform) {
		return prefs(context).getString(platform + ".token", null);
	}

	public static String getUid(Context context, SHARE_MEDIA platform) {
		return prefs(context).getString(platform + ".uid", null);
	}

	public static void save(Context context, SHARE_MEDIA platform, String uid, String token) {
		prefs(context).edit().putString(platform + ".uid", uid).putString(platform + ".token", token).commit();
	}

	public static void remove(Context context, SHARE_MEDIA platform) {
		prefs(context).edit().remove(platform + ".uid").remove(platform + ".token").commit();
	}
}
