// Stand-in for the umeng update SDK (com.umeng.update), written for this project.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Update checker. There is no update server to ask, so a check always ends with "no update"
 * (status 1, answered with the installed version), or with status 2 when the check is limited
 * to Wi-Fi and the device is not on Wi-Fi. As with the real service the answer arrives later,
 * on the main thread, so the settings made right after {@link #update(Context)} apply to it.
 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	static final int STATUS_YES = 0;
	static final int STATUS_NO = 1;
	static final int STATUS_NONE_WIFI = 2;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;
	private static boolean onlyWifi = true;
	private static Runnable pendingCheck;

	private UmengUpdateAgent() {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Whether an available update is shown at once in {@link #showUpdateDialog}.
	 */
	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
		onlyWifi = wifiOnly;
	}

	/**
	 * Starts an update check for the app of the context. A null context cancels the check in
	 * progress.
	 */
	public static synchronized void update(Context context) {
		if (pendingCheck != null) {
			handler.removeCallbacks(pendingCheck);
			pendingCheck = null;
		}
		if (context == null) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final Context uiContext = context;
		pendingCheck = new Runnable() {
			@Override
			public void run() {
				synchronized (UmengUpdateAgent.class) {
					if (pendingCheck != this) {
						return;
					}
					pendingCheck = null;
				}
				deliver(uiContext, appContext);
			}
		};
		handler.post(pendingCheck);
	}

	private static void deliver(Context uiContext, Context appContext) {
		int status;
		UpdateResponse response = null;
		if (onlyWifi && !onWifi(appContext)) {
			status = STATUS_NONE_WIFI;
		} else {
			status = STATUS_NO;
			response = new UpdateResponse(false, installedVersion(appContext), null, null);
		}
		Log.d(TAG, "update check for " + appContext.getPackageName() + ": status " + status);
		if (status == STATUS_YES && autoPopup) {
			showUpdateDialog(uiContext, response);
		}
		UmengUpdateListener l = listener;
		if (l != null) {
			l.onUpdateReturned(status, response);
		}
	}

	/**
	 * Shows the version and release notes of an available update; confirming opens its APK
	 * address. The context must be an activity.
	 */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		if (response == null) {
			return;
		}
		String title = TextUtils.isEmpty(response.version) ? "New version" : "New version " + response.version;
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (TextUtils.isEmpty(response.path)) {
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.w(TAG, "nothing can open " + response.path);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private static boolean onWifi(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (SecurityException e) {
			// Without the network-state permission the connection type cannot be told.
			return false;
		}
	}

	private static String installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
