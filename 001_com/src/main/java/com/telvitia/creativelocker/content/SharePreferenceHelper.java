/*
 * Typed key-value store kept in the share_preference table of a PreferenceDatabaseHelper database
 * instead of a preferences file. Each typed getter and setter converts its value to text and
 * passes a type code with the key to load or save. The same key stored under two types therefore
 * gives two separate rows. load falls back to the caller's default when no row matches, the stored
 * value is null or the query fails. save updates a matching row or otherwise inserts one. dao is
 * null until ensureDao or open runs; open begins a transaction, close marks it successful and
 * release ends it.
 */
package com.telvitia.creativelocker.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SharePreferenceHelper {
    private static final String TAG = SharePreferenceHelper.class.getSimpleName();
    private Context context;
    private static final String tableName = "share_preference";
    private static final String id = "_id";
    private static final String typeColumn = "type";
    private static final String keyColumn = "key";
    private static final String valueColumn = "value";

    /**
     * Rows are identified by type code and key together.
     */
    private static final String selection = typeColumn + "=? and " + keyColumn + "=?";
    private static final String[] columns = new String [] {id, typeColumn, keyColumn, valueColumn};

    private static final boolean debug = false;

    private PreferenceDatabaseHelper.TimedDatabase dao;

    public SharePreferenceHelper(Context context) {
        this.context = context;
        dao = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates dao once from the shared helper; later calls reuse it.
     */
    public void ensureDao() {
        if (dao == null) {
            PreferenceDatabaseHelper ESDatabaseHelper = PreferenceDatabaseHelper.getInstance(context);
            dao = ESDatabaseHelper.getTimedWritableDatabase();
        }
    }

    public void open() {
        ensureDao();
        dao.beginTransaction();
    }

    public void close() {
        dao.setTransactionSuccessful();
    }

    public void release() {
        if (dao != null) {
            dao.endTransaction();
        }
    }

    public void flush() {
        dao.yieldIfContended();
    }

    // value types stored in the type column: 0 string, 1 int, 2 long, 3 boolean, 4 float
    public String getString(String key, String value) {
        // Type 0 keeps strings apart from the same key stored through another typed method.
        return load(0, key, value);
    }

    public void putString(String key, String value) {
        save(0, key, value);
    }

    public int getInt(String key, int value) {
        // The default is passed on as text, so load returns it when no row exists. A stored value
        // that is not a valid int makes parseInt throw NumberFormatException to the caller, since
        // load catches only its own query errors.
        String valueStr = load(1, key, String.valueOf(value));
        return valueStr != null ? Integer.parseInt(valueStr) : value;
    }

    public void putInt(String key, int value) {
        save(1, key, String.valueOf(value));
    }

    public long getLong(String key, long value) {
        String valueStr = load(2, key, String.valueOf(value));
        // Same as getInt: a stored value that is not a valid long throws from parseLong.
        return valueStr != null ? Long.parseLong(valueStr) : value;

    }

    public void putLong(String key, long value) {
        save(2, key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean value) {
        // parseBoolean reads any text other than "true", ignoring case, as false, so an unexpected
        // stored value becomes false.
        String valueStr = load(3, key, String.valueOf(value));

        // if the value failed to load, just return the default value.
        return valueStr != null ? Boolean.parseBoolean(valueStr) : value;
    }

    public void putBoolean(String key, boolean value) {
        save(3, key, String.valueOf(value));
    }

    public float getFloat(String key, float value) {
        // The default goes through String.valueOf and back, e.g. 1.5f becomes "1.5", which
        // parseFloat reads back as 1.5f.
        String valueStr = load(4, key, String.valueOf(value));

        // if the value failed to load, just return the default value.
        return valueStr != null ? Float.parseFloat(valueStr) : value;
    }

    public void putFloat(String key, float value) {
        save(4, key, String.valueOf(value));
    }

    /**
     * A database error is printed and reported as no match, which leads save to insert.
     */
    public boolean exists(int type, String key) {
        // look for the preference
        int searchCount = 0;
        Cursor cursor = null;
        try {
            final String[] args = {String.valueOf(type), key};
            cursor = dao.query(tableName, columns,
                    selection, args, null, null, null);
            if (cursor != null) {
                searchCount = cursor.getCount();
            }

        } catch (Exception exception) {
            // a database exception has occurred - report it, and return
            // the default value to the controller.
           exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return (searchCount > 0 ? true : false);
    }

    /**
     * Updating a matching row and otherwise inserting keeps one row per type and key, as long as
     * every write comes through here.
     */
    public void save(int type, String key, String value) {
        final ContentValues values = new ContentValues();
        values.put(typeColumn, type);
        values.put(keyColumn, key);
        values.put(valueColumn, value);
        // do the update
        if(exists(type, key)) {
            final String[] args = {String.valueOf(type), key};
            dao.update(tableName, values, selection, args);
        } else {
            dao.insert(tableName, null, values);
        }
    }

    /**
     * With several matching rows only the first is read. For example, load(1, "count", "5") with
     * no row returns "5".
     */
    public String load(int type, String key, String defaultValue) {
        String val = defaultValue;

        // look for the preference
        Cursor cursor = null;
        try {
            final String[] args = {String.valueOf(type), key};
            cursor = dao.query(tableName, columns,
                    selection, args, null, null, null);

            if (cursor != null && (cursor.moveToFirst())) {
                // Index 3 is value, following the order of columns.
                final String value = cursor.getString(3);
                // A null stored value falls back to the default.
                val = value != null ? value : val;
            }
        } catch (Exception exception) {
            // a database exception has occurred - report it, and return
            // the default value to the controller.
           exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return val;
    }

    private void logMessage(String message) {
        if (debug) {
        }
    }
}
