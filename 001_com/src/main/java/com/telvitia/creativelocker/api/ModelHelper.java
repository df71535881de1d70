/*
 * Wraps one SQLite database of three tables behind static methods. Each table has a pair of
 * helpers that turn a model into column values and a cursor row back into a model, so every column
 * name appears in both helpers and in onCreate. db() opens the database on first use and shares it
 * from then on. The methods that take a handler queue on one single-thread executor, so they run
 * one after another in the order they are called. Alongside the tables it keeps an in-memory map
 * of feed items by id, capped at 500, for getPins and setPins. Every read marks its models local,
 * and wallpapers also get their in-use flag from the current wallpaper setting.
 */
package com.telvitia.creativelocker.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.BaseImage;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.robospice.AsyncDBResponseHandler;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local database of what is on this device: wallpaper albums, the wallpapers unpacked on the
 * SD card (each in its own directory, filed under an album: -1 loved, -2 favourites, or a
 * downloaded album's id) and the installed lock-screen themes (one row per package).
 * <p>
 * The plain methods run on the calling thread; the ones taking a handler run on one worker thread
 * and report through the handler. All SQL takes its values as arguments.
 */
public class ModelHelper {

	private static final String DB_NAME = "models.db";
	/**
	 * Raising this drops and recreates all three tables through onUpgrade.
	 */
	private static final int DB_VERSION = 1;

	private static final String T_ALBUMS = "albums";
	private static final String T_WALLPAPERS = "wallpapers";
	private static final String T_THEMES = "themes";

	/**
	 * Feed items kept by id so a feed can be rebuilt from its ids; the oldest drop out first.
	 */
	private static final int MAX_PINS = 500;
	/**
	 * The true flag puts the map in access order, so a get also counts as use. Once the map passes
	 * 500 entries, the put that went over drops the entry least recently put or read.
	 */
	private static final Map<Long, BaseImage> pins = new LinkedHashMap<Long, BaseImage>(64, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Long, BaseImage> eldest) {
			return size() > MAX_PINS;
		}
	};

	/**
	 * One thread only: database tasks never run at the same time, and a slow task holds up the
	 * tasks queued behind it.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Created on the first db() call.
	 */
	private static DBHelper dbHelper;

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Album rows take their id from the album itself, because albumValues puts it.
			db.execSQL("CREATE TABLE " + T_ALBUMS + " ("
					+ "id INTEGER PRIMARY KEY, name TEXT, en_name TEXT, description TEXT, url TEXT,"
					+ " thumbnail TEXT, count INTEGER DEFAULT 0, size TEXT,"
					+ " download_count INTEGER DEFAULT 0, time INTEGER DEFAULT 0, file_path TEXT)");
			// Wallpapers saved without an id (crops) get one below 0 (addWallpaper).
			db.execSQL("CREATE TABLE " + T_WALLPAPERS + " ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, preview TEXT,"
					+ " thumbnail TEXT, width INTEGER DEFAULT 0, height INTEGER DEFAULT 0,"
					+ " ctg_id INTEGER DEFAULT 0, album_id INTEGER DEFAULT 0, time INTEGER DEFAULT 0,"
					+ " file_path TEXT, boutique INTEGER DEFAULT 0, most_pop INTEGER DEFAULT 0)");
			// Matches the album pages, which filter on album_id and sort by time.
			db.execSQL("CREATE INDEX wallpapers_album ON " + T_WALLPAPERS + " (album_id, time)");
			// package_name is the key, so CONFLICT_REPLACE and updates work per package; id is a
			// plain column.
			db.execSQL("CREATE TABLE " + T_THEMES + " ("
					+ "package_name TEXT PRIMARY KEY, id INTEGER DEFAULT 0, name TEXT, en_name TEXT,"
					+ " version_code INTEGER DEFAULT 0, version_name TEXT,"
					+ " match_version INTEGER DEFAULT 0, time INTEGER DEFAULT 0,"
					+ " width INTEGER DEFAULT 0, height INTEGER DEFAULT 0, ctg_id INTEGER DEFAULT 0,"
					+ " url TEXT, preview TEXT, thumbnail TEXT, free INTEGER DEFAULT 1,"
					+ " boutique INTEGER DEFAULT 0, most_pop INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Everything here can be found again on the SD card (RestoreDBService), so an old
			// schema is dropped and rebuilt.
			db.execSQL("DROP TABLE IF EXISTS " + T_ALBUMS);
			db.execSQL("DROP TABLE IF EXISTS " + T_WALLPAPERS);
			db.execSQL("DROP TABLE IF EXISTS " + T_THEMES);
			onCreate(db);
		}
	}

	private static synchronized SQLiteDatabase db() {
		if (dbHelper == null) {
			// getApplicationContext ties the long-lived helper to the application and not to a
			// component.
			dbHelper = new DBHelper(Application.context().getApplicationContext());
		}
		// The first call creates the tables (onCreate) or upgrades an older file; later calls
		// return the database that is already open.
		return dbHelper.getWritableDatabase();
	}

	// ------------------------------------------------------------------ albums

	/**
	 * Stores a downloaded album, replacing any row with its id.
	 */
	public static void addAlbum(Album album) {
		// CONFLICT_REPLACE deletes the old row and inserts the new one, so every column comes from
		// albumValues.
		db().insertWithOnConflict(T_ALBUMS, null, albumValues(album), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Inserts the album, or when its id is already stored, updates the stored row with the given
	 * fields (repeat runs of the first-run setup leave one row per album).
	 */
	public static void addOrUpdateAlbum(Album album) {
		SQLiteDatabase db = db();
		ContentValues values = albumValues(album);
		// Updates first; 0 rows changed means the id is new, and only then is the album inserted.
		int rows = db.update(T_ALBUMS, values, "id=?", new String[]{String.valueOf(album.getId())});
		if (rows == 0) {
			db.insert(T_ALBUMS, null, values);
		}
	}

	/**
	 * True when the album is stored and the directory it was unpacked into is still there.
	 */
	public static boolean checkAlbumExist(Album album) {
		if (album == null || album.getId() == null) {
			return false;
		}
		Album stored = selectAlbumById(album.getId());
		if (stored == null) {
			return false;
		}
		// An album with no file path counts as present. Example: a stored path whose directory was
		// deleted gives false, a missing row gives false, and an empty path gives true.
		return TextUtils.isEmpty(stored.getFilePath()) || new File(stored.getFilePath()).isDirectory();
	}

	public static Album selectAlbumById(Long id) {
		// String.valueOf turns a null id into "null", which matches no integer id, so the result
		// is null.
		Cursor cursor = db().query(T_ALBUMS, null, "id=?", new String[]{String.valueOf(id)},
				null, null, null);
		try {
			return cursor.moveToFirst() ? readAlbum(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * All albums, newest first.
	 */
	public static List<Album> selectAllAlbum() {
		List<Album> albums = new ArrayList<Album>();
		// Albums with the same time come out in ascending id order.
		Cursor cursor = db().query(T_ALBUMS, null, null, null, null, null, "time DESC, id ASC");
		try {
			while (cursor.moveToNext()) {
				albums.add(readAlbum(cursor));
			}
		} finally {
			cursor.close();
		}
		return albums;
	}

	private static ContentValues albumValues(Album album) {
		ContentValues values = new ContentValues();
		values.put("id", album.getId());
		values.put("name", album.getName());
		values.put("en_name", album.getEnName());
		values.put("description", album.getDesc());
		values.put("url", album.getUrl());
		values.put("thumbnail", album.getThumbnail());
		values.put("count", album.getCount());
		values.put("size", album.getSize());
		values.put("download_count", album.getDownloadCount());
		// A time of 0 or below is stored as the current time in milliseconds.
		values.put("time", album.getTime() > 0 ? album.getTime() : System.currentTimeMillis());
		values.put("file_path", album.getFilePath());
		return values;
	}

	private static Album readAlbum(Cursor c) {
		Album album = new Album();
		// getColumnIndexOrThrow throws for a missing column; the queries select every column, so
		// all of them are present.
		album.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		album.setName(c.getString(c.getColumnIndexOrThrow("name")));
		album.setEnName(c.getString(c.getColumnIndexOrThrow("en_name")));
		album.setDesc(c.getString(c.getColumnIndexOrThrow("description")));
		album.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
		album.setThumbnail(c.getString(c.getColumnIndexOrThrow("thumbnail")));
		album.setCount(c.getInt(c.getColumnIndexOrThrow("count")));
		album.setSize(c.getString(c.getColumnIndexOrThrow("size")));
		album.setDownloadCount(c.getLong(c.getColumnIndexOrThrow("download_count")));
		album.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
		album.setFilePath(c.getString(c.getColumnIndexOrThrow("file_path")));
		return album;
	}

	// ------------------------------------------------------------------ wallpapers

	/**
	 * Stores a wallpaper, replacing any row with its id. A wallpaper without an id (a cropped copy)
	 * gets a new one below 0 and every stored id, so never a server wallpaper's; it is set on the object.
	 */
	public static synchronized void addWallpaper(Wallpaper wallpaper) {
		if (wallpaper.getId() == null) {
			// Example: stored ids 5, 12 and -3 give min(0, -3) - 1 = -4, while stored ids 5 and 12
			// alone give min(0, 5) - 1 = -1. The method is synchronized so that two calls cannot
			// pick the same id.
			wallpaper.setId(Math.min(0, DatabaseUtils.longForQuery(db(), "SELECT MIN(id) FROM " + T_WALLPAPERS, null)) - 1);
		}
		// The id set above is the one written to the row, so the object and the row agree.
		db().insertWithOnConflict(T_WALLPAPERS, null, wallpaperValues(wallpaper), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static Wallpaper selectWallpaperById(Long id) {
		// A null id returns null without running a query.
		if (id == null) {
			return null;
		}
		Cursor cursor = db().query(T_WALLPAPERS, null, "id=?", new String[]{String.valueOf(id)},
				null, null, null);
		try {
			// Reads the current wallpaper setting so this single row gets its in-use flag.
			return cursor.moveToFirst() ? readWallpaper(cursor, SettingUtils.getCurWallpaper()) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Every wallpaper filed under the album, newest first.
	 */
	public static List<Wallpaper> selectWallpaperByAlbum(Long albumId) {
		// Not paged: returns every row of the album.
		return queryWallpapers("album_id=?", new String[]{String.valueOf(albumId)}, null);
	}

	public static List<Wallpaper> selectAllWallpapers() {
		return queryWallpapers(null, null, null);
	}

	/**
	 * Reads one page (PDevice.getPageSize() rows from offset) of an album's wallpapers, newest
	 * first, and reports it with the album's total.
	 */
	public static void getWallpaperList(final int offset, final long albumId,
			final AsyncDBResponseHandler handler) {
		runAsync(handler, new DBTask() {
			@Override
			public void run() {
				String[] args = new String[]{String.valueOf(albumId)};
				// The total counts the whole album, not only this page.
				long total = DatabaseUtils.queryNumEntries(db(), T_WALLPAPERS, "album_id=?", args);
				// SQLite reads "offset,count" as LIMIT offset, count. Example: offset 20 with a
				// page size of 20 gives "20,20", which is rows 21 to 40.
				ArrayList<Wallpaper> page = queryWallpapers("album_id=?", args,
						offset + "," + PDevice.getPageSize());
				handler.sendSuccessMessage(page, total);
			}
		});
	}

	/**
	 * Removes the wallpaper's row and its directory on the SD card, so a later restore does not
	 * bring it back. onSuccess gets the removed wallpaper and the number of rows deleted.
	 */
	public static void deleteWallpaper(final Wallpaper wallpaper, final AsyncDBResponseHandler handler) {
		runAsync(handler, new DBTask() {
			@Override
			public void run() {
				// rows is 0 when the id was not stored; the directory below is removed either way.
				int rows = db().delete(T_WALLPAPERS, "id=?", new String[]{String.valueOf(wallpaper.getId())});
				if (!TextUtils.isEmpty(wallpaper.getFilePath())) {
					// Only runs when a path is stored, and then the whole directory tree is
					// removed.
					deleteRecursively(new File(wallpaper.getFilePath()));
				}
				// The handler gets a one-item list holding the very object passed in, plus the
				// count of deleted rows.
				ArrayList<Wallpaper> removed = new ArrayList<Wallpaper>();
				removed.add(wallpaper);
				handler.sendSuccessMessage(removed, rows);
			}
		});
	}

	/**
	 * Sends one page of an album's wallpapers to a list handler; nextIndex is the offset of the
	 * page after it.
	 */
	public static void loadLocalWallpapers(final int offset, final long albumId,
			final PinterestResponseHandler handler) {
		// Does not go through runAsync, so the list handler gets only the list, with no start or
		// finish message.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<Wallpaper> page = queryWallpapers("album_id=?", new String[]{String.valueOf(albumId)},
							offset + "," + PDevice.getPageSize());
					// Example: offset 20 with 7 rows read gives nextIndex 27, and an empty page
					// leaves nextIndex at offset.
					handler.sendListMessage(page, offset + page.size());
				} catch (RuntimeException e) {
					e.printStackTrace();
					// On failure it sends an empty page with nextIndex unchanged, as if the album
					// ended there.
					handler.sendListMessage(new ArrayList<Wallpaper>(), offset);
				}
			}
		});
	}

	/**
	 * Shared by the album, all-wallpaper and paged reads; a null limit reads every matching row.
	 */
	private static ArrayList<Wallpaper> queryWallpapers(String selection, String[] args, String limit) {
		ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
		// Read once per query and shared by every row.
		String current = SettingUtils.getCurWallpaper();
		// Newest first; rows with equal times put the higher id first.
		Cursor cursor = db().query(T_WALLPAPERS, null, selection, args, null, null,
				"time DESC, id DESC", limit);
		try {
			while (cursor.moveToNext()) {
				wallpapers.add(readWallpaper(cursor, current));
			}
		} finally {
			cursor.close();
		}
		return wallpapers;
	}

	private static ContentValues wallpaperValues(Wallpaper w) {
		ContentValues values = new ContentValues();
		values.put("id", w.getId());
		values.put("name", w.getName());
		values.put("url", w.getUrl());
		values.put("preview", w.getPreview());
		values.put("thumbnail", w.getThumbnail());
		// Null numbers are stored as 0 and a null time as the current time, so every numeric
		// column holds a value.
		values.put("width", w.getWidth() == null ? 0 : w.getWidth());
		values.put("height", w.getHeight() == null ? 0 : w.getHeight());
		values.put("ctg_id", w.getCtgId() == null ? 0 : w.getCtgId());
		values.put("album_id", w.getAlbumId() == null ? 0 : w.getAlbumId());
		values.put("time", w.getTime() == null ? System.currentTimeMillis() : w.getTime());
		values.put("file_path", w.getFilePath());
		values.put("boutique", w.isBoutique() ? 1 : 0);
		values.put("most_pop", w.isMostPop() ? 1 : 0);
		return values;
	}

	/**
	 * A stored wallpaper is local; it is in use when the current wallpaper file lies in its
	 * directory.
	 */
	private static Wallpaper readWallpaper(Cursor c, String currentWallpaper) {
		Wallpaper w = new Wallpaper();
		w.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		w.setName(c.getString(c.getColumnIndexOrThrow("name")));
		w.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
		w.setPreview(c.getString(c.getColumnIndexOrThrow("preview")));
		w.setThumbnail(c.getString(c.getColumnIndexOrThrow("thumbnail")));
		w.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
		w.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
		w.setCtgId(c.getInt(c.getColumnIndexOrThrow("ctg_id")));
		w.setAlbumId(c.getInt(c.getColumnIndexOrThrow("album_id")));
		w.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
		w.setFilePath(c.getString(c.getColumnIndexOrThrow("file_path")));
		// Only 1 reads as true, matching the 1 or 0 that wallpaperValues writes.
		w.setBoutique(c.getInt(c.getColumnIndexOrThrow("boutique")) == 1);
		w.setMostPop(c.getInt(c.getColumnIndexOrThrow("most_pop")) == 1);
		w.setLocal(true);
		// Example: the directory "/sd/w/12/" is stripped to "/sd/w/12" and tested as the prefix
		// "/sd/w/12/", and the added separator keeps "/sd/w/123/a.jpg" from matching. A null or
		// empty path is never in use.
		String dir = stripSeparator(w.getFilePath());
		w.setUse(currentWallpaper != null && !TextUtils.isEmpty(dir)
				&& currentWallpaper.startsWith(dir + File.separator));
		return w;
	}

	// ------------------------------------------------------------------ themes

	/**
	 * Stores an installed theme, replacing the row of the same package.
	 */
	public static void addTheme(Theme theme) {
		// Rows are keyed by package, so a theme without a package name is skipped.
		if (theme == null || TextUtils.isEmpty(theme.getPackageName())) {
			return;
		}
		db().insertWithOnConflict(T_THEMES, null, themeValues(theme), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Rewrites the row of the theme's package (after the package was replaced); a package not yet
	 * stored is added.
	 */
	public static void updateTheme(Theme theme) {
		if (theme == null || TextUtils.isEmpty(theme.getPackageName())) {
			return;
		}
		SQLiteDatabase db = db();
		ContentValues values = themeValues(theme);
		// Updates by package first and inserts only when no row changed.
		int rows = db.update(T_THEMES, values, "package_name=?", new String[]{theme.getPackageName()});
		if (rows == 0) {
			db.insert(T_THEMES, null, values);
		}
	}

	public static void deleteThemeByPackage(String packageName) {
		if (packageName == null) {
			return;
		}
		// A package with no row deletes nothing.
		db().delete(T_THEMES, "package_name=?", new String[]{packageName});
	}

	public static Theme selectThemeByPackage(String packageName) {
		if (packageName == null) {
			return null;
		}
		Cursor cursor = db().query(T_THEMES, null, "package_name=?", new String[]{packageName},
				null, null, null);
		try {
			return cursor.moveToFirst() ? readTheme(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads one page (PDevice.getPageSize() rows from offset) of the installed themes, newest
	 * first, and reports it with the number of themes.
	 */
	public static void getThemeList(final int offset, final AsyncDBResponseHandler handler) {
		runAsync(handler, new DBTask() {
			@Override
			public void run() {
				// The total counts every installed theme, not only this page.
				long total = DatabaseUtils.queryNumEntries(db(), T_THEMES);
				handler.sendSuccessMessage(queryThemes(offset + "," + PDevice.getPageSize()), total);
			}
		});
	}

	/**
	 * Sends one page of the installed themes to a list handler; nextIndex is the offset of the page
	 * after it.
	 */
	public static void loadLocalThemes(final int offset, final PinterestResponseHandler handler) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<Theme> page = queryThemes(offset + "," + PDevice.getPageSize());
					// nextIndex is offset plus the number of rows read, as in loadLocalWallpapers.
					handler.sendListMessage(page, offset + page.size());
				} catch (RuntimeException e) {
					e.printStackTrace();
					// On failure it sends an empty page with nextIndex left at offset.
					handler.sendListMessage(new ArrayList<Theme>(), offset);
				}
			}
		});
	}

	private static ArrayList<Theme> queryThemes(String limit) {
		ArrayList<Theme> themes = new ArrayList<Theme>();
		// Newest first; rows with equal times are ordered by package name.
		Cursor cursor = db().query(T_THEMES, null, null, null, null, null, "time DESC, package_name ASC", limit);
		try {
			while (cursor.moveToNext()) {
				themes.add(readTheme(cursor));
			}
		} finally {
			cursor.close();
		}
		return themes;
	}

	private static ContentValues themeValues(Theme t) {
		ContentValues values = new ContentValues();
		values.put("package_name", t.getPackageName());
		// A null id, version or size is stored as 0 and a null time as the current time; ctg_id is
		// stored as given.
		values.put("id", t.getId() == null ? 0L : t.getId());
		values.put("name", t.getName());
		values.put("en_name", t.getEnName());
		values.put("version_code", t.getVersionCode() == null ? 0 : t.getVersionCode());
		values.put("version_name", t.getVersionName());
		values.put("match_version", t.getMatchVersion() == null ? 0 : t.getMatchVersion());
		values.put("time", t.getTime() == null ? System.currentTimeMillis() : t.getTime());
		values.put("width", t.getWidth() == null ? 0 : t.getWidth());
		values.put("height", t.getHeight() == null ? 0 : t.getHeight());
		values.put("ctg_id", t.getCtgId());
		values.put("url", t.getUrl());
		values.put("preview", t.getPreview());
		values.put("thumbnail", t.getThumbnail());
		values.put("free", t.isFree() ? 1 : 0);
		values.put("boutique", t.isBoutique() ? 1 : 0);
		values.put("most_pop", t.isMostPop() ? 1 : 0);
		return values;
	}

	/**
	 * Every boxed number is set, so a stored theme can be parcelled.
	 */
	private static Theme readTheme(Cursor c) {
		Theme t = new Theme();
		t.setPackageName(c.getString(c.getColumnIndexOrThrow("package_name")));
		t.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		t.setName(c.getString(c.getColumnIndexOrThrow("name")));
		t.setEnName(c.getString(c.getColumnIndexOrThrow("en_name")));
		t.setVersionCode(c.getInt(c.getColumnIndexOrThrow("version_code")));
		t.setVersionName(c.getString(c.getColumnIndexOrThrow("version_name")));
		t.setMatchVersion(c.getInt(c.getColumnIndexOrThrow("match_version")));
		t.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
		t.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
		t.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
		t.setCtgId(c.getInt(c.getColumnIndexOrThrow("ctg_id")));
		t.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
		t.setPreview(c.getString(c.getColumnIndexOrThrow("preview")));
		t.setThumbnail(c.getString(c.getColumnIndexOrThrow("thumbnail")));
		// Flags read as true only for 1, matching the 1 or 0 that themeValues writes.
		t.setFree(c.getInt(c.getColumnIndexOrThrow("free")) == 1);
		t.setBoutique(c.getInt(c.getColumnIndexOrThrow("boutique")) == 1);
		t.setMostPop(c.getInt(c.getColumnIndexOrThrow("most_pop")) == 1);
		t.setLocal(true);
		return t;
	}

	// ------------------------------------------------------------------ feed items

	/**
	 * The kept feed items for the given ids, in the order of the ids; ids no longer kept are
	 * skipped. Ids may be numbers or their text.
	 */
	public static List getPins(List ids) {
		// A fresh list on every call, and empty when ids is null.
		List<BaseImage> items = new ArrayList<BaseImage>();
		if (ids == null) {
			return items;
		}
		// Locked because the access-ordered map changes on get as well as on put.
		synchronized (pins) {
			for (Object id : ids) {
				if (id == null) {
					continue;
				}
				BaseImage item;
				try {
					// Example: 42L and "42" both find id 42, while "42.0" or "abc" throw
					// NumberFormatException and are skipped.
					item = pins.get(Long.valueOf(String.valueOf(id)));
				} catch (NumberFormatException e) {
					continue;
				}
				if (item != null) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Keeps the feed items (themes or wallpapers) by id, so getPins can give them back.
	 */
	public static void setPins(List items) {
		if (items == null) {
			return;
		}
		synchronized (pins) {
			for (Object item : items) {
				// Items that are not BaseImages or have no id are ignored; putting an id again
				// replaces its item and makes it the newest.
				if (item instanceof BaseImage && ((BaseImage) item).getId() != null) {
					pins.put(((BaseImage) item).getId(), (BaseImage) item);
				}
			}
		}
	}

	// ------------------------------------------------------------------ helpers

	private interface DBTask {
		void run();
	}

	/**
	 * Runs the task on the worker thread between onStart and onFinish; an exception becomes
	 * onFailure.
	 */
	private static void runAsync(final AsyncDBResponseHandler handler, final DBTask task) {
		// Queued behind any earlier task on the worker; the handler methods are called from the
		// worker thread.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// sendStartMessage always comes before the task, and sendFinishMessage comes after
				// it whether the task succeeds or fails.
				handler.sendStartMessage();
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
					handler.sendFailureMessage(e);
				} finally {
					handler.sendFinishMessage();
				}
			}
		});
	}

	private static String stripSeparator(String path) {
		if (path == null) {
			return null;
		}
		String p = path;
		// Stops at one character, so "/" stays "/". Example: "/sd/w//" becomes "/sd/w".
		while (p.length() > 1 && p.endsWith(File.separator)) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	private static void deleteRecursively(File file) {
		// listFiles gives null for a plain file or a path that does not exist, so the recursion
		// ends at files.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		// Runs after the children, since File.delete only removes an empty directory.
		file.delete();
	}
}
