/*
 * Keeps a single key/value table named share_preference in its own SQLite file, and routes access
 * through a TimedDatabase wrapper that times every call and logs it under "Babel". getInstance
 * hands out one shared helper, whose getTimedReadableDatabase or getTimedWritableDatabase return
 * the wrapper. A version mismatch in either direction drops all user tables and rebuilds them,
 * discarding stored rows. deleteDatabaseFile closes and removes the file, either directly or
 * through deleteDatabaseAsync, and marks the helper deleted. Each getter then throws until
 * markOpen is called.
 */
package com.telvitia.creativelocker.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.kit.log.TLog;

import java.io.File;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

public class PreferenceDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Process-wide helper, built lazily by getInstance.
     */
    private static PreferenceDatabaseHelper instance = null;
    /**
     * Time in milliseconds of the most recent deleteDatabaseFile. It remains 0 until one happens,
     * and because it is static it is shared by the class.
     */
    private static long lastDeleteTime;
    /**
     * 2000 ms, read through getDelayMillis.
     */
    private static long delayMillis = 2 * 1000;

    /**
     * A separate class from the one in LikeDatabaseHelper, so it has its own cached wrapper and
     * its own per-thread stacks.
     */
    public static class TimedDatabase {
        private static boolean logEnabled = true;
        /**
         * Formats with 0, 3 or 6 leading spaces, chosen by the current transaction depth.
         */
        private static String[] timingMessages = {"took %d ms to %s", "   took %d ms to %s", "      took %d ms to %s"};
        /**
         * Cached wrapper, replaced whenever getInstance is given a different SQLiteDatabase
         * object.
         */
        private static TimedDatabase instance;
        /**
         * Start times of open transactions, kept per thread by ShareTransactionStack.
         */
        private static ThreadLocal<Stack<Long>> timestamps = new ShareTransactionStack();

        private final SQLiteDatabase database;

        private TimedDatabase(SQLiteDatabase database) {
            this.database = database;
        }

        private static void explainQueryPlan(SQLiteQueryBuilder queryBuilder, SQLiteDatabase db,
                                             String[] projection, String selection, String[] selectionArgs,
                                             String groupBy, String having, String sortOrder, String limit) {
            String plan = "";
            // The rendered SQL leaves out the having argument, because null is passed in its
            // place.
            plan = queryBuilder.buildQuery(projection, selection, selectionArgs, groupBy, null, sortOrder, limit);

            // The whole statement must match the regex. This method runs only when explainPattern
            // is non-null.
            if (Pattern.matches(explainPattern, plan)) {
                Cursor explainCursor = db.rawQuery("explain query plan " + plan, null);
                if (explainCursor != null && explainCursor.moveToFirst()) {
                    int detailColumn = explainCursor.getColumnIndex("detail");
                    StringBuilder builder = new StringBuilder();
                    do {
                        builder.append(explainCursor.getString(detailColumn));
                        builder.append("\n");
                    } while(explainCursor.moveToNext());
                    // Removes the final newline so the joined detail rows end without a blank
                    // line.
                    if (builder.length() > 0) builder.setLength(builder.length() - 1);
                    TLog.log("Babel", "for query " + plan + " plan is: " + builder.toString());
                }

                explainCursor.close();
            }
        }

        public static TimedDatabase getInstance(SQLiteDatabase database) {
            // Comparing by identity means a reopened database gets a fresh wrapper rather than the
            // stale one.
            if (instance == null || instance.database != database) {
                instance = new TimedDatabase(database);
            }
            return instance;
        }

        private static void logTiming(long start, String message) {
            int indentLevel = timestamps.get().size();
            // Stack size 0 selects the format with no indent, and 2 or more selects the six-space
            // one. With three open transactions, Math.min(2, 3) still gives index 2.
            String format = timingMessages[Math.min(timingMessages.length - 1, indentLevel)];
            TLog.log("Babel", String.format(Locale.US, format, System.currentTimeMillis() - start, message));
        }

        public static Cursor queryWithPlan(SQLiteQueryBuilder queryBuilder, TimedDatabase db,
                String[] projection, String selection, String[] selectionArgs,
                String groupBy, String having, String sortOrder, String limit) {
            if (explainPattern != null) {
                explainQueryPlan(queryBuilder, db.getDatabase(), projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
            }

            long start = logEnabled ? System.currentTimeMillis() : 0;
            Cursor cursor = queryBuilder.query(db.database, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (logEnabled) {
                // getCount runs while the message is built, before logTiming measures, so counting
                // rows is included in the reported milliseconds.
                logTiming(start, String.format(Locale.US, "query %s with %s ==> %d", queryBuilder.getTables(), selection, cursor.getCount()));
            }
            return cursor;
        }

        public void beginTransaction() {
            if (logEnabled) {
                long curTime = System.currentTimeMillis();
                // Logged before the push and so printed at the enclosing depth, matching the
                // endTransaction line, which is logged after its pop.
                logTiming(curTime, ">>> beginTransaction");
                timestamps.get().push(curTime);
            }
            database.beginTransaction();
        }

        public int delete(String table, String whereClause, String[] whereArgs) {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            int rowsDeleted = database.delete(table, whereClause, whereArgs);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "delete from %s with %s ==> %d", table, whereClause, rowsDeleted));
            }
            return rowsDeleted;
        }

        public void endTransaction() {
            long start = 0;
            long startTransaction = 0;
            if (logEnabled) {
                // Assumes this thread made a beginTransaction with logging on. An empty stack
                // makes Stack.pop throw EmptyStackException.
                startTransaction = timestamps.get().pop();
                start = System.currentTimeMillis();
            }
            database.endTransaction();
            if (logEnabled) {
                // The total is measured from the pushed start time, so it covers the whole
                // transaction including this end call.
                logTiming(start, String.format(Locale.US, ">>> endTransaction (total for this transaction: %d)", System.currentTimeMillis() - startTransaction));
            }
        }

        public void execSQL(String sql) {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            database.execSQL(sql);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "execSQL %s", sql));
            }
        }

        public SQLiteDatabase getDatabase() {
            return database;
        }

        public long insert(String table, String nullColumnHack, ContentValues values) {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            long result = database.insert(table, nullColumnHack, values);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "insert to %s", table));
            }
            return result;
        }

        public void insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "insertWithOnConflict with ", table));
            }
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy) {
            // Forwards with a null limit, so no LIMIT clause is added.
            return queryTables(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
        }

        public Cursor queryTables(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy, String limit) {
            if (explainPattern != null) {
                // This builder only feeds explainQueryPlan. The query itself is run through
                // database.query below.
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(table);
                explainQueryPlan(queryBuilder, database, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }

            long start = logEnabled ? System.currentTimeMillis() : 0;
            Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "query %s with %s ==> %d", table, selection, cursor.getCount()));
            }
            return cursor;
        }

        public Cursor rawQuery(String sql, String[] selectionArgs) {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            Cursor result = database.rawQuery(sql, selectionArgs);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "rawQuery %s ==> %d", sql, result.getCount()));
            }
            return result;
        }

        public void setLocale(Locale locale) {
            database.setLocale(locale);
        }

        public void setTransactionSuccessful() {
            database.setTransactionSuccessful();
        }

        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            int result = database.update(table, values, whereClause, whereArgs);
            if (logEnabled) {
                logTiming(start, String.format(Locale.US, "update %s with %s ==> %d", table, whereClause, result));
            }
            return result;
        }

        public void yieldIfContended() {
            long start = 0;
            if (logEnabled) {
                start = System.currentTimeMillis();
            }
            // A log line appears only when another thread was actually given the lock.
            if (database.yieldIfContendedSafely()) {
                if (logEnabled) {
                    logTiming(start, "yieldTransaction");
                }
            }
        }
    }

    /**
     * Any other stored version leads to onUpgrade or onDowngrade, which both rebuild the tables
     * empty.
     */
    private static final int DATABASE_VERSION = 1;
    // Regex of queries whose plan gets logged; never set, so plans are not explained
    private static String explainPattern;

    /**
     * Single column read from sqlite_master when listing tables to drop.
     */
    private final static String[] columns = { "name" };

    /**
     * True after deleteDatabaseFile and false again after markOpen. Every getter throws while it
     * is true.
     */
    private boolean deleted = false;

    private PreferenceDatabaseHelper(Context context, int uid) {
        // getInstance always passes 0, so the file is "share_prefercence_0.db".
        super(context, "share_prefercence_" + uid + ".db",  null, DATABASE_VERSION);
    }

    public static synchronized PreferenceDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Later calls return this instance and ignore their context argument.
            instance = new PreferenceDatabaseHelper(context, 0);
        }
        return instance;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Builds the wrapper with its constructor, which leaves TimedDatabase's cached instance
        // unchanged.
        resetDatabase(new TimedDatabase(db));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Boolean readOnly = db.isReadOnly();
        // Foreign key enforcement is switched on only for writable connections.
        if (!readOnly) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Defines the single table: an integer primary key plus type, key and value columns.
        db.execSQL("CREATE TABLE share_preference (_id INTEGER PRIMARY KEY,type INT, key TEXT, value TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        resetDatabase(new TimedDatabase(db));
    }

    private void resetDatabase(TimedDatabase db) {
        rebuildTables(db, null);
    }

    public void rebuildTables(TimedDatabase db, User user) {
        SQLiteDatabase database = db.getDatabase();
        // Dropping before onCreate means the result holds just the tables onCreate defines.
        dropAllTables(database);
        onCreate(database);
    }

    private void dropAllTables(SQLiteDatabase db) {
        Cursor c = db.query("sqlite_master", columns, "type='table'", null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String name = c.getString(0);
                // Tables whose names begin with android_ or sqlite_ are left alone, and all others
                // are dropped.
                if (name != null && !name.startsWith("android_") && !name.startsWith("sqlite_")) {
                    db.execSQL("DROP TABLE IF EXISTS " + name);
                }
            }
            c.close();
        }
    }

    public static void prepare(Context context) {

    }

    public void markOpen() {
        // Lets the getters open the database again after a delete.
        deleted = false;
    }

    public static boolean wasDeletedRecently() {
        if (lastDeleteTime == 0) {
            return false;
        }
        long timeFromLastDelete = System.currentTimeMillis() - lastDeleteTime;
        // The window is 60 * 1000 * 1 = 60,000 ms. For example, a delete 45,000 ms ago returns
        // true, while one 61,000 ms ago returns false.
        return timeFromLastDelete < 60 *1000 * 1;
    }

    public static long getDelayMillis() {
        return delayMillis;
    }

    final void deleteDatabaseFile() {
        if (!deleted) {
            // Fetched while deleted is still false. Once the flag is set, getTimedWritableDatabase
            // would throw.
            TimedDatabase db = getTimedWritableDatabase();
            db.beginTransaction();
            deleted = true;
            // No rows change inside this transaction. It only brackets setting the flag and the
            // timestamp.
            lastDeleteTime = System.currentTimeMillis();
            db.endTransaction();
            db.getDatabase().close();
            // Closes the connection first, then removes the file at its path. The boolean result
            // of File.delete is ignored.
            new File(db.getDatabase().getPath()).delete();
        }
    }

    public void deleteDatabaseAsync() {
        // Hands deleteDatabaseFile to a ShareDeleteTask so it runs on an AsyncTask background
        // thread.
        new ShareDeleteTask(this).execute();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Throws instead of delegating, which keeps SQLiteOpenHelper from creating a fresh file
        // after deletion.
        if (deleted) {
            throw new SQLiteException("Database deleted");
        }
        return super.getReadableDatabase();
    }

    public TimedDatabase getTimedReadableDatabase() {
        if (deleted) {
            throw new SQLiteException("Database deleted");
        }
        // Calls super, so it repeats the deleted check rather than relying on the override above.
        return TimedDatabase.getInstance(super.getReadableDatabase());
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (deleted) {
            throw new SQLiteException("Database deleted");
        }
        return super.getWritableDatabase();
    }

    public TimedDatabase getTimedWritableDatabase() {
        if (deleted) {
            throw new SQLiteException("Database deleted");
        }
        return TimedDatabase.getInstance(super.getWritableDatabase());
    }

}
