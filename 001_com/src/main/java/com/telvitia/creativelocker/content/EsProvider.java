/*
 * Content provider that serves wallpaper rows and a theme view through fixed content URIs and
 * supplies the CREATE statements for its tables and views. query maps the URI to a table or view
 * with a projection map and runs it on a timed readable database from EsDatabaseHelper. It also
 * attaches the request URI for change notifications. insert adds wallpaper rows and notifies the
 * wallpapers URI, so cursors and loaders watching it reload. getType, delete and update change
 * nothing and return null or 0.
 */
package com.telvitia.creativelocker.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.telvitia.creativelocker.kit.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class EsProvider extends ContentProvider {
	/**
	 * Every matcher entry and public URI is built from this, so it has to equal the authority the
	 * provider is registered under.
	 */
	private static final String authority = "com.telvitia.creativelocker.content.EsProvider";
	private static final String authorityUri = "content://" + authority;
	
	/**
	 * URIs not added below match NO_MATCH, which neither switch handles.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Codes from uriMatcher: 10 reads wallpapers, 11 is the insert path, 20 reads themes.
	 */
	private static final int MATCH_QUERY_WALLPAPERS = 10;
	private static final int MATCH_INSERT_WALLPAPER = 11;
	private static final int MATCH_QUERY_THEMES = 20;
	
	/**
	 * With a projection map set, SQLiteQueryBuilder accepts only requested columns found in the
	 * map, so any column a caller may select must be listed. A null projection selects every
	 * mapped column.
	 */
	private static final Map<String, String> wallpaperProjection;
	private static final Map<String, String> themeProjection;
	/**
	 * Fixed on, so every query and insert writes a log line.
	 */
	private static final boolean logEnabled = true;
	
	static 
	{
		uriMatcher.addURI(authority, "wallpapers", MATCH_QUERY_WALLPAPERS);
		uriMatcher.addURI(authority, "insert_wallpaper", MATCH_INSERT_WALLPAPER);
		uriMatcher.addURI(authority, "themes", MATCH_QUERY_THEMES);
		

		
		//
		// wallpapers projection map.
		//
		
		wallpaperProjection = new HashMap<String, String>();
		wallpaperProjection.put("_id", "_id");
		wallpaperProjection.put("wallpaper_id", "wallpaper_id");
		wallpaperProjection.put("source_url", "source_url");
		wallpaperProjection.put("thumbnail_url", "thumbnail_url");
		wallpaperProjection.put("source_path", "source_path");
		wallpaperProjection.put("thumbnail_path", "thumbnail_path");
		wallpaperProjection.put("width", "width");
		wallpaperProjection.put("height", "height");
		wallpaperProjection.put("desc", "desc");
		wallpaperProjection.put("create_time", "create_time");
		wallpaperProjection.put("in_use", "in_use");
		wallpaperProjection.put("link", "link");
		wallpaperProjection.put("is_random", "is_random");
		//
		// theme view projection map.
		//
		
		themeProjection = new HashMap<String, String>();
		// Keys match the aliases theme_view produces, including the wallpaper_ prefixed ones.
		themeProjection.put("_id", "_id");
		themeProjection.put("theme_id", "theme_id");
		themeProjection.put("name", "name");
		themeProjection.put("en_name", "en_name");
		themeProjection.put("package_name", "package_name");
		themeProjection.put("create_time", "create_time");
		themeProjection.put("update_time", "update_time");
		themeProjection.put("version_name", "version_name");
		themeProjection.put("version_code", "version_code");
		themeProjection.put("min_client_version_code", "min_client_version_code");
		themeProjection.put("is_liked", "is_liked");
		themeProjection.put("desc", "desc");
		themeProjection.put("width", "width");
		themeProjection.put("height", "height");
		themeProjection.put("thumbnail_url", "thumbnail_url");
		themeProjection.put("source_url", "source_url");
		themeProjection.put("thumbnail_path", "thumbnail_path");
		themeProjection.put("source_path", "source_path");
		themeProjection.put("download_url", "download_url");
		themeProjection.put("local_path", "local_path");
		themeProjection.put("wallpaper_id", "wallpaper_id");
		themeProjection.put("wallpaper_source_url", "wallpaper_source_url");
		themeProjection.put("wallpaper_thumbnail_url", "wallpaper_thumbnail_url");
		themeProjection.put("wallpaper_source_path", "wallpaper_source_path");
		themeProjection.put("wallpaper_thumbnail_path", "wallpaper_thumbnail_path");
		themeProjection.put("wallpaper_width", "wallpaper_width");
		themeProjection.put("wallpaper_height", "wallpaper_height");
	}
	
	/**
	 * Builds a new Uri equal to wallpapersUri.
	 */
	public static Uri getWallpapersUri() {
		return wallpapersUri.buildUpon().build();
	}
	
	public static Uri getInsertWallpaperUri() {
		return insertWallpaperUri.buildUpon().build();
	}
	
	public static Uri getThemesUri() {
		return themesUri.buildUpon().build();
	}
	
	/**
	 * These initialize after the static block, but the getters above read them only when called,
	 * after class initialization has finished.
	 */
	public static final Uri wallpapersUri = Uri.parse(authorityUri + "/wallpapers");
	
	public static final Uri themesUri = Uri.parse(authorityUri + "/themes");
	
	/**
	 * Private; other code obtains it through getInsertWallpaperUri.
	 */
	private static final Uri insertWallpaperUri = Uri.parse(authorityUri + "/insert_wallpaper");
	

	
	/**
	 * theme_plugin_view joins each plugin with the theme packages linked to it in theme_plugin.
	 * theme_view joins each theme with its wallpaper by wallpaper_id and renames the wallpaper
	 * columns with a wallpaper_ prefix so they do not clash with the theme's own. Both are left
	 * joins, so a theme with no matching wallpaper still appears with null wallpaper columns. The
	 * views read tables from getTableStatements, so those statements have to run first.
	 */
	protected static String[] getViewStatements() {
		final String statements[] = {
			"CREATE VIEW theme_plugin_view as " + 
			"select plugins.*, tp_alias.theme_package " + 
			" from plugins left join theme_plugin tp_alias " + 
			"on (plugins.package_name = tp_alias.plugin_package);",
			" CREATE VIEW theme_view as " + 
			"select themes._id as _id, themes.theme_id as theme_id," + 
			"themes.name as name," + 
			"themes.en_name as en_name," + 
			"themes.package_name as package_name, " +
			"themes.create_time as create_time," +
			"themes.update_time update_time," +
			"themes.version_name as version_name, " + 
			"themes.version_code as version_code," + 
			"themes.min_client_version_code as min_client_version_code, " +
			"themes.is_liked as is_liked," + 
			"themes.desc as desc," + 
			"themes.width as width," + 
			"themes.height as height," + 
			"themes.thumbnail_url as thumbnail_url, " +
			"themes.source_url as source_url," + 
			"themes.thumbnail_path as thumbnail_path," + 
			"themes.source_path as source_path, " +
			"themes.download_url download_url," + 
			"themes.local_path as local_path, " +
			"w_alias.wallpaper_id wallpaper_id, " + 
			"w_alias.source_url as wallpaper_source_url, " + 
			"w_alias.thumbnail_url as wallpaper_thumbnail_url, " + 
			"w_alias.source_path as wallpaper_source_path," + 
			"w_alias.thumbnail_path as wallpaper_thumbnail_path, " + 
			"w_alias.width as wallpaper_width, " + 
			"w_alias.height as wallpaper_height " + 
			" from themes left join wallpapers w_alias on(themes.wallpaper_id = w_alias.wallpaper_id);"
		};
		
		return statements;
	}
	
	/**
	 * Six tables. wallpapers and themes share wallpaper_id, and theme_plugin links a theme and a
	 * plugin both by id and by package name.
	 */
	protected static String[] getTableStatements() {
		final String statements[] = {
			"CREATE TABLE wallpapers (" +
			"_id INTEGER PRIMARY KEY," +
			"wallpaper_id INT, " +
			"source_url TEXT, " +
			"thumbnail_url TEXT, " +
			"source_path TEXT," + 
			"thumbnail_path TEXT, " +
			"width INT," + 
			"height INT," + 
			"desc INT," + 
			"create_time TEXT," + 
			"in_use INT," +
			"link TEXT," +
			"is_random INT" +
			");",
			"CREATE TABLE themes(" +
			"_id INTEGER PRIMARY KEY," +
			"theme_id INT," + 
			"name TEXT," + 
			"en_name TEXT," + 
			"package_name TEXT," + 
			"create_time TEXT," + 
			"update_time TEXT," +
			"version_name TEXT," + 
			"version_code INT," + 
			"min_client_version_code INT," + 
			"is_liked INT," + 
			"desc TEXT," + 
			"width INT," + 
			"height INT," + 
			"thumbnail_url TEXT," + 
			"source_url TEXT," + 
			"thumbnail_path TEXT," + 
			"source_path TEXT, " +
			"download_url TEXT," + 
			"local_path TEXT," + 
			"wallpaper_id INT" + 
			");",
			"CREATE TABLE plugins(" +
			"_id INTEGER PRIMARY KEY," +
			"plugin_id INT," + 
			"name TEXT," + 
			"type TEXT," + 
			"package_name TEXT," + 
			"create_time TEXT," + 
			"update_time TEXT," +
			"version_name TEXT," + 
			"version_code INT," + 
			"min_client_version_code INT," + 
			"download_url TEXT," + 
			"local_path TEXT" + 
			");",
			"CREATE TABLE theme_plugin(" +
			"_id INTEGER PRIMARY KEY," +
			"theme_id INT," + 
			"plugin_id INT," + 
			"theme_package TEXT," + 
			"plugin_package TEXT" + 
			");",
			"CREATE TABLE users (" +
			"_id INTEGER PRIMARY KEY," +
			"user_id INT," + 
			"name TEXT," + 
			"nick_name TEXT," + 
			"BIRTHDAY TEXT," + 
			"COINTS INT," + 
			"gender TEXT," + 
			"header_url TEXT," + 
			"energy INT," +
			"award_count INT" +
			");",
            "CREATE TABLE theme_like(" +
                    "_id INTEGER PRIMARY KEY," +
                    "theme_id INT," +
                    "package_name TEXT," +
                    "liked INT" +
                    ");"
		};
		return statements;
	}
	
	public static void recreateDatabase(Context context) {
		EsDatabaseHelper helper = EsDatabaseHelper.getInstance(context);
		helper.deleteDatabaseAsync();
	}
	

	
	@Override
	public boolean onCreate() {
		// Nothing to prepare; each call reaches the database through EsDatabaseHelper.getInstance.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		String []args = selectionArgs;
		String sel = selection;
		log("ESProvider query ....:" + uri);
		final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// Only the wallpapers and themes codes configure the builder.
		switch (uriMatcher.match(uri)) {
			case MATCH_QUERY_WALLPAPERS:
				queryBuilder.setTables("wallpapers");
				queryBuilder.setProjectionMap(wallpaperProjection);
				// The caller's selection and arguments are replaced, so a wallpaper query returns
				// only rows with is_random 0 whatever filter was passed.
				args = new String[]{"0"};
				sel = "is_random=?";
				
				break;
			case MATCH_QUERY_THEMES:
				queryBuilder.setTables("theme_view");
				queryBuilder.setProjectionMap(themeProjection);
				// Theme queries keep the caller's selection and arguments.
				break;
		}
		
		cursor = EsDatabaseHelper.DatabaseManager.queryWithPlan(queryBuilder,
			EsDatabaseHelper.getInstance(getContext()).getTimedReadableDatabase(),
			projection, sel, args, null, null, sortOrder, null);
		// Registering the request URI lets a notifyChange on it, such as the one insert sends for
		// wallpapers, reach cursors built here.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		log("ESProvider insert ....:" + uri);
		switch (uriMatcher.match(uri)) {
		case MATCH_INSERT_WALLPAPER:
			// Values go in as given; the new row id is not used and null is returned.
			EsDatabaseHelper.getInstance(getContext()).getTimedWritableDatabase().insert("wallpapers", null, values);
			// Notifies wallpapersUri rather than the insert URI, because that is the URI query
			// attaches to wallpaper cursors.
			getContext().getContentResolver().notifyChange(wallpapersUri, null);
			break;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
	/**
	 * Tags each message with the provider name.
	 */
	private static void log(String msg) {
		if (logEnabled) {
			TLog.log("EsProvider" ,msg);
		}
	}
}
