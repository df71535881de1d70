/*
 * Updates the system message store and call log through ContentResolver.update, and launches
 * viewing activities with intents. The public clear methods only build a selection and its
 * arguments and pass them to markSmsRead or markCallsSeen, which always write the same column
 * values. The open methods build an intent and pass it to start. The singleton holds no state, so
 * the calls need no particular order.
 */
package com.telvitia.creativelocker.kit.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;
import android.util.Log;

import com.telvitia.creativelocker.api.model.Notification;

/**
 * What the lock screen does with a missed call or an unread message: mark it as seen in the call
 * log or the message store, or open the call log or the conversation. The Notifications come from
 * service.SmsCallLogHelper (number in extra, conversation in threadId). Without the permission, or
 * when the app is not the one allowed to write messages, the stores stay as they are.
 */
public class NotifyUtils {

	private static final String TAG = NotifyUtils.class.getSimpleName();
	private static NotifyUtils mInstance;

	private NotifyUtils() {
	}

	public static synchronized NotifyUtils getInstance() {
		if (mInstance == null) {
			mInstance = new NotifyUtils();
		}
		return mInstance;
	}

	/**
	 * Marks the unread messages of the notification's conversation as read.
	 */
	public void clearUnReaderSmsFlag(Context context, Notification notify) {
		// Limiting the update to read = 0 leaves rows that are already read untouched; the thread
		// id from the notification confines it to that one conversation.
		markSmsRead(context, Telephony.Sms.THREAD_ID + "=? AND " + Telephony.Sms.READ + "=?",
				new String[] {String.valueOf(notify.getThreadId()), "0"});
	}

	public void clearAllUnReadSmsFlag(Context context) {
		markSmsRead(context, Telephony.Sms.READ + "=?", new String[] {"0"});
	}

	/**
	 * Marks the new missed calls from the notification's number as seen.
	 */
	public void clearMissedCallFlag(Context context, Notification notify) {
		String number = notify.getExtra();
		// A null number takes the IS NULL branch because an = comparison never matches a NULL
		// column in SQL.
		if (number == null) {
			markCallsSeen(context, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=? AND "
					+ CallLog.Calls.NUMBER + " IS NULL", new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
		} else {
			markCallsSeen(context, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=? AND "
					+ CallLog.Calls.NUMBER + "=?", new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1", number});
		}
	}

	public void clearAllMissedCallFlag(Context context) {
		markCallsSeen(context, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
	}

	/**
	 * Opens the conversation, or the messaging app when there is no thread id.
	 */
	public void openSmsEntity(Context context, long threadId) {
		Intent intent;
		// An id of zero or below means there is no known conversation, so a selector opens the
		// messaging app's main screen instead.
		if (threadId > 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + threadId));
		} else {
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		}
		start(context, intent);
	}

	public void openCallLog(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(CallLog.Calls.CONTENT_TYPE);
		start(context, intent);
	}

	private void markSmsRead(Context context, String selection, String[] args) {
		ContentValues values = new ContentValues();
		// Both read and seen are set, so the message counts as read and no longer as new.
		values.put(Telephony.Sms.READ, 1);
		values.put(Telephony.Sms.SEEN, 1);
		try {
			context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values, selection, args);
		} catch (RuntimeException e) {
			Log.w(TAG, "messages not writable: " + e);
		}
	}

	private void markCallsSeen(Context context, String selection, String[] args) {
		ContentValues values = new ContentValues();
		// NEW = 0 removes the call from the new missed calls, and IS_READ = 1 marks it read.
		values.put(CallLog.Calls.NEW, 0);
		values.put(CallLog.Calls.IS_READ, 1);
		try {
			context.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, selection, args);
		} catch (RuntimeException e) {
			Log.w(TAG, "call log not writable: " + e);
		}
	}

	private void start(Context context, Intent intent) {
		// The context may not be an Activity, and starting an activity from a non-Activity context
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no app for " + intent);
		}
	}
}
