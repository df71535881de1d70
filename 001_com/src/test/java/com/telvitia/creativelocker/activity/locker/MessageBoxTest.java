/*
 * Checks the lock screen's message box on a phone with two missed calls and one unread text. Store
 * serves the call-log and SMS authorities from in-memory SQLite, so whatever the box reads or
 * marks is seen through the same ContentResolver the tests query afterwards. setUp seeds three
 * entries at staggered times before now. Each test turns the screen off through LockScreens, then
 * reads, taps or sweeps rows and checks the started intent and what is still unread.
 */
package com.telvitia.creativelocker.activity.locker;

import static com.telvitia.creativelocker.activity.locker.LockScreens.drag;
import static com.telvitia.creativelocker.activity.locker.LockScreens.frames;
import static com.telvitia.creativelocker.activity.locker.LockScreens.screenOff;
import static com.telvitia.creativelocker.activity.locker.LockScreens.tap;
import static com.telvitia.creativelocker.activity.locker.LockScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.style.MessageBoxItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageBoxTest {

    /** The phone's call log and message store: one table each, as their providers keep them. */
    public static class Store extends ContentProvider {
        /**
         * Each registered authority gets its own Store, and so its own database.
         * SQLiteDatabase.create(null) makes that database in memory, so it starts empty for every
         * test.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Both tables are made in every instance, but only the one named by the authority is
            // used. The columns are the ones the seeding code and the assertions use.
            db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, "
                    + "type INTEGER, new INTEGER, is_read INTEGER)");
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, "
                    + "date INTEGER, type INTEGER, read INTEGER, seen INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getAuthority();
        }

        /** sms/inbox is the received messages only. */
        private static String where(Uri uri, String selection) {
            // A URI with no inbox segment passes the selection through unchanged, null included.
            if (!uri.getPathSegments().contains("inbox")) {
                return selection;
            }
            // Worked example: sms/inbox with "read=0" becomes "type=1 AND (read=0)", and with no
            // selection it is just "type=1". The parentheses keep an OR in the caller's selection
            // inside the type test.
            return "type=1" + (selection == null ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No grouping or having. A null projection returns every column.
            return db.query(table(uri), projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id that db.insert returns (-1 if the insert fails) is appended to the URI as
            // it is.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The application prepare returned; every resolver query and shadow lookup goes through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = LockScreens.prepare();
        // Both authorities must be registered before the lock screen reads them.
        Robolectric.setupContentProvider(Store.class, "call_log");
        Robolectric.setupContentProvider(Store.class, "sms");
        // Times are set relative to the wall clock so the age text is predictable. For example,
        // the first call is 300000 ms, five minutes, old.
        long now = System.currentTimeMillis();
        missedCall("5550101", "Ann", now - 300000);
        // No name: the row is expected to show the number instead.
        missedCall("5550102", null, now - 200000);
        ContentValues sms = new ContentValues();
        sms.put("thread_id", 9);
        sms.put("address", "5550103");
        sms.put("body", "See you at eight");
        sms.put("date", now - 100000);
        // type 1 is what where treats as received, so this row is seen through sms/inbox queries.
        sms.put("type", 1);
        sms.put("read", 0);
        // insert ignores where, so going through the inbox URI still writes to the sms table.
        app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, sms);
    }

    private void missedCall(String number, String name, long date) {
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("name", name);
        call.put("date", date);
        call.put("type", CallLog.Calls.MISSED_TYPE);
        // new=1 marks the call as unseen; the sweep test counts these.
        call.put("new", 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    private int count(Uri uri, String selection) {
        // Only the row count is used; the cursor is closed even if getCount throws.
        Cursor c = app.getContentResolver().query(uri, null, selection, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void twoMissedCallsAndAMessageShowNewestFirstAndATapOpensAfterUnlocking() throws Exception {
        LockActivity lock = screenOff(app);
        assertEquals(View.VISIBLE, view(lock, "msg_box_root").getVisibility());
        assertEquals(app.getString(R.string.miss_call_count, 2), ((TextView) view(lock, "tv_untel")).getText().toString());
        assertEquals(app.getString(R.string.unread_sms_count, 1), ((TextView) view(lock, "tv_unsms")).getText().toString());
        ViewGroup rows = (ViewGroup) view(lock, "ly_msg_item_container");
        // Newest first: the text at now-100000, then the unnamed call at now-200000, then the
        // named call at now-300000.
        assertEquals(3, rows.getChildCount());
        assertEquals("5550103", text(rows.getChildAt(0), R.id.tv_msg_from));
        assertEquals("See you at eight", text(rows.getChildAt(0), R.id.tv_msg_content));
        assertEquals("5550102", text(rows.getChildAt(1), R.id.tv_msg_from));
        assertEquals("Ann", text(rows.getChildAt(2), R.id.tv_msg_from));
        // 300000 ms is five whole minutes, hence the expected text.
        assertEquals("5 min ago", text(rows.getChildAt(2), R.id.tv_msg_time));

        // With no password set, a tap unlocks at once. The lock finishes and a view intent opens
        // thread_id 9's conversation.
        tap(lock.getWindow().getDecorView(), rows.getChildAt(0));
        assertTrue(lock.isFinishing());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://mms-sms/conversations/9", open.getDataString());
        // Opening the conversation leaves no unread received message in the store.
        assertEquals(0, count(Telephony.Sms.Inbox.CONTENT_URI, "read=0"));
    }

    @Test
    public void withAPasswordSetATappedMessageOpensItsConversationOnceTheRightPasswordIsTyped() throws Exception {
        // With security and a password set, the tap must ask before anything opens.
        SettingUtils.setSecurity("01");
        SettingUtils.setPassword("2580");
        LockActivity lock = screenOff(app);
        ViewGroup rows = (ViewGroup) view(lock, "ly_msg_item_container");
        tap(lock.getWindow().getDecorView(), rows.getChildAt(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof UnlockPasswordDialog);
        // The dialog is up and the lock is still showing.
        assertFalse(lock.isFinishing());
        // Presses the keypad buttons by resource name, btn_num_2, then 5, 8 and 0. After the last
        // digit the lock finishes and the conversation opens.
        for (char c : "2580".toCharArray()) {
            ask.findViewById(app.getResources().getIdentifier("btn_num_" + c, "id", app.getPackageName())).performClick();
        }
        assertTrue(lock.isFinishing());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://mms-sms/conversations/9", open.getDataString());
    }

    @Test
    public void aRowSweptLeftIsMarkedSeenAndLeavesTheBox() throws Exception {
        LockActivity lock = screenOff(app);
        ViewGroup rows = (ViewGroup) view(lock, "ly_msg_item_container");
        // Row 2 is the oldest entry, the named missed call.
        MessageBoxItemView ann = (MessageBoxItemView) rows.getChildAt(2);
        Rect r = new Rect();
        ann.getGlobalVisibleRect(r);
        // Sweeps from the row's centre leftward by the row's own full width.
        drag(lock.getWindow().getDecorView(), r.exactCenterX(), r.exactCenterY(), -r.width(), 0);
        frames(lock);
        // A sweep dismisses the row without unlocking.
        assertFalse(lock.isFinishing());
        // Only the swept call loses new=1; the other missed call keeps it.
        assertEquals(1, count(CallLog.Calls.CONTENT_URI, "new=1"));
        assertEquals(0, count(CallLog.Calls.CONTENT_URI, "new=1 AND number='5550101'"));
        // The row leaves the container, and the heading count drops from two to one.
        assertEquals(2, rows.getChildCount());
        assertEquals(app.getString(R.string.miss_call_count, 1), ((TextView) view(lock, "tv_untel")).getText().toString());
    }

    private static String text(View row, int id) {
        // Reads a TextView inside one row; an id the row lacks fails with a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
