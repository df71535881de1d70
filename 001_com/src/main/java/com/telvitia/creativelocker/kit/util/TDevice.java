/*
 * Static device helpers built on PDevice: screen and status-bar measurements, the network type,
 * device and model identifiers, installed-version lookup, and ready-made intents for installing,
 * uninstalling, launching apps, the camera, the dialer and mail. Methods without a Context
 * parameter use the inherited context(). Methods that take one start activities through the
 * inherited startActivity(context, intent). The only state the class owns is the generated install
 * id, kept in its own SharedPreferences file. Every intent gets FLAG_ACTIVITY_NEW_TASK, so callers
 * may pass a service or application context.
 */
package com.telvitia.creativelocker.kit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telvitia.creativelocker.kit.utils.PDevice;

import java.io.File;
import java.util.UUID;

/**
 * Device helpers of the newer screens. The members shared with the older code (dpToPixel,
 * getPageSize, locale, packages, installAPK, market, dialer, messaging, percent) come from
 * PDevice; this class adds screen sizes, device ids, Wi-Fi state and more intents.
 */
public class TDevice extends PDevice {

	/**
	 * Protected so the class can be extended like PDevice, while callers use only its static
	 * members.
	 */
	protected TDevice() {
	}

	/** Width of the application display in pixels. */
	public static int getScreenWidth() {
		// Taken from resource metrics, so the value swaps with the height when the device rotates.
		return context().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Full screen size in pixels, {width, height}, including system bars where the platform can
	 * tell (API 17+); before that the application display size.
	 */
	@SuppressWarnings("deprecation")
	public static int[] getRealScreenSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Display.getRealSize exists only from API 17, which is why the version is checked.
		if (Build.VERSION.SDK_INT >= 17) {
			Point size = new Point();
			display.getRealSize(size);
			return new int[] { size.x, size.y };
		}
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** Height of the status bar in pixels, from the platform dimension; 0 if it has none. */
	public static int getStatusBarHeight() {
		// getIdentifier returns 0 when the framework has no status_bar_height dimen; that case
		// gives 0 instead of a Resources.NotFoundException.
		int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
	}

	/** True when the active connection is Wi-Fi. */
	public static boolean isWifiOpen() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as no Wi-Fi.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network. When mobile data is the active
		// network the answer is false, even if Wi-Fi is switched on.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Preference file and key that hold the generated fallback id; nothing else in this class uses
	 * them.
	 */
	private static final String ID_PREFERENCES = "device_id";
	private static final String KEY_INSTALL_ID = "install_id";

	/**
	 * The device id sent to the server as client_code/deviceId: the IMEI where the app may read
	 * it, otherwise the ANDROID_ID, otherwise a random id made once and kept for this install.
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI() {
		String id = null;
		// Both exceptions are swallowed, so a refused or unsupported IMEI read simply moves on to
		// ANDROID_ID.
		try {
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			id = null;
		} catch (UnsupportedOperationException e) {
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context().getSharedPreferences(ID_PREFERENCES, Context.MODE_PRIVATE);
			id = sp.getString(KEY_INSTALL_ID, null);
			// An id is generated only when none is stored yet: 32 hex digits, a UUID without its
			// four dashes. It is saved with commit, so the write finishes before returning, and
			// every later call returns the same id until the app's data is cleared.
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString(KEY_INSTALL_ID, id).commit();
			}
		}
		return id;
	}

	/** The phone model sent as phone_type, e.g. "Nexus 5". */
	public static String getPhoneType() {
		// Build.MODEL is guarded so callers never get null.
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/** versionCode of an installed package, -1 when it is not installed. */
	public static int getVersionCode(String packageName) {
		PackageInfo info = getPackageInfo(packageName);
		return info != null ? info.versionCode : -1;
	}

	/** The installer intent for an apk file, ready to start from any context. */
	public static Intent getInstallApkIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Asks the system to uninstall a package. */
	public static void uninstallApk(Context context, String packageName) {
		// ACTION_DELETE with a "package:" Uri is the system's uninstall request; the user confirms
		// it in the system dialog.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Starts an installed app at its launcher activity; nothing happens if it has none. */
	public static void openApp(Context context, String packageName) {
		// getLaunchIntentForPackage is null both for a package without a launcher activity and for
		// one that is not installed.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(context, intent);
		}
	}

	/** Opens the camera app. */
	public static void openCamera(Context context) {
		// INTENT_ACTION_STILL_IMAGE_CAMERA opens the camera in photo mode and asks for no result.
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Opens the dialer with the number filled in. */
	public static void openDial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Opens a mail app on a new message to the address. */
	public static void sendEmail(Context context, String to, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		// The address goes both in the mailto Uri and in EXTRA_EMAIL, so a mail app that reads
		// either one finds the recipient.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Puts the text on the clipboard. */
	@SuppressWarnings("deprecation")
	public static void copyTextToBoard(String text) {
		// android.content.ClipboardManager and ClipData exist from API 11; older systems only have
		// the text-only android.text.ClipboardManager.
		if (Build.VERSION.SDK_INT >= 11) {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) context()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip label is left null; only the plain text is used.
			cm.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) context()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text);
		}
	}

	/** Hides the soft keyboard shown for the view's window. */
	public static void hideSoftKeyboard(View view) {
		if (view == null) {
			return;
		}
		// The manager comes from the view's own context and the request uses the view's window
		// token, not the inherited context().
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** part / total as a whole percentage, e.g. "45%"; a total of 0 gives "0%". */
	public static String percent2(double part, double total) {
		// Delegates to PDevice.formatPercent with 0 decimals: 9 of 20 gives "45%".
		return formatPercent(part, total, 0);
	}
}
