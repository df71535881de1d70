/*
 * Stores and reads themes, their plugins, wallpapers and the current user through EsWTPDBHelper,
 * and sends change notifications. Database methods build a new helper on the application context,
 * open it, run their queries and close it before returning, so no helper is held between calls.
 * saveTheme, savePlugin, saveWallpaper and saveUser look the record up by package name or id, then
 * update or insert it. Theme-plugin links are stored apart from plugin rows, so links are written
 * and removed in their own steps.
 */
package com.telvitia.creativelocker.content;

import android.content.Intent;
import android.text.TextUtils;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Desc: 主题、插件、壁纸和用户的数据库访问
 *
 */
public class ThemeRepository {


    private final static String logTag = ThemeRepository.class.getSimpleName();


    /**
     * Returns null when no theme row has this package name. Otherwise the theme comes back with
     * the plugins linked to it attached.
     */
    public static Theme loadTheme(String packageName) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Theme theme = dbHelper.getTheme(packageName);
        if (theme != null) {
            List<Plugin> plugins = dbHelper.getPluginsByTheme(packageName);
            theme.setPlugins(plugins);
        }
        dbHelper.beginTransaction();
        dbHelper.close();
        return theme;
    }

    /**
     * Returns the stored plugin only when its version code is at least versionCode. For example,
     * stored 5 with versionCode 6 gives null, while stored 6 gives the plugin; it is also null
     * when nothing is stored.
     */
    public static Plugin loadPluginIfNewer(String packageName, int versionCode) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Plugin plugin = dbHelper.getPluginByPackage(packageName);
        if (plugin != null) {
            if (plugin.getVersionCode() < versionCode) {
                plugin = null;
            }
        }
        dbHelper.beginTransaction();
        dbHelper.close();
        return plugin;
    }

    /**
     * Updates or inserts the theme by package name, then adds a link for each listed plugin that
     * is not yet linked, so duplicate links are not inserted. Links to plugins missing from the
     * list stay, and plugin rows are not written here. The plugin list must not be null, since the
     * for-each loop iterates it directly.
     */
    public static void saveTheme(Theme theme) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Theme oldTheme = dbHelper.getTheme(theme.getPackageName());
        if (oldTheme == null) {
            TLog.log(logTag, "数据库不存在该主题信息");
            dbHelper.insertTheme(theme);
        } else {
            TLog.log(logTag, "数据库存在该主题信息,准备更新");
            dbHelper.updateTheme(theme);
        }
        List<Plugin> plugins = theme.getPlugins();

        for (Plugin plugin : plugins) {

            if (!dbHelper.isPluginInTheme(theme.getPackageName(), plugin.getPackageName())) {
                TLog.log(logTag, "插入主题和插件关联信息");
                dbHelper.insertThemePlugin(theme, plugin);
            }

        }
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * Adds one theme-plugin link unless that pair is already linked; theme and plugin rows are
     * left untouched.
     */
    public static void saveThemePluginRelation(Theme theme, Plugin plugin) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();

        if (!dbHelper.isPluginInTheme(theme.getPackageName(), plugin.getPackageName())) {
            TLog.log(logTag, "插入主题和插件关联信息:insertThemePluginRelationShip");
            dbHelper.insertThemePlugin(theme, plugin);
        }
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * Updates when a row with this package name exists and inserts otherwise.
     */
    public static void savePlugin(Plugin plugin) {
        TLog.log(logTag, "准备插入插件信息");
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Plugin oldPlugin = dbHelper.getPluginByPackage(plugin.getPackageName());
        if (oldPlugin == null) {
            TLog.log(logTag, "数据库不存在该插件信息");
            dbHelper.insertPlugin(plugin);
        } else {
            TLog.log(logTag, "数据库存在该插件信息,准备更新");
            dbHelper.updatePlugin(plugin);
        }
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * Deletes the theme row and then every link from it to plugins; the plugin rows themselves
     * remain.
     */
    public static void removeTheme(String packageName) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        dbHelper.deleteTheme(packageName);
        dbHelper.deleteThemePluginsByTheme(packageName);
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * getId must be non-null because it is unboxed with intValue for the lookup.
     */
    public static void saveWallpaper(Wallpaper wallpaper) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Wallpaper oldWallpaper = dbHelper.getWallpaper(wallpaper.getId().intValue());
        if (oldWallpaper == null) {
            dbHelper.insertWallpaper(wallpaper);
        } else {
            dbHelper.updateWallpaper(wallpaper);
        }
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    public static Wallpaper loadWallpaper(int id) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Wallpaper wallpaper = dbHelper.getWallpaper(id);
        dbHelper.beginTransaction();
        dbHelper.close();
        return wallpaper;
    }

    /**
     * The theme row only carries a wallpaper reference, so the full wallpaper is fetched again by
     * that reference's id. The result is null when the theme or its wallpaper is missing, or when
     * no wallpaper row has that id.
     */
    public static Wallpaper loadWallpaperForTheme(String packageName) {
        Wallpaper result = null;
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        Theme theme = dbHelper.getTheme(packageName);
        if (theme != null && theme.getWallpaper() != null) {
            result = dbHelper.getWallpaper(theme.getWallpaper().getId().intValue());

            TLog.log(logTag, "根据主题包:" + packageName + "查询到壁纸:" + result);

        } else {

            TLog.log(logTag, "根据主题包:" + packageName + "没有查询到壁纸");
        }
        dbHelper.beginTransaction();
        dbHelper.close();
        return result;
    }

    /**
     * Returns whatever getRandomWallpapers gives, with no selection applied here.
     */
    public static ArrayList<Wallpaper> loadWallpapers() {
        ArrayList<Wallpaper> result = null;
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        result = dbHelper.getRandomWallpapers();
        dbHelper.beginTransaction();
        dbHelper.close();
        return result;
    }

    /**
     * Draws wallpapers at random, with replacement, from either the random pool or the in-use
     * pool, so the same wallpaper can appear more than once. For example, asking for 5 with 2
     * random and 1 in-use wallpaper stops at 3 entries.
     */
    public static ArrayList<Wallpaper> loadRandomWallpapers(int number) {
        ArrayList<Wallpaper> result = new ArrayList<Wallpaper>();
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();

        ArrayList<Wallpaper> randomWallpapers = dbHelper.getRandomWallpapers();
        ArrayList<Wallpaper> inUsebandomWallpapers = dbHelper.getInUseWallpapers();

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        int totalSize = randomWallpapers.size() + inUsebandomWallpapers.size();

        TLog.log(logTag, "总共参数随机的壁纸数:" + totalSize);
        // Taken together, the two clauses mean the loop runs while result.size() is below
        // min(number, totalSize).
        while ((number < totalSize && result.size() < number) || (number >= totalSize && result.size() < totalSize)) {

            boolean random = false;
            // From 12:00 to 14:59 and 18:00 to 22:59, nextInt(10) > 2 holds for 3 through 9, so
            // the random pool is chosen 7 times in 10. At other hours nextInt(10) <= 2 holds for 0
            // through 2, so it is chosen 3 times in 10.
            if ((hour >= 12 && hour <= 14) || (hour >= 18 && hour <= 22)) {
                // 中午或者晚上.随机点
                random = new Random().nextInt(10) > 2;
            } else {

                random = new Random().nextInt(10) <= 2;

            }

            // A draw from an empty pool adds nothing, and the loop moves on to the next draw.
            if (random) {
                if (randomWallpapers.size() > 0) {
                    result.add(randomWallpapers.get(new Random().nextInt(randomWallpapers.size())));
                }
            } else {
                if (inUsebandomWallpapers.size() > 0) {
                    result.add(inUsebandomWallpapers.get(new Random().nextInt(inUsebandomWallpapers.size())));
                }
            }
        }

        dbHelper.beginTransaction();
        dbHelper.close();
        return result;
    }

    /**
     * Removes only the database row; unlike replaceRandomWallpapers, it deletes no image files.
     */
    public static void deleteWallpaper(int id) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();

        dbHelper.deleteWallpaper(id);
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * The returned value is the count of in-use wallpapers other than this id, as given by
     * countOtherInUseWallpapers.
     */
    public static int getWallpaperStatus(int id) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        int count = dbHelper.countOtherInUseWallpapers(id);

        dbHelper.beginTransaction();
        dbHelper.close();
        return count;
    }

    /**
     * Does nothing for a null or empty list. Otherwise, for each stored random wallpaper, it
     * deletes the detail and preview files when their paths are non-empty, deletes the file named
     * by its id under the wallpaper directory, then removes its row.
     */
    public static void replaceRandomWallpapers(ArrayList<Wallpaper> wallpapers) {
        TLog.log("replaceRandomWallpaper ");
        if (wallpapers == null || wallpapers.size() <= 0) {
            return;
        }

        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        List<Wallpaper> oldWallpapers = dbHelper.getRandomWallpapers();
        // 删除随机壁纸的文件和数据库记录
        for (Wallpaper wp : oldWallpapers) {
            if (!TextUtils.isEmpty(wp.getDetailUrl())) {
                new File(wp.getDetailUrl()).delete();
            }
            if (!TextUtils.isEmpty(wp.getPreviewUrl())) {
                new File(wp.getPreviewUrl()).delete();
            }
            // This delete runs even when both URLs are empty; File.delete returns false when
            // nothing exists at that path.
            new File(Constants.wallpaperDir+ File.separator+wp.getId()).delete();

            dbHelper.deleteWallpaper(wp.getId().intValue());
        }
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * A strictly newer local copy is copied into the theme's plugin object, and that plugin is
     * left out of the result. Any other plugin gets its download path in extraInfo and is
     * returned, so equal versions also count as needing a download: local 3 and remote 3 yields
     * the plugin.
     */
    public static List<Plugin> getUpdatablePlugins(Theme theme) {
        List<Plugin> result = new ArrayList<Plugin>();
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();

        for (Plugin plugin : theme.getPlugins()) {

            Plugin oldPlugin = dbHelper.getPluginByPackage(plugin.getPackageName());
            if (oldPlugin != null && oldPlugin.getVersionCode() > plugin.getVersionCode()) {

                // 本地版本更新,不需要下载
                TLog.log(logTag, "插件:" + plugin.getPackageName() + "无需更新。本地版本:" + oldPlugin.getVersionCode());
                plugin.copyFrom(oldPlugin);

            } else {
                // The file name is taken from the download URL and placed under the download
                // directory.
                File pluginFile = new File(Constants.downloadDir, UrlUtils.getNameFromUrl(plugin.getDownloadUrl()));
                TLog.log(logTag, "插件:" + plugin.getPackageName() + "需要更新,将被下载在:" + pluginFile.getAbsolutePath());
                plugin.setExtraInfo(pluginFile.getAbsolutePath());
                result.add(plugin);
            }
        }
        dbHelper.beginTransaction();
        dbHelper.close();
        return result;
    }

    public static List<Plugin> loadPlugins(String packageName) {
        List<Plugin> result = new ArrayList<Plugin>();
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        result = dbHelper.getPluginsByTheme(packageName);
        dbHelper.beginTransaction();
        dbHelper.close();
        return result;
    }

    public static int countThemePlugins(String packageName) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        int back = dbHelper.countPluginsByPackage(packageName);
        dbHelper.beginTransaction();
        dbHelper.close();
        return back;
    }

    /**
     * Only content observers of the themes URI are told; unlike notifyWallpaperCleared, nothing is
     * broadcast.
     */
    public static void notifyThemeChanged() {
        // 用于通知主题更换
        Application.context().getContentResolver().notifyChange(EsProvider.themesUri, null);
    }

    /**
     * Tells content observers of the wallpapers URI and also sends a broadcast with the
     * clear-random-wallpaper action.
     */
    public static void notifyWallpaperCleared() {
        Application.context().getContentResolver().notifyChange(EsProvider.wallpapersUri, null);

        Intent intent = new Intent("com.telvitia.crativelocker.intent.action.CLEAR_RANDOM_WALLPAPER");
        Application.context().sendBroadcast(intent);
    }


    /**
     * 用户相关函数 获取当前用户
     */
    public static User loadCurrentUser() {
        User user = null;
        // Without a member id, no database lookup is made and null is returned.
        if (!TextUtils.isEmpty(Application.getMemberId())) {
            EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
            dbHelper.open();
            user = dbHelper.getUser(Application.getMemberId());
            dbHelper.beginTransaction();
            dbHelper.close();
        }
        return user;
    }

    /**
     * Existence is checked with the user's id converted to a string, the same key form
     * loadCurrentUser uses with the member id.
     */
    public static void saveUser(User user) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();

        if (dbHelper.getUser(String.valueOf(user.getId())) != null) {
            dbHelper.updateUser(user);
        } else {
            dbHelper.insertUser(user);
        }
        dbHelper.beginTransaction();
        dbHelper.close();
    }

    /**
     * The field name and value are both passed unchanged to updateUserHeaderUrl.
     */
    public static void updateUserField(String fieldName, String value) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        dbHelper.updateUserHeaderUrl(fieldName, value);
        dbHelper.beginTransaction();
        dbHelper.close();
    }


    /**
     * Updates without checking that the user exists, then broadcasts the update-user action once
     * the helper is closed.
     */
    public static void updateUser(User user) {
        EsWTPDBHelper dbHelper = new EsWTPDBHelper(Application.context());
        dbHelper.open();
        dbHelper.updateUser(user);
        dbHelper.beginTransaction();
        dbHelper.close();
        Intent intent = new Intent("com.telvitia.crativelocker.intent.action.update_user");
        Application.context().sendBroadcast(intent);
    }
}
