// Stand-in for the umeng update SDK (com.umeng.update), written for this project.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update checker. The update service is played by the stand-in server's update check, beside the
 * app's content server (the app's setting creativelocker.server, see the stand-in's UpdateServer):
 * GET update/check?package=P&versionCode=N answers the newest version of the app above the
 * installed one. The check ends with status 0 (an update: its version, notes and APK address), 1
 * (none: answered with the installed version), 2 when the check is limited to Wi-Fi and the device
 * is not on Wi-Fi, or 3 when there is no network or the service does not answer. As with the real
 * service the answer arrives later, on the main thread, so the settings made right after
 * {@link #update(Context)} apply to it.
 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	static final int STATUS_YES = 0;
	static final int STATUS_NO = 1;
	static final int STATUS_NONE_WIFI = 2;
	static final int STATUS_TIMEOUT = 3;

	private static final String DEFAULT_SERVER = "http://203.0.113.10/creativeLocker/";
	private static final int TIMEOUT_MS = 10 * 1000;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;
	private static boolean onlyWifi = true;
	/** The check whose answer is awaited; a newer check or update(null) replaces it. */
	private static Object pendingCheck;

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
		pendingCheck = null;
		if (context == null) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final Context uiContext = context;
		final Object check = new Object();
		pendingCheck = check;
		// the service is asked off the main thread; a newer update() or update(null) drops the answer
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UpdateResponse[] response = new UpdateResponse[1];
				final int status = check(appContext, response);
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (UmengUpdateAgent.class) {
							if (pendingCheck != check) {
								return;
							}
							pendingCheck = null;
						}
						deliver(uiContext, appContext, status, response[0]);
					}
				});
			}
		}, "umeng update check").start();
	}

	/**
	 * Asks the update service; runs off the main thread. The answer goes to response[0].
	 */
	private static int check(Context context, UpdateResponse[] response) {
		if (!connected(context)) {
			return STATUS_TIMEOUT;
		}
		if (onlyWifi && !onWifi(context)) {
			return STATUS_NONE_WIFI;
		}
		PackageInfo installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return STATUS_TIMEOUT;
		}
		String url = System.getProperty("creativelocker.server", DEFAULT_SERVER) + "update/check?package="
				+ Uri.encode(context.getPackageName()) + "&versionCode=" + installed.versionCode;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "update check: answer " + conn.getResponseCode() + " for " + url);
				return STATUS_TIMEOUT;
			}
			JSONObject answer = new JSONObject(read(conn.getInputStream()));
			if (answer.optBoolean("update")) {
				response[0] = new UpdateResponse(true, answer.optString("version", null),
						answer.optString("update_log", null), answer.optString("path", null));
				return STATUS_YES;
			}
			response[0] = new UpdateResponse(false, installed.versionName, null, null);
			return STATUS_NO;
		} catch (IOException e) {
			Log.w(TAG, "update check failed: " + e);
			return STATUS_TIMEOUT;
		} catch (JSONException e) {
			Log.w(TAG, "update check: not an answer: " + e);
			return STATUS_TIMEOUT;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static void deliver(Context uiContext, Context appContext, int status, UpdateResponse response) {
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
						// The real agent downloads the APK itself and offers to install it; this
						// stub only hands the address to whatever app can open it.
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

	private static boolean connected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			// Without the network-state permission the state cannot be told: try.
			return true;
		}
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
}
