/*
 * Each no-argument helper fetches the application Context anew through context(), which subclasses
 * may also use, so nothing is cached between calls. Activity launches go through startActivity,
 * which reports a missing handler as false instead of throwing. The intent builders add
 * FLAG_ACTIVITY_NEW_TASK first, because the context passed in need not be an Activity. Package
 * lookups go through getPackageInfo, which turns a missing package into null, and the version
 * getters and isPackageExist build on it.
 */
package com.telvitia.creativelocker.kit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.telvitia.creativelocker.base.Application;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Device helpers: screen density, locale, installed packages, network, storage, and intents for
 * the dialer, messaging, market and package installer. Methods without a Context argument use
 * the application context. base.Device and kit.util.TDevice extend this class.
 */
public class PDevice {

	/**
	 * installAPK pairs this MIME type with the file URI so that the package installer handles the
	 * intent.
	 */
	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private static final String MARKET_DETAILS = "market://details?id=";
	private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

	/**
	 * Protected so that subclasses can extend the class while it is itself used only statically.
	 */
	protected PDevice() {
	}

	protected static Context context() {
		return Application.context();
	}

	private static DisplayMetrics displayMetrics() {
		return context().getResources().getDisplayMetrics();
	}

	/** dp to pixels with the screen density, e.g. 40 dp on a 320 dpi screen gives 80. */
	public static float dpToPixel(float dp) {
		// 160 dpi is the baseline, so densityDpi / 160 is the scale; a 480 dpi screen gives 3, so
		// 10 dp becomes 30 px.
		return dp * (displayMetrics().densityDpi / 160f);
	}

	/** Large and extra-large screens count as tablets. */
	public static boolean isTablet() {
		// The mask keeps only the size bits of screenLayout; large and extra-large both compare at
		// or above SCREENLAYOUT_SIZE_LARGE.
		int size = context().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Items per page of the online lists: 50 on tablets, 20 on phones. */
	public static int getPageSize() {
		return isTablet() ? 50 : 20;
	}

	private static Locale locale() {
		Locale locale = context().getResources().getConfiguration().locale;
		// Falls back to the JVM default locale when the configuration has none.
		return locale != null ? locale : Locale.getDefault();
	}

	/** Language and country of the current configuration, e.g. "zh-CN" or "en-US". */
	public static String getCurCountryLan() {
		Locale locale = locale();
		// The country can be empty, which gives for example "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/** True when the configured country is mainland China. */
	public static boolean isZhCN() {
		return "CN".equalsIgnoreCase(locale().getCountry());
	}

	/** The installed package's info, or null when it is not installed. */
	public static PackageInfo getPackageInfo(String packageName) {
		// A null name is answered with null without asking the PackageManager.
		if (packageName == null) {
			return null;
		}
		try {
			return context().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isPackageExist(String packageName) {
		return getPackageInfo(packageName) != null;
	}

	/** This app's versionName, or "" if it can't be read. */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo(context().getPackageName());
		// A package can have a null versionName, so both checks are needed to fall back to "".
		return info != null && info.versionName != null ? info.versionName : "";
	}

	/** This app's versionCode, or 0 if it can't be read. */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo(context().getPackageName());
		return info != null ? info.versionCode : 0;
	}

	/** Opens the system installer for an apk file. */
	public static void installAPK(Context context, File file) {
		// Returns without doing anything for a null context, a null file or a missing file, so no
		// installer is started on a bad URI.
		if (context == null || file == null || !file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Opens this app's page in whatever market app handles market:// links. */
	public static void openAppInMarket(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Opens the package's page in Google Play; false when Google Play is not there. */
	public static boolean gotoGoogleMarket(Activity activity, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName));
			// setPackage limits the intent to Google Play; if it is missing, startActivity throws
			// ActivityNotFoundException and the method returns false instead of falling back to
			// another market.
			intent.setPackage(GOOGLE_PLAY_PACKAGE);
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** Opens the dialer with an empty number. */
	public static void openDail(Context context) {
		// ACTION_DIAL with no data only opens the dialer and places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Opens the messaging app on a new message. */
	public static void openSendMsg(Context context) {
		// "smsto:" with no number leaves the user to pick the recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Starts an activity; false when no app handles the intent. */
	protected static boolean startActivity(Context context, Intent intent) {
		// A null context gives false, the same as a missing handler, so callers need only one
		// check.
		if (context == null) {
			return false;
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** part / total as a percentage with two decimals, e.g. "45.20%"; a total of 0 gives 0%. */
	public static String percent(double part, double total) {
		return formatPercent(part, total, 2);
	}

	protected static String formatPercent(double part, double total, int fractionDigits) {
		// A total of zero or below gives a ratio of 0 instead of a division. The percent format
		// multiplies by 100, so part 113 over total 250 gives 0.452, which prints as 45.20% with
		// separators from the default locale.
		double ratio = total > 0 ? part / total : 0;
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(fractionDigits);
		nf.setMaximumFractionDigits(fractionDigits);
		return nf.format(ratio);
	}

	/** True when a network connection is up. */
	public static boolean hasInternet() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no connection.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when external storage is mounted writable. */
	public static boolean isSdcardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@SuppressWarnings("deprecation")
	public static boolean isScreenOn() {
		PowerManager pm = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
		if (pm == null) {
			// Without a PowerManager the screen is assumed to be on.
			return true;
		}
		// isInteractive is used from API 20; older versions fall back to the deprecated
		// isScreenOn, hence the suppression.
		if (Build.VERSION.SDK_INT >= 20) {
			return pm.isInteractive();
		}
		return pm.isScreenOn();
	}

	/** Hides the status bar over the activity. */
	public static void setFullScreen(Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
		// past the screen decorations; cancelFullScreen clears the same two flags.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(params);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/** Shows the status bar again after setFullScreen. */
	public static void cancelFullScreen(Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(params);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
}
