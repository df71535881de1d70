// Stand-in for the umeng analytics SDK (com.umeng.analytics), written for this project.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics agent that reports nowhere: page sessions and custom events are recorded in memory
 * and, like uncaught errors, written to the log (at debug level when debug mode is on). The
 * recorded events can be read back with {@link #getEvents()}.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private static boolean debugMode;
	private static boolean errorReporting;
	private static final List<String> events = new ArrayList<String>();
	/** Resume time (elapsed realtime) of each page that is in front, keyed by its class name. */
	private static final Map<String, Long> openPages = new HashMap<String, Long>();

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Starts the session of the page (the context's class) that comes to the front.
	 */
	public static synchronized void onResume(Context context) {
		String page = pageOf(context);
		// Nothing is sent here. The real SDK reports page sessions to the umeng servers, while
		// this map only times the matching onPause.
		openPages.put(page, SystemClock.elapsedRealtime());
		log("resume " + page);
	}

	/**
	 * Ends the session of the page started by {@link #onResume(Context)} and logs how long it
	 * lasted.
	 */
	public static synchronized void onPause(Context context) {
		String page = pageOf(context);
		Long start = openPages.remove(page);
		if (start == null) {
			log("pause " + page + " without resume");
		} else {
			log("pause " + page + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}

	/**
	 * Records a custom event by its id.
	 */
	public static synchronized void onEvent(Context context, String eventId) {
		// The real SDK queues events for upload to the umeng servers; this stub only keeps them in
		// memory and logs them.
		events.add(eventId);
		log("event " + eventId + " in " + pageOf(context));
	}

	/**
	 * Turns on error reporting: uncaught exceptions of any thread are logged, then passed on to
	 * the handler that was installed before.
	 */
	public static synchronized void onError(Context context) {
		if (errorReporting) {
			return;
		}
		errorReporting = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
		log("error reporting on");
	}

	/**
	 * The event ids recorded so far, oldest first.
	 */
	public static synchronized List<String> getEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(events));
	}

	private static String pageOf(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}

	private static void log(String message) {
		if (debugMode) {
			Log.d(TAG, message);
		} else {
			Log.v(TAG, message);
		}
	}
}
