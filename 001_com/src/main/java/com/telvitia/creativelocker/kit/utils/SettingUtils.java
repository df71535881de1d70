/*
 * Stores the lock screen's settings as typed values under fixed keys in one private
 * SharedPreferences file, and reads them back. init must run first: it creates the single static
 * instance that holds the file handle, and every static accessor dereferences that instance, so a
 * call made before init throws a NullPointerException. Each setter opens an Editor, puts one value
 * and commits synchronously. Each getter returns a hard-coded default when its key has never been
 * written. Every key pair is independent, and each key must always be written with the same type,
 * because reading it as another type throws ClassCastException.
 */
package com.telvitia.creativelocker.kit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 设置的管理工具类。
 */
public class SettingUtils {
	/**
	 * Name of the backing preferences file. Changing it makes every getter fall back to its
	 * default, since values already stored stay in the old file.
	 */
	private static final String PREFERENCE_NAME = "idea_lock_sp";
	/**
	 * The preferences handle, assigned only by the private constructor that init calls.
	 */
	private SharedPreferences mSp;
	/**
	 * The shared instance that all static accessors read through. It stays null until init has
	 * run.
	 */
	private static SettingUtils mInstance;
	
	/**
	 * On a freshly created instance mSp is still null when this check runs, so this constructor
	 * always throws. Settings are reached through the static methods after init instead.
	 */
	public SettingUtils() {
		if(mSp == null) {
			throw new RuntimeException("please call init method first");
		}
	}
	
