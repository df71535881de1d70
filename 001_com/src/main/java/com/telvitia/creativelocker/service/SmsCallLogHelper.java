package com.telvitia.creativelocker.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.telvitia.creativelocker.api.model.Notification;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the new missed calls from the call log and the unread messages from the message inbox,
 * as Notifications for the lock screen: one per caller (TYPE_ONE) and one per conversation
 * (TYPE_TWO), each with its count and the time of the newest. The number goes in extra, the
 * name or number to show in title and from. The lists can be added to; without the permission
 * or the provider they are empty.
 */
public class SmsCallLogHelper {

	private static final String TAG = SmsCallLogHelper.class.getSimpleName();

	/**
	 * Missed calls not yet seen, later than since (milliseconds; 0 for all), newest first.
	 */
	public static List<Notification> getMissedCallsSince(Context context, long since) {
		Map<String, Notification> byNumber = new LinkedHashMap<String, Notification>();
		String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE};
		String selection = CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=? AND " + CallLog.Calls.DATE + ">?";
		String[] args = {String.valueOf(CallLog.Calls.MISSED_TYPE), "1", String.valueOf(since)};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, args,
					CallLog.Calls.DATE + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				Notification n = byNumber.get(String.valueOf(number));
				if (n != null) {
					n.incrementCount();
					continue;
				}
				String name = cursor.getString(1);
				String shown = !TextUtils.isEmpty(name) ? name : number;
				n = new Notification(Notification.TYPE_ONE, shown, number);
				n.setFrom(shown);
				n.setExtra(number);
				n.setTime(cursor.getLong(2));
				byNumber.put(String.valueOf(number), n);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "call log not readable: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<Notification>(byNumber.values());
	}

	/**
	 * Unread messages in the inbox, later than since (milliseconds; 0 for all), one Notification
	 * per conversation holding the newest text, newest first.
	 */
	public static List<Notification> getUnreadSmsSince(Context context, long since) {
		Map<Long, Notification> byThread = new LinkedHashMap<Long, Notification>();
		ContentResolver resolver = context.getContentResolver();
		String[] projection = {Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE};
		String selection = Telephony.Sms.READ + "=? AND " + Telephony.Sms.DATE + ">?";
		String[] args = {"0", String.valueOf(since)};
		Cursor cursor = null;
		try {
			cursor = resolver.query(Telephony.Sms.Inbox.CONTENT_URI, projection, selection, args,
					Telephony.Sms.DATE + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				long threadId = cursor.getLong(0);
				Notification n = byThread.get(threadId);
				if (n != null) {
					n.incrementCount();
					continue;
				}
				String address = cursor.getString(1);
				String name = getContactName(resolver, address);
				String shown = name != null ? name : address;
				n = new Notification(Notification.TYPE_TWO, shown, cursor.getString(2));
				n.setFrom(shown);
				n.setExtra(address);
				n.setThreadId(threadId);
				n.setTime(cursor.getLong(3));
				byThread.put(threadId, n);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "messages not readable: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<Notification>(byThread.values());
	}

	/**
	 * The contact's name for a number, or null when it has none or contacts can't be read.
	 */
	private static String getContactName(ContentResolver resolver, String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "contacts not readable: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
