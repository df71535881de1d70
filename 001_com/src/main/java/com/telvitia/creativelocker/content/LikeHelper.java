/*
 * Stores boolean flags in like_table, keyed by an integer type and an integer key, through a timed
 * writable database from LikeDatabaseHelper. open gets the database and begins a transaction,
 * close marks it successful and release ends it. exists and isLiked look rows up by type and key,
 * and save writes the flag as the text "true" or "false". dao stays null until ensureDao or open
 * runs. Before that, exists and isLiked catch the failure and return false, and save throws.
 */
package com.telvitia.creativelocker.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class LikeHelper {
    private Context context;
    private static final String tableName = "like_table";
    private static final String id = "_id";
    private static final String typeColumn = "type";
    private static final String keyColumn = "key";
    private static final String valueColumn = "value";

    /**
     * Both placeholders are bound as strings made from the integer type and key.
     */
    private static final String selection = typeColumn + "=? and " + keyColumn + "=?";
    private static final String[] columns = new String [] {id, typeColumn, keyColumn, valueColumn};

    private LikeDatabaseHelper.TimedDatabase dao;

    public LikeHelper(Context context) {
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
            LikeDatabaseHelper ESDatabaseHelper = LikeDatabaseHelper.getInstance(context);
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

    /**
     * Counts matching rows; a database error is printed and counts as no match, giving false.
     */
    public boolean exists(int type, int key) {
        // look for the entry
        int searchCount = 0;
        Cursor cursor = null;
        try {
            final String[] args = {String.valueOf(type), String.valueOf(key)};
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

    public void save(int type, int key, boolean value) {
        final ContentValues values = new ContentValues();
        values.put(typeColumn, type);
        values.put(keyColumn, key);
        // Stored as text so isLiked can read it back with Boolean.valueOf.
        values.put(valueColumn, String.valueOf(value));
        // do the update
        if(exists(type, key)) {
            final String[] args = {String.valueOf(type), String.valueOf(key)};
            dao.update(tableName, values, selection, args);
        }

        dao.insert(tableName, null, values);    
    }
    
    public boolean isLiked(int type, int key) {
    	boolean isLike = false ;
    	// look for the entry
        Cursor cursor = null;
        try {
            final String[] args = {String.valueOf(type), String.valueOf(key)};
            cursor = dao.query(tableName, columns,
                    selection, args, null, null, null);

            // Only the first matching row is read.
            if (cursor != null && (cursor.moveToFirst())) {
            	// Index 3 is value, following the order of columns.
            	String value = cursor.getString(3);
            	if(value != null) {
            		// Any text other than "true", ignoring case, reads as false.
            		isLike = Boolean.valueOf(value);
            		
            	}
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
    	return isLike;
    }
}