	/**
	 * MODE_PRIVATE keeps the file readable only by this application. The Context is used only to
	 * open the file and is not stored.
	 */
	private SettingUtils(Context ctx) {
		mSp = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Only the first call creates the instance. Later calls, even with a different Context, are
	 * ignored and keep the file opened first.
	 */
	public static void init(Context ctx) {
		if(mInstance == null) {
			mInstance = new SettingUtils(ctx);
		}
	}
	
	/**
	 * 首次运行标志
	 */
	private static final String KEY_FIRST_RUN = "key_first_run";
	/**
	 * Every setter follows this shape. commit() writes to disk before it returns, so the caller
	 * blocks on I/O, and its boolean result is not used. Calling two setters back to back performs
	 * two separate writes.
	 */
	public static void setFirstRun(boolean flag) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_FIRST_RUN, flag);
		editor.commit();
	}
	
	public static boolean isFirstRun() {
		// Defaults to true, so on a fresh install isFirstRun() returns true until
		// setFirstRun(false) has been committed.
		return mInstance.mSp.getBoolean(KEY_FIRST_RUN, true);
	}
	
	/**
	 * keyguard 开关
	 */
	private static final String KEY_ENABLE_LOCK = "key_enable_theme";
	/**
	 * The stored key string is "key_enable_theme", which differs from the constant's name.
	 * Renaming the string would make existing users read the default of true again.
	 */
	public static void setLockEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_ENABLE_LOCK, enable);
		editor.commit();
	}
	
	public static boolean isLockEnable() {
		// Returns true when never set, so the lock counts as enabled until it is turned off
		// explicitly.
		return mInstance.mSp.getBoolean(KEY_ENABLE_LOCK, true);
	}
	
	/**
	 * 解锁动画 音 开关
	 */
	private static final String KEY_ENABLE_PLAY_UNLOCK_SOUND = "key_enable_play_unlock_sound";
	public static void setPlayUnlockSoundEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_ENABLE_PLAY_UNLOCK_SOUND, enable);
		editor.commit();
	}
	
	public static boolean isPlayUnlockSoundEnable() {
		return mInstance.mSp.getBoolean(KEY_ENABLE_PLAY_UNLOCK_SOUND, true);
	}
	
	/**
	 * 自定义全屏开关
	 */
	private static final String KEY_ENABLE_FULL_SCREEN = "key_enable_full_screen";
	public static void setFullScreenEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_ENABLE_FULL_SCREEN, enable);
		editor.commit();
	}
	
	public static boolean isFullScreenEnable() {
		return mInstance.mSp.getBoolean(KEY_ENABLE_FULL_SCREEN, true);
	}
	
	/**
	 *详细信息开关，默认 "0"
	 */
	private static final String KEY_VERBIATES = "key_verbiates";
	/**
	 * Stores any string as given; nothing here checks its value.
	 */
	public static void setVerbiates(String condition) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_VERBIATES, condition);
		editor.commit();
	}
	public static String getVerbiates() {
		// Returns "0" when the key is absent.
		return mInstance.mSp.getString(KEY_VERBIATES, "0");
	}
	
	/**
	 * auto lock 开关
	 */
	private static final String KEY_ENABLE_AUTO_LOCK = "key_enable_auto_lock";
	public static void setAutoLockEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_ENABLE_AUTO_LOCK, enable);
		editor.commit();
	}
	
	public static boolean isAutoLockEnable() {
		return mInstance.mSp.getBoolean(KEY_ENABLE_AUTO_LOCK, true);
	}
	
	/**
	 *安全策略，默认 "00"
	 */
	private static final String KEY_SECURITY = "key_security2";
	/**
	 * Values live under the literal "key_security2". Changing that string drops the saved policy
	 * back to the default.
	 */
	public static void setSecurity(String condition) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_SECURITY, condition);
		editor.commit();
	}
	
	public static String getSecurity() {
		// Returns "00" when nothing has been stored.
		return mInstance.mSp.getString(KEY_SECURITY, "00");
	}
	
	/**
	 * shake unlock 开关
	 */
	private static final String KEY_ENABLE_SHAKE_UNLOCK = "key_enable_shake_unlock";
	public static void setShakeUnlockEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_ENABLE_SHAKE_UNLOCK, enable);
		editor.commit();
	}
	
	public static boolean isShakeUnlockEnable() {
		return mInstance.mSp.getBoolean(KEY_ENABLE_SHAKE_UNLOCK, true);
	}
	/**
	 * 摇一摇灵敏度
	 */
	private static final String KEY_SHAKE_SENSITIVITY = "key_shake_sensitivity";
	/**
	 * Stored as a float, so the key must never be written with another type.
	 */
	public static void setShakeSensitivity(float sensitivity) {
		Editor editor = mInstance.mSp.edit();
		editor.putFloat(KEY_SHAKE_SENSITIVITY, sensitivity);
		editor.commit();
	}
	
	public static float getShakeSensitivity() {
		// Returns 0f when no sensitivity has been saved.
		return mInstance.mSp.getFloat(KEY_SHAKE_SENSITIVITY, 0);
	}
	
	/**
	 * 系统屏幕失效时间
	 */
	private static final String KEY_SYSTEM_TIME_OUT = "key_system_time_out";
	/**
	 * Saves whatever int the caller passes, with no range check.
	 */
	public static void setSystemTimeOut(int timeOut) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_SYSTEM_TIME_OUT, timeOut);
		editor.commit();
	}
	
	public static int getSystemTimeOut() {
		// The literal 0xFFFFffff is the int -1, so -1 comes back when nothing is stored. A stored
		// -1 cannot be told apart from an unset key.
		return mInstance.mSp.getInt(KEY_SYSTEM_TIME_OUT, 0xFFFFffff);
	}
	
	/**
	 * 解锁延时时间
	 */
	private static final String KEY_TIME_OUT = "key_time_out";
	public static void setTimeOut(int timeOut) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_TIME_OUT, timeOut);
		editor.commit();
	}
	
	public static int getTimeOut() {
		// Returns 15001 when the key is absent.
		return mInstance.mSp.getInt(KEY_TIME_OUT, 15001);
	}
	
	/**
	 * 密码数据
	 */
	private static final String KEY_PASSWORD = "key_password2";
	/**
	 * Keeps the string exactly as passed. Passing null to putString removes the key, so
	 * getPassword then returns null again.
	 */
	public static void setPassword(String password) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_PASSWORD, password);
		editor.commit();
	}
	
	public static String getPassword() {
		// A null result means no password is stored.
		return mInstance.mSp.getString(KEY_PASSWORD, null);
	}
	
	/**
	 * 手势数据
	 */
	private static final String KEY_PATTERN = "key_pattern2";
	/**
	 * Same rule as the password: null clears the stored pattern.
	 */
	public static void setPattern(String pattern) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_PATTERN, pattern);
		editor.commit();
	}
	
	public static String getPattern() {
		// A null result means no pattern is stored.
		return mInstance.mSp.getString(KEY_PATTERN, null);
	}
	
	/**
	 * 更新天气的频率
	 * 默认1
	 */
	private static final int DEF_WEATHER_FREQUENCY = 1;
	/**
	 * The default sits in its own constant so the getter can use it when the key is missing.
	 */
	private static final String KEY_WEATHER_FREQUENCY = "key_weather_frequency";
	public static void setWeatherFrequency(int frequency) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_WEATHER_FREQUENCY, frequency);
		editor.commit();
	}
	
	public static int getWeatherFrequency() {
		// Returns DEF_WEATHER_FREQUENCY, which is 1, when unset.
		return mInstance.mSp.getInt(KEY_WEATHER_FREQUENCY, DEF_WEATHER_FREQUENCY);
	}
	
	/**
	 * 天气所在的city 的woeid
	 * 默认NY
	 */
	private static final int DEF_WEATHER_CITY_WOEID = 2459115;
	private static final String KEY_WEATHER_CITY_WOEID = "key_weather_city_woeid";
	/**
	 * Accepts any int; the value is not checked against anything.
	 */
	public static void setWeatherCityWoeid(int woeid) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_WEATHER_CITY_WOEID, woeid);
		editor.commit();
	}
	
	public static int getWeatherCityWoeid() {
		// Returns DEF_WEATHER_CITY_WOEID when no city id has been saved.
		return mInstance.mSp.getInt(KEY_WEATHER_CITY_WOEID, DEF_WEATHER_CITY_WOEID);
	}
	
	/**
	 * 天气所在的城市名称
	 * 默认：纽约。
	 */
	private static final String DEF_WEATHER_CITY_NAME = "New York";
	private static final String KEY_WEATHER_CITY_NAME = "key_weather_city_name";
	/**
	 * The city name is stored apart from its woeid, so setting one never updates the other.
	 * Callers have to set both together to keep them matching.
	 */
	public static void setWeatherCityName(String name) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_WEATHER_CITY_NAME, name);
		editor.commit();
	}
	
	public static String getWeatherCityName() {
		// Returns DEF_WEATHER_CITY_NAME when unset, which pairs with the default woeid above.
		return mInstance.mSp.getString(KEY_WEATHER_CITY_NAME, DEF_WEATHER_CITY_NAME);
	}
	
	
	/**
	 * 当前主题
	 * 默认：default。
	 */
	private static final String KEY_CURRENT_THEME = "key_current_theme";
	public static void setCurTheme(String curTheme) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_CURRENT_THEME, curTheme);
		editor.commit();
	}
	
	/**
	 * 获取当前使用的主题包名
	 */
	public static String getCurTheme() {
		// Returns this package-name string when no theme has been chosen.
		return mInstance.mSp.getString(KEY_CURRENT_THEME, "com.telvitia.idealocker.theme.default");
	}
	
	/**
	 * 随机壁纸的类型。
	 */
	private static final String KEY_RANDOM_WALLPAPER = "key_random_wallpaper";
	public static void setRandomWallpaperType(String type) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_RANDOM_WALLPAPER, type);
		editor.commit();
	}
	
	public static String getRandomWallpaperType() {
		// Returns "2" when no type has been saved.
		return mInstance.mSp.getString(KEY_RANDOM_WALLPAPER, "2");
	}
	
	/**
	 * 上一次随机日期
	 */
	private static final String KEY_RANDOM_DATE = "key_last_random_wallpaper_date";
	/**
	 * Kept as a plain string; no parsing or format check happens here.
	 */
	public static void setLastRandomDate(String date) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_RANDOM_DATE, date);
		editor.commit();
	}
	
	public static String getLastRandomDate() {
		// Returns the fixed default string until setLastRandomDate has been called.
		return mInstance.mSp.getString(KEY_RANDOM_DATE, "1970-01-01");
	}
	
	/**
	 * 是否已随机壁纸。
	 */
	private static final String KEY_HAS_RANDOM = "key_has_random_wallpaper";
	public static void setHasRandomWallpaper(boolean hasRandom) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_HAS_RANDOM, hasRandom);
		editor.commit();
	}
	
	public static boolean hasRandomWallpaper() {
		// Defaults to false, unlike most of the boolean switches in this class.
		return mInstance.mSp.getBoolean(KEY_HAS_RANDOM, false);
	}

	/**
	 * 天气的开关
	 */
	private static final String KEY_WEATHER = "key_weather";
	public static void setWeatherEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_WEATHER, enable);
		editor.commit();
	}
	
	public static boolean isWeatherEnable() {
		// Defaults to true.
		return mInstance.mSp.getBoolean(KEY_WEATHER, true);
	}
	
	/**
	 * 天气动画类型
	 */
	private static final String KEY_WEATHER_ANIM = "key_weather_anim_type";
	public static void setWeatherAnim(String type) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_WEATHER_ANIM, type);
		editor.commit();
	}
	
	public static String getWeatherAnim() {
		// Returns "0" when unset.
		return mInstance.mSp.getString(KEY_WEATHER_ANIM, "0");
	}
	
	/**
	 * 通知栏开启
	 */
	private static final String KEY_NOTIFY_ENABLE = "key_notify_enable";
	/**
	 * The matching setter, setNotifyEnable, appears further down and writes the same key.
	 */
	public static boolean isNotifyEnable() {
		return mInstance.mSp.getBoolean(KEY_NOTIFY_ENABLE, true);
	}
	
	/**
	 * save last weather code
	 */
	private static final String KEY_LAST_WEATHER_CODE = "key_last_weather_code";
	public static int getLastWeatherCode() {
		// Returns 3200 when no weather code has been saved.
		return mInstance.mSp.getInt(KEY_LAST_WEATHER_CODE, 3200);
	}
	public static void setLastWeatherCode(int id) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_LAST_WEATHER_CODE, id);
		editor.commit();
	}
	
	/**
	 * 设置通知栏开关
	 */
	public static void setNotifyEnable(boolean enable) {
		// Writes KEY_NOTIFY_ENABLE, which isNotifyEnable above reads.
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_NOTIFY_ENABLE, enable);
		editor.commit();
	}
	
	/**
	 * 通知栏可见
	 */
	private static final String KEY_NOTIFYCATION_VISIABLE = "key_notifycation_visiable";
	public static boolean isNotifycationBarVisiable() {
		// Defaults to false. The key string is spelled exactly as stored, and it must stay
		// unchanged to keep reading existing values.
		return mInstance.mSp.getBoolean(KEY_NOTIFYCATION_VISIABLE, false);
	}
	
	public static void setNotifycationBarVisiable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_NOTIFYCATION_VISIABLE, enable);
		editor.commit();
	}
	
	/**
	 * soft lock key flag
	 */
	private static final String KEY_SOFT_LOCK_ENABLE = "key_soft_lock_enable";
	public static boolean isSoftLockEnable() {
		// Defaults to false.
		return mInstance.mSp.getBoolean(KEY_SOFT_LOCK_ENABLE, false);
	}
	
	public static void setSoftLockEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_SOFT_LOCK_ENABLE, enable);
		editor.commit();
	}
	
	/**
	 * auto update flag
	 */
	private static final String KEY_AUTO_UPDATE_ENABLE = "key_auto_update_enable";
	public static boolean isAutoUpdateEnable() {
		// Defaults to true.
		return mInstance.mSp.getBoolean(KEY_AUTO_UPDATE_ENABLE, true);
	}
	public static void setAutoUpdateEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_AUTO_UPDATE_ENABLE, enable);
		editor.commit();
	}
	
	/**
	 * tencent accessToken
	 */
	private static final String KEY_TENCENT_TOKEN = "key_tencent_token";
	/**
	 * The token is stored as plain text in the private file.
	 */
	public static void setTencentAccessToken(String accessToken) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_TENCENT_TOKEN, accessToken);
		editor.commit();
	}
	public static String getTencentAccessToken() {
		// A null result means no token has been saved.
		return mInstance.mSp.getString(KEY_TENCENT_TOKEN, null);
	}
	
	/**
	 * openId
	 */
	private static final String KEY_TENCENT_OPEN_ID = "key_tencent_openid";
	public static void setTencentOpenId(String openId) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_TENCENT_OPEN_ID, openId);
		editor.commit();
	}
	
	public static String getTencentOpenId() {
		// Returns null when no open id has been saved.
		return mInstance.mSp.getString(KEY_TENCENT_OPEN_ID, null);
	}
	
	/**
	 * tencent openKey
	 */
	private static final String KEY_TENCETN_OPEN_KEY = "key_tencent_open_key";
	public static void setTencentOpenKey(String openKey) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_TENCETN_OPEN_KEY, openKey);
		editor.commit();
	}
	
	/**
	 * Unlike its neighbours this accessor is an instance method, yet it reads through the shared
	 * mInstance rather than this object's own handle.
	 */
	public String getTencentOpenKey() {
		return mInstance.mSp.getString(KEY_TENCETN_OPEN_KEY, null);
	}
	
	/**
	 * sina access token
	 */
	private static final String KEY_SINA_ACCESS_TOKEN = "key_sina_access_token";
	public static void setSinaAccessToken(String accessToken) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_SINA_ACCESS_TOKEN, accessToken);
		editor.commit();
	}
	public static String getSinaAccessToken() {
		return mInstance.mSp.getString(KEY_SINA_ACCESS_TOKEN, null);
	}
	
	/**
	 * expires in
	 */
	private static final String KEY_SINA_EXPIRES_IN = "key_sina_expires_in";
	/**
	 * The expiry is kept as the raw string it was given and is never parsed here.
	 */
	public static void setSinaExpireIn(String expiresIn) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_SINA_EXPIRES_IN, expiresIn);
		editor.commit();
	}
	
	public static String getSinaExpireIn() {
		// Returns null when nothing has been saved.
		return mInstance.mSp.getString(KEY_SINA_EXPIRES_IN, null);
	}
	
	/**
	 * sina uid
	 */
	private static final String KEY_SINA_UID = "key_sina_uid";
	public static void setSinaUid(String uid) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_SINA_UID, uid);
		editor.commit();
	}
	
	public static String getSinaUid() {
		// Returns null when no uid has been saved.
		return mInstance.mSp.getString(KEY_SINA_UID, null);
	}
	
	/**
	 * current wallPaper
	 */
	private static final String KEY_CURRENT_WALLPAPER = "key_current_wallpaper";
	public static void setCurWallpaper(String wallpaperId) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_CURRENT_WALLPAPER, wallpaperId);
		editor.commit();
	}
	
	public static String getCurWallpaper() {
		// A null result means no wallpaper id has been saved.
		return mInstance.mSp.getString(KEY_CURRENT_WALLPAPER, null);
	}
	
	
	/**
	 * 是否启用通话时屏开启
	 */
	private static final String KEY_LOCK_DURING_CALL = "key_lock_during_call";
	public static void setLockDuringCall(boolean lockDuringCall) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_LOCK_DURING_CALL, lockDuringCall);
		editor.commit();
	}
	
	public static boolean isLockDuringCall() {
		// Defaults to false.
		return mInstance.mSp.getBoolean(KEY_LOCK_DURING_CALL, false);
	}
	
	/**
	 * 亮屏模式
	 */
	private static final String KEY_WALLPAPER__MODEL = "key_wallpaper_model";
	public static void setCurrentWallpaperModel(int wallmodel) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_WALLPAPER__MODEL, wallmodel);
		editor.commit();
	}
	
	public static int getCurrentWallpaperModel() {
		// Returns mode 0 when unset. Any int the caller stored comes back unchanged.
		return mInstance.mSp.getInt(KEY_WALLPAPER__MODEL, 0);
	}
	
	/**
	 * home launcher package name
	 */
	private static final String KEY_HOME_LAUNCHER_PCK = "key_home_launcher_package";
	public static void setHomeLauncherPackage(String pckName) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_HOME_LAUNCHER_PCK, pckName);
		editor.commit();
	}
	
	public static String getHomeLauncherPackage() {
		// Returns an empty string rather than null when the key is absent.
		return mInstance.mSp.getString(KEY_HOME_LAUNCHER_PCK, "");
	}
	
	/**
	 * The launcher's name is stored separately from its package and defaults to an empty string in
	 * the same way.
	 */
	private static final String KEY_HOME_LAUNCHER_NAME = "key_home_launcher_name";
	public static void setHomeLauncherName(String name) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_HOME_LAUNCHER_NAME, name);
		editor.commit();
	}
	
	public static String getHomeLauncherName() {
		return mInstance.mSp.getString(KEY_HOME_LAUNCHER_NAME, "");
	}
	
	/**
	 * 主界面音量键调节设置
	 */
	private static final String KEY_VOLUME_ENABLE = "key_volume_enable";
	public static boolean isVolumeEnable() {
		// Defaults to true.
		return mInstance.mSp.getBoolean(KEY_VOLUME_ENABLE, true);
	}
	
	public static void setVolumeEnable(boolean enable) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_VOLUME_ENABLE, enable);
		editor.commit();
	}
	
	/**
	 * 音乐控制模式设置
	 */
	private static final String KEY_MUSIC_MODE = "key_music_model";
	public static int getMusicMode() {
		// Returns 0 when no music mode has been saved.
		return mInstance.mSp.getInt(KEY_MUSIC_MODE, 0);
	}
	
	public static void setMusicMode(int mode) {
		Editor editor = mInstance.mSp.edit();
		editor.putInt(KEY_MUSIC_MODE, mode);
		editor.commit();
	}
	
	/**
	 * 天气单位设置，默认 "0"
	 */
	private static final String KEY_WEATHER_TEMP_SCALE = "key_weather_temp_scale";
	public static String getWeatherTempScale() {
		// Returns "0" when no scale has been saved.
		return mInstance.mSp.getString(KEY_WEATHER_TEMP_SCALE, "0");
	}
	
	public static void setWeatherTempScale(String scale) {
		Editor editor = mInstance.mSp.edit();
		editor.putString(KEY_WEATHER_TEMP_SCALE, scale);
		editor.commit();
	}
	
	/**
	 * has comment the application
	 */
	private static final String KEY_HAS_COMMENT_APP = "key_has_comment";
	public static boolean hasCommentApp() {
		// Defaults to false.
		return mInstance.mSp.getBoolean(KEY_HAS_COMMENT_APP, false);
	}
	
	public static void setHasCommentApp(boolean hasComment) {
		Editor editor = mInstance.mSp.edit();
		editor.putBoolean(KEY_HAS_COMMENT_APP, hasComment);
		editor.commit();
	}
	
	private static final String KEY_LAST_NEG_COMMENT_TIME = "key_last_neg_comment_time";
	/**
	 * Stored as a long. The getter returns 0 until setLastNegCommentTime has been called.
	 */
	public static long getLastNegCommentTime() {
		return mInstance.mSp.getLong(KEY_LAST_NEG_COMMENT_TIME, 0);
	}
	
	/**
	 * Saves the exact long passed in; the value is not checked.
	 */
	public static void setLastNegCommentTime(long time) {
		Editor editor = mInstance.mSp.edit();
		editor.putLong(KEY_LAST_NEG_COMMENT_TIME, time);
		editor.commit();
	}
}
