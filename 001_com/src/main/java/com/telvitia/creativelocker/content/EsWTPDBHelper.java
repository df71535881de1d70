/*
 * Maps wallpapers, themes, plugins, theme-to-plugin links and users between model objects and
 * SQLite tables, through a DatabaseManager taken from EsDatabaseHelper. Write methods build
 * ContentValues from model getters and pass them to insert, update or delete. Read methods query
 * with a fixed column array and copy cursor columns by position into new model objects. The
 * manager is fetched lazily by ensureOpen, and open() must run before any other call. Every read
 * method catches exceptions, prints them and falls back to an empty list, null, zero or false, and
 * it always closes its cursor in a finally block; write methods let exceptions propagate.
 */
package com.telvitia.creativelocker.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class EsWTPDBHelper {
    private static final String TAG = EsWTPDBHelper.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * readWallpaper reads these by index, 0 through 11, so reordering or inserting an entry here
     * shifts every field it fills. Index 9, in_use, becomes the featured flag, and index 11,
     * is_random, becomes the recommended flag.
     */
    private static final String[] WALLPAPER_COLUMNS = {
            "wallpaper_id",
            "source_url",
            "thumbnail_url",
            "source_path",
            "thumbnail_path",
            "width",
            "height",
            "desc",
            "create_time",
            "in_use",
            "link",
            "is_random"
    };

    /**
     * getTheme reads these by position, 0 through 19, so the order here must match the indexes
     * used there. The trailing comma after the last entry is legal Java and adds no element.
     */
    private static final String[] THEME_COLUMNS = {
            "theme_id",
            "name",
            "en_name",
            "package_name",
            "create_time",
            "update_time",
            "version_name",
            "version_code",
            "min_client_version_code",
            "is_liked",
            "desc",
            "download_url",
            "local_path",
            "wallpaper_id",
            "thumbnail_url",
            "source_url",
            "thumbnail_path",
            "source_path",
            "width",
            "height",
    };

    /**
     * The plugin readers read positions 0 through 7 by index. This array is also used to query
     * theme_plugin_view, so the view must expose these same column names.
     */
    private static final String[] PLUGIN_COLUMNS = {
            "plugin_id",
            "name",
            "package_name",
            "create_time",
            "update_time",
            "version_name",
            "version_code",
            "min_client_version_code",
            "download_url",
            "local_path"
    };

    /**
     * getUser reads these by index, 0 through 8. Column names such as coints must match the users
     * table exactly as spelled.
     */
    private static final String[] USER_COLUMNS = {
            "user_id",
            "name",
            "nick_name",
            "birthday",
            "coints",
            "gender",
            "header_url",
            "energy",
            "award_count",
    };

    /**
     * Kept so that ensureOpen can look up the shared database helper later and so that getContext
     * can hand it back.
     */
    private Context context;

    /**
     * Stays null until ensureOpen runs; every data method uses it without a null check.
     */
    private EsDatabaseHelper.DatabaseManager dbManager;

    public EsWTPDBHelper(Context context) {
        this.context = context;
        dbManager = null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fetches the manager only once; later calls reuse the same instance. It does not open the
     * database, so open() is still needed before queries.
     */
    public void ensureOpen() {
        if (dbManager == null)
            dbManager = EsDatabaseHelper.getInstance(context).getDatabaseManager();
    }

    /**
     * Call this before any read, write or transaction method, because those dereference dbManager
     * directly.
     */
    public void open() {
        ensureOpen();
        dbManager.open();
    }

    /**
     * Needs a prior open(); with dbManager still null this throws a NullPointerException. Pair it
     * with endTransaction.
     */
    public void beginTransaction() {
        dbManager.beginTransaction();
    }


    /**
     * Does nothing if open() or ensureOpen() was never called, because the manager was never
     * fetched.
     */
    public void close() {
        if (dbManager != null)
            dbManager.close();
    }

    public void endTransaction() {
        dbManager.endTransaction();
    }

    /**
     * The preview URL is stored in source_path and the detail URL in thumbnail_path, and
     * readWallpaper reads them back from the same slots. Both booleans are stored as 1 or 0 so
     * that queries can match them with the strings "1" and "0".
     */
    public void insertWallpaper(Wallpaper wallpaper) {
        logDebug("insert new wallpaper url:" + wallpaper.getDownloadUrl());
        ContentValues values = new ContentValues();
        values.put("wallpaper_id", wallpaper.getId());
        values.put("source_url", wallpaper.getDownloadUrl());
        values.put("thumbnail_url", wallpaper.getThumbUrl());
        values.put("source_path", wallpaper.getPreviewUrl());
        values.put("thumbnail_path", wallpaper.getDetailUrl());
        values.put("width", wallpaper.getWidth());
        values.put("height", wallpaper.getHeight());
        values.put("desc", wallpaper.getDescription());
        values.put("in_use", wallpaper.isFeatured() ? 1 : 0);
        values.put("create_time", wallpaper.getCreateTime());
        values.put("link", wallpaper.getThirdpartLinks());
        values.put("is_random", wallpaper.isRecommended() ? 1 : 0);
        // A null second argument means no null-column hack. The values always contain columns, so
        // the row is never empty.
        dbManager.insert("wallpapers", null, values);
    }

    /**
     * Rewrites every column, including wallpaper_id, on the row whose id matches. If no row has
     * that id, nothing is written; this method never inserts.
     */
    public void updateWallpaper(Wallpaper wallpaper) {
        logDebug("update wallpaper url:" + wallpaper.getDownloadUrl());
        ContentValues values = new ContentValues();
        values.put("wallpaper_id", wallpaper.getId());
        values.put("source_url", wallpaper.getDownloadUrl());
        values.put("thumbnail_url", wallpaper.getThumbUrl());
        values.put("source_path", wallpaper.getPreviewUrl());
        values.put("thumbnail_path", wallpaper.getDetailUrl());
        values.put("width", wallpaper.getWidth());
        values.put("height", wallpaper.getHeight());
        values.put("desc", wallpaper.getDescription());
        values.put("in_use", wallpaper.isFeatured() ? 1 : 0);
        values.put("create_time", wallpaper.getCreateTime());
        values.put("link", wallpaper.getThirdpartLinks());
        values.put("is_random", wallpaper.isRecommended() ? 1 : 0);
        dbManager.update("wallpapers", values, "wallpaper_id=?", new String[]{String.valueOf(wallpaper.getId())});
    }

    public void deleteWallpaper(int id) {
        dbManager.delete("wallpapers", "wallpaper_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row with that exact source URL, which may be more than one wallpaper.
     */
    public void deleteWallpaperBySourceUrl(String url) {
        dbManager.delete("wallpapers", "source_url=?", new String[]{url});
    }

    /**
     * Clears all recommended (is_random = 1) wallpapers at once, leaving the non-random rows
     * untouched.
     */
    public void deleteRandomWallpapers() {
        dbManager.delete("wallpapers", "is_random=?", new String[]{"1"});
    }

    /**
     * An empty result skips the do-while because moveToFirst returns false, so the caller gets an
     * empty list, not null. If reading fails partway, the rows already added are still returned.
     */
    public ArrayList<Wallpaper> getRandomWallpapers() {
        ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
        Cursor cursor = null;

        try {
            cursor = dbManager.query("wallpapers", WALLPAPER_COLUMNS, "is_random=?",
                    new String[]{"1"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Wallpaper wallpaper = readWallpaper(cursor);
                    wallpapers.add(wallpaper);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return wallpapers;
    }

    /**
     * Selects only non-random rows that are marked in use. A row with is_random = 1 and in_use = 1
     * is excluded.
     */
    public ArrayList<Wallpaper> getInUseWallpapers() {
        ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
        Cursor cursor = null;
        try {
            cursor = dbManager.query("wallpapers", WALLPAPER_COLUMNS,
                    "is_random=? and in_use=?",
                    new String[]{"0", "1"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Wallpaper wallpaper = readWallpaper(cursor);
                    wallpapers.add(wallpaper);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return wallpapers;
    }

    /**
     * The cursor must already sit on a row and must have been queried with WALLPAPER_COLUMNS,
     * because each field is read by its position in that array.
     */
    private Wallpaper readWallpaper(Cursor cursor) {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(cursor.getInt(0));
        wallpaper.setDownloadUrl(cursor.getString(1));
        wallpaper.setThumbUrl(cursor.getString(2));
        wallpaper.setPreviewUrl(cursor.getString(3));
        wallpaper.setDetailUrl(cursor.getString(4));
        wallpaper.setWidth(cursor.getInt(5));
        wallpaper.setHeight(cursor.getInt(6));
        wallpaper.setDescription(cursor.getString(7));
        wallpaper.setCreateTime(cursor.getLong(8));
        wallpaper.setFeatured(cursor.getInt(9) == 1);
        wallpaper.setThirdpartLinks(cursor.getString(10));
        wallpaper.setRecommended(cursor.getInt(11) == 1);
        return wallpaper;
    }

    /**
     * Returns null when no row matches or the query throws. If several rows share the id, only the
     * first is read.
     */
    public Wallpaper getWallpaper(int id) {
        Wallpaper wallpaper = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("wallpapers", WALLPAPER_COLUMNS,
                    "wallpaper_id=?", new String[]{String.valueOf(id)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                wallpaper = readWallpaper(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return wallpaper;
    }

    /**
     * Counts non-random, in-use wallpapers by fetching the matching rows and taking the cursor's
     * row count. Only a positive notID is excluded: with notID = 5, a row with id 5 is left out of
     * the count; with notID = 0 or -3, the unfiltered branch runs and every in-use row counts,
     * including one with that id.
     */
    public int countOtherInUseWallpapers(int notID) {
        Cursor cursor = null;
        int count = 0;
        try {
            if (notID > 0) {
                cursor = dbManager.query("wallpapers", WALLPAPER_COLUMNS,
                        "in_use=? and is_random=? and wallpaper_id != ?",
                        new String[]{"1", "0", String.valueOf(notID)}, null, null, null);
            } else {
                cursor = dbManager.query("wallpapers", WALLPAPER_COLUMNS,
                        "in_use=? and is_random=?",
                        new String[]{"1", "0"}, null, null, null);
            }
            // On failure the count falls back to 0, so callers cannot tell an error from having no
            // matching rows.
            count = cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * Changes only in_use on the matching row; other columns keep their stored values.
     */
    public void setWallpaperInUse(int id, boolean inUse) {
        ContentValues values = new ContentValues();
        values.put("in_use", inUse ? 1 : 0);
        dbManager.update("wallpapers", values, "wallpaper_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * For example, rows with ids 0 and -9 get in_use = 0, while ids -10 and 7 keep their flag. The
     * where clause has no placeholders, so null is passed for its arguments; the return value is
     * the number of rows changed.
     */
    public void resetInUseWallpapers() {
        ContentValues values = new ContentValues();
        values.put("in_use", 0);
        // Default wallpapers use ids in the range (-10, 0]
        int count = dbManager.update("wallpapers", values, "wallpaper_id<=0 and wallpaper_id>-10", null);
        logDebug("cancel def wallpaper count:" + count);
    }

    /**
     * The cover URL goes into thumbnail_path and the icon URL into source_path, and getTheme reads
     * them back from those positions.
     */
    public void insertTheme(Theme theme) {
        logDebug("insert new theme package:" + theme.getPackageName());
        ContentValues values = new ContentValues();
        values.put("theme_id", theme.getId());
        values.put("name", theme.getName());
        values.put("en_name", theme.getNameEn());
        values.put("package_name", theme.getPackageName());
        values.put("create_time", theme.getCreateTime());
        values.put("update_time", theme.getUpdateTime());
        values.put("version_name", theme.getVersionName());
        values.put("version_code", theme.getVersionCode());
        values.put("min_client_version_code", theme.getMinClientVersion());
        values.put("is_liked", theme.isLiked() ? 1 : 0);
        values.put("desc", theme.getSummary());
        values.put("download_url", theme.getZipFileUrl());
        values.put("local_path", theme.getLocalPath());
        values.put("thumbnail_url", theme.getThumbnailUrl());
        values.put("source_url", theme.getSourceUrl());
        values.put("thumbnail_path", theme.getCoverUrl());
        values.put("source_path", theme.getIconUrl());
        values.put("width", theme.getPreviewWidth());
        values.put("height", theme.getPreviewHeight());

        // Without a wallpaper, wallpaper_id is left out of the insert, so the column gets whatever
        // default the table defines.
        if (theme.getWallpaper() != null) {
            values.put("wallpaper_id", theme.getWallpaper().getId());
        }
        dbManager.insert("themes", null, values);
    }

    /**
     * Rows are matched by package_name, not by theme_id, so a changed id is written onto the row
     * for the same package. wallpaper_id is not among the values, so the stored link survives the
     * update.
     */
    public void updateTheme(Theme theme) {
        ContentValues values = new ContentValues();
        values.put("theme_id", theme.getId());
        values.put("name", theme.getName());
        values.put("en_name", theme.getNameEn());
        values.put("package_name", theme.getPackageName());
        values.put("create_time", theme.getCreateTime());
        values.put("update_time", theme.getUpdateTime());
        values.put("version_name", theme.getVersionName());
        values.put("version_code", theme.getVersionCode());
        values.put("min_client_version_code", theme.getMinClientVersion());
        values.put("is_liked", theme.isLiked() ? 1 : 0);
        values.put("desc", theme.getSummary());
        values.put("download_url", theme.getZipFileUrl());
        values.put("local_path", theme.getLocalPath());
        values.put("thumbnail_url", theme.getThumbnailUrl());
        values.put("source_url", theme.getSourceUrl());
        values.put("thumbnail_path", theme.getCoverUrl());
        values.put("source_path", theme.getIconUrl());
        values.put("width", theme.getPreviewWidth());
        values.put("height", theme.getPreviewHeight());
        dbManager.update("themes", values, "package_name=?", new String[]{theme.getPackageName()});
    }

    public void deleteTheme(String pkg) {
        dbManager.delete("themes", "package_name=?", new String[]{pkg});
    }

    /**
     * Returns null if no row has that package or if the query throws. A null pkg becomes the text
     * "null" through String.valueOf, so it matches only a row whose package name is that text.
     */
    public Theme getTheme(String pkg) {
        Theme theme = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("themes", THEME_COLUMNS,
                    "package_name=?", new String[]{String.valueOf(pkg)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                theme = new Theme();
                theme.setId(cursor.getInt(0));
                theme.setName(cursor.getString(1));
                theme.setNameEn(cursor.getString(2));
                theme.setPackageName(cursor.getString(3));
                theme.setCreateTime(cursor.getLong(4));
                theme.setUpdateTime(cursor.getLong(5));
                theme.setVersionName(cursor.getString(6));
                theme.setVersionCode(cursor.getInt(7));
                theme.setMinClientVersion(cursor.getInt(8));
                theme.setEnabled(cursor.getInt(9) == 1);
                theme.setSummary(cursor.getString(10));
                theme.setZipFileUrl(cursor.getString(11));
                theme.setSignature(cursor.getString(12));

                // The attached Wallpaper carries only its id; every other field keeps its default.
                // To load the full record, look it up with getWallpaper using that id.
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.setId(cursor.getInt(13));
                theme.setWallpaper(wallpaper);
                theme.setDescription(cursor.getString(14));
                theme.setPreviewPicUrl(cursor.getString(15));
                theme.setCoverUrl(cursor.getString(16));
                theme.setIconUrl(cursor.getString(17));
                theme.setPreviewWidth(cursor.getInt(18));
                theme.setPreviewHeight(cursor.getInt(19));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return theme;
    }

    /**
     * The plugin's extra info is stored in the local_path column.
     */
    public void insertPlugin(Plugin plugin) {
        ContentValues values = new ContentValues();
        values.put("plugin_id", plugin.getId());
        values.put("name", plugin.getName());
        values.put("package_name", plugin.getPackageName());
        values.put("create_time", plugin.getCreateTime());
        values.put("update_time", plugin.getUpdateTime());
        values.put("version_name", plugin.getVersionName());
        values.put("version_code", plugin.getVersionCode());
        values.put("min_client_version_code", plugin.getMinClientVersionCode());
        values.put("download_url", plugin.getDownloadUrl());
        values.put("local_path", plugin.getExtraInfo());

        dbManager.insert("plugins", null, values);
    }

    /**
     * Matched on plugin_id, unlike deletePluginByPackage and getPluginByPackage, which match on
     * package_name.
     */
    public void updatePlugin(Plugin plugin) {
        ContentValues values = new ContentValues();
        values.put("plugin_id", plugin.getId());
        values.put("name", plugin.getName());
        values.put("package_name", plugin.getPackageName());
        values.put("create_time", plugin.getCreateTime());
        values.put("update_time", plugin.getUpdateTime());
        values.put("version_name", plugin.getVersionName());
        values.put("version_code", plugin.getVersionCode());
        values.put("min_client_version_code", plugin.getMinClientVersionCode());
        values.put("download_url", plugin.getDownloadUrl());
        values.put("local_path", plugin.getExtraInfo());

        dbManager.update("plugins", values, "plugin_id=?", new String[]{String.valueOf(plugin.getId())});
    }

    public void deletePluginByPackage(String packageName) {
        dbManager.delete("plugins", "package_name=?", new String[]{packageName});
    }

    /**
     * Stores both ids and both package names for one link. deleteThemePluginsByTheme and
     * isPluginInTheme match on the package columns only.
     */
    public void insertThemePlugin(Theme theme, Plugin plugin) {
        ContentValues values = new ContentValues();
        values.put("theme_id", theme.getId());
        values.put("plugin_id", plugin.getId());
        values.put("theme_package", theme.getPackageName());
        values.put("plugin_package", plugin.getPackageName());

        dbManager.insert("theme_plugin", null, values);
    }

    /**
     * Removes every plugin link for that theme package; the plugin rows themselves stay in the
     * plugins table.
     */
    public void deleteThemePluginsByTheme(String themePackage) {
        dbManager.delete("theme_plugin", "theme_package=?", new String[]{themePackage});
    }

    /**
     * Returns null when no row has that id or the query throws. Only positions 0 through 7 are
     * copied into the returned object.
     */
    public Plugin getPlugin(int id) {
        Plugin plugin = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("plugins", PLUGIN_COLUMNS,
                    "plugin_id=?", new String[]{String.valueOf(id)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                plugin = new Plugin();
                plugin.setId(cursor.getInt(0));
                plugin.setName(cursor.getString(1));
                plugin.setPackageName(cursor.getString(2));
                plugin.setCreateTime(cursor.getLong(3));
                plugin.setUpdateTime(cursor.getLong(4));
                plugin.setVersionName(cursor.getString(5));
                plugin.setVersionCode(cursor.getInt(6));
                plugin.setMinClientVersionCode(cursor.getInt(7));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return plugin;
    }

    /**
     * Same column mapping as getPlugin, but it looks up by package name. A null package becomes
     * the text "null" through String.valueOf.
     */
    public Plugin getPluginByPackage(String packageName) {
        Plugin plugin = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("plugins", PLUGIN_COLUMNS,
                    "package_name=?", new String[]{String.valueOf(packageName)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                plugin = new Plugin();
                plugin.setId(cursor.getInt(0));
                plugin.setName(cursor.getString(1));
                plugin.setPackageName(cursor.getString(2));
                plugin.setCreateTime(cursor.getLong(3));
                plugin.setUpdateTime(cursor.getLong(4));
                plugin.setVersionName(cursor.getString(5));
                plugin.setVersionCode(cursor.getInt(6));
                plugin.setMinClientVersionCode(cursor.getInt(7));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return plugin;
    }

    /**
     * Counts the rows of theme_plugin_view whose package_name matches, returning 0 when none match
     * or the query fails.
     */
    public int countPluginsByPackage(String packageName) {
        int count = 0;
        Cursor cursor = null;

        try {
            cursor = dbManager.query("theme_plugin_view", PLUGIN_COLUMNS, "package_name=?",
                    new String[]{packageName}, null, null, null);
            count = cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * Builds one Plugin per matching view row, in cursor order. The filter uses theme_package even
     * though that column is not in the projection, which SQL allows. An empty result gives an
     * empty list.
     */
    public List<Plugin> getPluginsByTheme(String themePackage) {
        List<Plugin> plugins = new ArrayList<Plugin>();
        Cursor cursor = null;

        try {
            cursor = dbManager.query("theme_plugin_view", PLUGIN_COLUMNS, "theme_package=?",
                    new String[]{themePackage}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Plugin plugin = new Plugin();
                    plugin.setId(cursor.getInt(0));
                    plugin.setName(cursor.getString(1));
                    plugin.setPackageName(cursor.getString(2));
                    plugin.setCreateTime(cursor.getLong(3));
                    plugin.setUpdateTime(cursor.getLong(4));
                    plugin.setVersionName(cursor.getString(5));
                    plugin.setVersionCode(cursor.getInt(6));
                    plugin.setMinClientVersionCode(cursor.getInt(7));
                    plugins.add(plugin);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return plugins;
    }

    /**
     * A null projection selects all columns; only whether any row exists matters. The first
     * argument is the theme's package.
     */
    public boolean isPluginInTheme(String packageName, String pluginPackage) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = dbManager.query("theme_plugin", null, "theme_package=? AND plugin_package=?",
                    new String[]{packageName, pluginPackage}, null, null, null);
            result = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    public void insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getId());
        values.put("name", user.getLoginName());
        values.put("nick_name", user.getNickName());
        values.put("birthday", user.getBirthday());
        values.put("coints", user.getCoins());
        values.put("gender", user.getGender());
        values.put("header_url", user.getHeadPicUrl());
        values.put("energy", user.getEnergies());
        values.put("award_count", user.getPrizeCount());

        dbManager.insert("users", null, values);
    }

    /**
     * Writes only header_url, so every other user field keeps its stored value.
     */
    public void updateUserHeaderUrl(String userId, String headerUrl) {
        ContentValues values = new ContentValues();
        values.put("header_url", headerUrl);
        dbManager.update("users", values, "user_id=?", new String[]{userId});
    }

    /**
     * Rewrites every user column on the row matched by user id. If no row matches, nothing is
     * written.
     */
    public void updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getId());
        values.put("name", user.getLoginName());
        values.put("nick_name", user.getNickName());
        values.put("birthday", user.getBirthday());
        values.put("coints", user.getCoins());
        values.put("gender", user.getGender());
        values.put("header_url", user.getHeadPicUrl());
        values.put("energy", user.getEnergies());
        values.put("award_count", user.getPrizeCount());
        dbManager.update("users", values, "user_id=?", new String[]{String.valueOf(user.getId())});
    }

    /**
     * Returns null when no row has that id or the query throws. The getCount check and the
     * moveToFirst check agree, so either one alone decides whether a row is present.
     */
    public User getUser(String userId) {
        User user = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("users", USER_COLUMNS,
                    "user_id=?", new String[]{userId},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                user = new User();
                user.setId(Integer.valueOf(cursor.getInt(0)));
                user.setLoginName(cursor.getString(1));
                user.setNickName(cursor.getString(2));
                user.setBirthday(cursor.getLong(3));
                user.setCoins(cursor.getInt(4));
                user.setGender(cursor.getString(5));
                user.setHeadPicUrl(cursor.getString(6));
                user.setEnergies(cursor.getInt(7));
                user.setPrizeCount(cursor.getInt(8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return user;
    }

    /**
     * DEBUG is a compile-time false, so nothing is logged. Callers still build their message
     * strings before calling this method.
     */
    private void logDebug(String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg))
            Log.d(TAG, msg);
    }
}
