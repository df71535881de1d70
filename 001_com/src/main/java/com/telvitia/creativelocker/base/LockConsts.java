/*
 * Holds the locker's shared constants: server endpoints, paging defaults, list type codes, storage
 * paths and broadcast action strings. The endpoint strings are built from BASESERVER when the
 * interface initializes, so the creativelocker.server setting must be in place before anything
 * first touches this interface. The count-update URLs are format patterns meant for String.format.
 * The storage paths hang off the external storage root, which is read only once, at
 * initialization.
 */
package com.telvitia.creativelocker.base;

import android.os.Environment;

public interface LockConsts {

	// The content server; the setting creativelocker.server points it elsewhere.
	public static final String  BASESERVER = System.getProperty("creativelocker.server", "http://203.0.113.10/creativeLocker/");
	
	/**
	 * The patterns differ in type: the theme URL takes a package name through %s, while the app
	 * and album URLs take numbers through %d. Passing a String to a %d pattern makes String.format
	 * throw IllegalFormatConversionException.
	 */
	public static final String API_UPDATE_THEME_COUNT=BASESERVER+"system/upgradeThemeDownCount.do?package=%s";
	public static final String API_UPDATE_WALLPAPER_COUNT=BASESERVER+"system/upgradeWallpaperDownCount.do?id=%s";
	public static final String API_UPDATE_APP_COUNT=BASESERVER+"system/doAppDownloadTrace.do?appId=%d";
	public static final String API_UPDATE_ALBUM_COUNT=BASESERVER+"system/upgradeAlbumDownCount.do?id=%d";

	public static final String API_WEATHER_DOWNLOAD=BASESERVER+"system/weatherPlugin.do";
	
	
	/**
	 * These defaults page through lists ten at a time from 0, so with them the third page starts
	 * at 20.
	 */
	public static final int DEF_COUNT = 10; // 默认每页的条数是10
	public static final int DEF_START = 0;// 默认从0开始

	public static final int MAX_CACHE_SIZE = 50;// 最大缓存50页
	/**
	 * 24*60*60*1000 = 86,400,000 ms.
	 */
	public static final long NEW_INTERVAL = 24*60*60*1000;// 新的判断标准为一天内的
	/**
	 * Plain int codes 1 to 4 that distinguish the list kinds, so they are compared by value.
	 */
	public static final int TYPE_ONLINE = 1;// 在线壁纸
	public static final int TYPE_LOVE = 2;// 收藏
	public static final int TYPE_FAVORITE = 3;// 喜爱
	public static final int TYPE_ALBUM = 4;// 系列
	/**
	 * ThemeReceiver treats every installed package whose name starts with this prefix as a theme.
	 */
	public static final String THEME_PACKAGE_PREFIX = "com.telvitia.creativelocker.theme";
	/**
	 * ThemeReceiver matches this exact package name to detect install and removal of the weather
	 * plugin.
	 */
	public static final String WEATHER_PACKAGE = "com.telvitia.creativelocker.weather";

	/**
	 * Evaluated once at class initialization, so every derived path below shares that same root.
	 */
	public static final String BASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/CreativeLocker/";
	public static final String CACHE_PATH = BASE_PATH + "cache/";
	public static final String THEME_PATH = BASE_PATH + "theme/";
	public static final String WALLPAPER_PATH = BASE_PATH + "wallpaper/";
	public static final String WALLPAPER_FAVORITE_PATH = BASE_PATH + "wallpaper/favorite/";
	public static final String WALLPAPER_LOVE_PATH = BASE_PATH + "wallpaper/love/";

	public static final String WALLPAPER_CROP = BASE_PATH + "crop/";// 壁纸裁减
	
	public static final String DOWNLOAD_PATH = BASE_PATH + "download/";
	public static final String WEATHER_WIDGET_APK_PATH = DOWNLOAD_PATH + "/weather_widget_version_1.1.apk";

	// 启用软锁
	public static final String INTENT_ACTION_SOFTLOCK_ENABLE = "com.telvitia.idealocker.softlockenable";
	// 禁用软锁
	public static final String INTENT_ACTION_SOFTLOCK_DISABLE = "com.telvitia.idealocker.softlockdisable";
	// 恢复锁屏
	public static final String INTENT_ACTION_RESUME = "com.telvitia.idealocker.lockresume";
	// 锁屏状态
	public static final int STATE_LOCKED = 0;
	// 锁屏激活状态
	public static final int STATE_RUNNING = 1;
	// 编辑模式
	public static final int STATE_EDITING = 2;
	// 编辑模式框
	public static final int STATE_EDITING_BG = 3;
	// 预览壁纸页
	public static final int STATE_PREVIEW = 4;
	// 只引起每次锁屏不作其他操作
	public static final String INTENT_ACTION_JUST_LOCK = "com.telvitia.idealocker.JUSTLOCK";
	// 铃声模式变化
	public static final String INTENT_ACTION_RINGER_MODE_CHANGED = "com.telvitia.idealocker.ringer_mode_changed";
	
	// 锁屏休眠
	public static final String INTENT_ACTION_LOCK_SLEEP = "com.telvitia.idealocker.SLEEP";
    //关闭lockscreen
    public static final String INTENT_ACTION_FINISH_LOCKACTIVITY = "com.telvitia.idealocker.finish.lockactivity";
	// 主题修改和删除，添加
	public static final String INTENT_ACTION_THEME_CHANGE = "com.telvitia.idealocker.theme.change";

	// 新的apk安装包已下载
	public static final String INTENT_ACTION_APP_APK_DOWNLOAD = "com.telvitia.idealocker.new_app_download";
	// 主题apk安装包已下载
	public static final String INTENT_ACTION_THEME_APK_DOWNLOAD = "com.telvitia.idealocker.themeapkdownload";
	// 天气插件变化
	public static final String INTENT_ACTION_WEATHER_WIDGET_CHANGED = "com.telvitia.idealocker.weather_widget_changed";


	//播放解锁音乐
	public static final String INTENT_ACTION_PLAY_UNLOCK_SOUND="com.telvitia.idealocker.playunlocksound";
	//壁纸点击广播
	public static final String INTENT_ACTION_WALLPAPER_CLICK = "com.telvitia.idealocker.wallpaperclick";
	
}
