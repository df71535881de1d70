/*
 * Keeps one SQLiteOpenHelper per application context and builds its schema from EsProvider's table
 * and view statements; any version change drops everything and recreates it empty. All work goes
 * through DatabaseManager objects: each uses the shared writable database, counts the transactions
 * it begins so close() can commit whatever is still open, and logs how long each insert, update,
 * delete or query took. refresh() and deleteDatabaseAsync() empty the data by the same
 * drop-and-create path.
 */
package com.telvitia.creativelocker.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.telvitia.creativelocker.kit.log.TLog;

/**
 * The app's own database, one per process: the wallpapers, themes, plugins, theme_plugin and
 * users tables and the views over them, as EsProvider declares them. EsWTPDBHelper works on it
 * through a DatabaseManager, EsProvider through the timed databases.
 */
public class EsDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "EsDatabaseHelper";
	private static final String DATABASE_NAME = "creativelocker.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Guarded by the synchronized getInstance, and replaced when a different application context
	 * asks for it.
	 */
	private static EsDatabaseHelper instance;

	private final Context appContext;

	private EsDatabaseHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/** The helper of the running application (a new one if the application was created anew). */
	public static synchronized EsDatabaseHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Comparing application contexts, not the caller's context, lets every activity and
		// service of one process share one helper.
		if (instance == null || instance.appContext != appContext) {
			instance = new EsDatabaseHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created before views because the views select from them.
		for (String sql : EsProvider.getTableStatements()) {
			db.execSQL(sql);
		}
		for (String sql : EsProvider.getViewStatements()) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every row instead of migrating it; SQLiteOpenHelper calls this only
		// when the stored version differs from DATABASE_VERSION.
		rebuild(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		rebuild(db);
	}

	/** Drops every table and view of the app and creates them again, empty. */
	private void rebuild(SQLiteDatabase db) {
		// Sorting "type desc" puts the 'view' rows before the 'table' rows, so each view is
		// dropped before the tables it reads from.
		Cursor c = db.query("sqlite_master", new String[] {"type", "name"}, "type=? or type=?",
				new String[] {"view", "table"}, null, null, "type desc");
		try {
			while (c.moveToNext()) {
				String name = c.getString(1);
				// Skips the framework's own tables, such as android_metadata and the sqlite_
				// internal ones, which must not be dropped.
				if (name.startsWith("android_") || name.startsWith("sqlite_")) {
					continue;
				}
				db.execSQL("DROP " + ("view".equals(c.getString(0)) ? "VIEW" : "TABLE") + " IF EXISTS " + name);
			}
		} finally {
			c.close();
		}
		// After the drops, the schema is laid down again exactly as on first creation.
		onCreate(db);
	}

	/** Empties the database: every table and view made again (the work of deleteDatabaseAsync). */
	public void refresh() {
		SQLiteDatabase db = getWritableDatabase();
		// Inside one transaction, the drops and the recreation either all happen or, if an
		// exception is thrown, none of them do.
		db.beginTransaction();
		try {
			rebuild(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Empties the database off the main thread; it may not be empty yet when this returns. */
	public void deleteDatabaseAsync() {
		// The task holds this helper; a caller that must read the empty database right away should
		// call refresh() instead.
		new AreaRefreshTask(this).execute();
	}

	/** A manager of its own, for one unit of work: open, work, close. */
	public DatabaseManager getDatabaseManager() {
		return new DatabaseManager(this);
	}

	/**
	 * Opens the manager before returning it, unlike getDatabaseManager, so it is ready for queries
	 * at once.
	 */
	public DatabaseManager getTimedReadableDatabase() {
		DatabaseManager manager = new DatabaseManager(this);
		manager.open();
		return manager;
	}

	public DatabaseManager getTimedWritableDatabase() {
		// Returns the same kind of manager as the readable variant, because open() always takes
		// the writable database.
		return getTimedReadableDatabase();
	}

	/**
	 * The database for one unit of work: open() before use; close() ends any transaction begun
	 * through this manager and not ended. The connection itself stays open for the process (the
	 * provider's cursors read from it). Each call is logged with the time it took.
	 */
	public static class DatabaseManager {

		private final EsDatabaseHelper helper;
		private SQLiteDatabase database;
		/**
		 * The count of transactions this manager began and has not yet ended; it never goes
		 * negative, because endTransaction returns at zero.
		 */
		private int transactions;

		DatabaseManager(EsDatabaseHelper helper) {
			this.helper = helper;
		}

		public void open() {
			// A second open reuses the same database; calling any work method before open() fails
			// on the null database.
			if (database == null) {
				database = helper.getWritableDatabase();
			}
		}

		public void close() {
			// Each pass commits the innermost open transaction until the count reaches zero, so a
			// caller that forgets endTransaction still has its writes committed.
			while (transactions > 0) {
				endTransaction();
			}
		}

		public void beginTransaction() {
			database.beginTransaction();
			transactions++;
		}

		/** Commits the transaction begun last. */
		public void endTransaction() {
			if (transactions == 0) {
				return;
			}
			transactions--;
			// Success is always marked before ending, so every end made through this manager
			// commits.
			database.setTransactionSuccessful();
			database.endTransaction();
		}

		public long insert(String table, String nullColumnHack, ContentValues values) {
			long start = System.currentTimeMillis();
			// The result is the new rowid, or -1 when SQLiteDatabase.insert fails; both cases are
			// logged the same way.
			long row = database.insert(table, nullColumnHack, values);
			log(start, "insert into " + table + " ==> " + row);
			return row;
		}

		public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
			long start = System.currentTimeMillis();
			int rows = database.update(table, values, whereClause, whereArgs);
			log(start, "update " + table + " with " + whereClause + " ==> " + rows);
			return rows;
		}

		public int delete(String table, String whereClause, String[] whereArgs) {
			long start = System.currentTimeMillis();
			int rows = database.delete(table, whereClause, whereArgs);
			log(start, "delete from " + table + " with " + whereClause + " ==> " + rows);
			return rows;
		}

		public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
				String groupBy, String having, String orderBy) {
			long start = System.currentTimeMillis();
			// The logged time covers only this call; the rows may be read later, as the cursor is
			// walked.
			Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			log(start, "query " + table + " with " + selection);
			return cursor;
		}

		public SQLiteDatabase getDatabase() {
			return database;
		}

		/** The builder's query on the manager's database. */
		public static Cursor queryWithPlan(SQLiteQueryBuilder queryBuilder, DatabaseManager db,
				String[] projection, String selection, String[] selectionArgs, String groupBy,
				String having, String sortOrder, String limit) {
			long start = System.currentTimeMillis();
			// Reads db.database directly, so db must have been opened first.
			Cursor cursor = queryBuilder.query(db.database, projection, selection, selectionArgs, groupBy,
					having, sortOrder, limit);
			log(start, "query " + queryBuilder.getTables() + " with " + selection);
			return cursor;
		}

		private static void log(long start, String what) {
			// Logs a line such as "took 3 ms to insert into themes ==> 12".
			TLog.log(TAG, "took " + (System.currentTimeMillis() - start) + " ms to " + what);
		}
	}
}
