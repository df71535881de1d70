/*
 * Keeps the one application instance in a static field at startup. Static helpers across the app
 * use it to reach a Context, one lazily built Volley queue, the default shared preferences and the
 * main-thread Handler. Many settings are thin aliases over SettingUtils, often several names for
 * the same value. The rest are read directly from the default preferences and written through the
 * put helpers, which commit synchronously. Toasts from any thread are reposted to the main looper,
 * and every alert dialog is built by one private overload that the public ones fill in.
 */
package com.telvitia.creativelocker.base;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

/**
 * 应用入口。成员都是静态的（请求队列经 getInstance() 调用），依靠 onCreate 里保存的唯一实例：
 * 请求队列、登录信息、设置项和提示。
 * 与 kit.utils.SettingUtils 含义相同的设置项直接交给它保存。
 */
public class Application extends android.app.Application {

	/**
	 * Set in onCreate. Every static accessor uses it, so none of them may be called before the
	 * application is created.
	 */
	private static Application mInstance;
	/**
	 * Bound to the main looper when the class loads, so toast() can post to it from any thread.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Built on first use by getRequestQueue, not in onCreate.
	 */
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so the static accessors work for everything that runs after this line.
		mInstance = this;
		SettingUtils.init(this);
		initImageLoader(this);
	}

	/**
	 * 图片的磁盘缓存放在 LockConsts.CACHE_PATH，首页按大小清理、设置页清空的也是这里；
	 * 没有 SD 卡时退到应用自己的缓存目录。
	 */
	private static void initImageLoader(Context ctx) {
		// The lower thread priority keeps image decoding behind UI work. Only one in-memory size
		// is kept per image. LIFO makes the image requested most recently load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(new File(LockConsts.CACHE_PATH),
						StorageUtils.getCacheDirectory(ctx)))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// ImageLoader is one shared instance for the whole process, and this init must run before
		// any image is displayed through it.
		ImageLoader.getInstance().init(config);
	}

	public static Application getInstance() {
		return mInstance;
	}

	public static Context context() {
		return mInstance;
	}

	public static Context getContext() {
		return mInstance;
	}

	public static SharedPreferences getPreferences() {
		// Every key this class stores directly, and every put helper below, uses this default
		// preferences file.
		return PreferenceManager.getDefaultSharedPreferences(mInstance);
	}

	/**
	 * 请求队列：getInstance() 与 getRequestManager() 两套写法用同一个队列
	 */
	private RequestQueue getRequestQueue() {
		// The first caller creates the queue, and later calls reuse it. Requests added through
		// addToRequestQueue and through RequestManager therefore share one queue, and one
		// cancelAll(tag) reaches both.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		return mRequestQueue;
	}

	public void addToRequestQueue(Request<?> request) {
		getRequestQueue().add(request);
	}

	public void addToRequestQueue(Request<?> request, Object tag) {
		// The tag lets a later cancelAll with the same tag cancel this request, so its response is
		// not delivered.
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public void cancelAll(Object tag) {
		getRequestQueue().cancelAll(tag);
	}

	/**
	 * This holds no state and reaches the queue through mInstance at call time, so creating it
	 * when the class loads does not need the application yet.
	 */
	private static final RequestManager mRequestManager = new RequestManager();

	public static RequestManager getRequestManager() {
		return mRequestManager;
	}

	/**
	 * The same queue operations under the names different callers use: add with a tag and
	 * addRequest are the same call, as are cancelAll and cancelRequests.
	 */
	public static class RequestManager {
		public void add(Request<?> request) {
			mInstance.addToRequestQueue(request);
		}

		public void add(Request<?> request, Object tag) {
			mInstance.addToRequestQueue(request, tag);
		}

		public void addRequest(Request<?> request, Object tag) {
			mInstance.addToRequestQueue(request, tag);
		}

		public void cancelAll(Object tag) {
			mInstance.cancelAll(tag);
		}

		public void cancelRequests(Object tag) {
			mInstance.cancelAll(tag);
		}
	}

	/**
	 * 登录信息：token 和用户 id
	 */
	private static final String KEY_ACCESS_TOKEN = "key_access_token";
	private static final String KEY_USER_ID = "key_user_id";

	/**
	 * This is null when no login has been stored, or after handleError has cleared it.
	 */
	public static String getAccessToken() {
		return getPreferences().getString(KEY_ACCESS_TOKEN, null);
	}

	public static String getToken() {
		return getAccessToken();
	}

	public static void setAccessToken(String token) {
		// Storing null works like removing the key from SharedPreferences, so getAccessToken then
		// returns null again.
		putString(KEY_ACCESS_TOKEN, token);
	}

	/**
	 * 没有 getUserId()：Context 已有同名的实例方法（隐藏 API），静态方法不能与它同名
	 */
	public static String getMemberId() {
		return getPreferences().getString(KEY_USER_ID, null);
	}

	public static void setUserId(String userId) {
		putString(KEY_USER_ID, userId);
	}

	public static boolean hasAccessToken() {
		// The logged-in state depends on the token alone. A stored user id with an empty or
		// missing token still counts as logged out.
		return !TextUtils.isEmpty(getAccessToken());
	}

	public static boolean isLoggedIn() {
		return hasAccessToken();
	}

	public static boolean isLogin() {
		return hasAccessToken();
	}

	/**
	 * 安全策略 "00" 无、"01" 密码、"02" 手势，以及密码和手势数据
	 */
	public static String getSecurity() {
		return SettingUtils.getSecurity();
	}

	public static String getSecurityType() {
		return SettingUtils.getSecurity();
	}

	public static String getUnlockType() {
		return SettingUtils.getSecurity();
	}

	public static void setSecurity(String security) {
		SettingUtils.setSecurity(security);
	}

	public static void setSecurityType(String security) {
		SettingUtils.setSecurity(security);
	}

	public static String getPassword() {
		return SettingUtils.getPassword();
	}

	public static String getPattern() {
		return SettingUtils.getPattern();
	}

	/**
	 * 锁屏开关，解锁声音，全屏（即不显示状态栏），通知
	 */
	public static boolean isLockEnabled() {
		return SettingUtils.isLockEnable();
	}

	public static boolean isThemeEnabled() {
		return SettingUtils.isLockEnable();
	}

	public static void setLockEnabled(boolean enabled) {
		SettingUtils.setLockEnable(enabled);
	}

	public static boolean isLockSoundEnabled() {
		return SettingUtils.isPlayUnlockSoundEnable();
	}

	public static boolean isUnlockSoundEnabled() {
		return SettingUtils.isPlayUnlockSoundEnable();
	}

	public static void setLockSoundEnabled(boolean enabled) {
		SettingUtils.setPlayUnlockSoundEnable(enabled);
	}

	public static boolean isFullscreen() {
		return SettingUtils.isFullScreenEnable();
	}

	public static boolean isStatusBarShown() {
		return !SettingUtils.isFullScreenEnable();
	}

	public static void setStatusBarShown(boolean shown) {
		SettingUtils.setFullScreenEnable(!shown);
	}

	public static boolean isNotificationEnabled() {
		return SettingUtils.isNotifyEnable();
	}

	public static void setNotificationEnabled(boolean enabled) {
		SettingUtils.setNotifyEnable(enabled);
	}

	/**
	 * 24 小时制，默认跟随系统
	 */
	private static final String KEY_TIME_FORMAT = "key_time_format_24";
	public static boolean isTimeFormatEnabled() {
		// Until the user picks a format, the default follows the system's 24-hour setting and
		// changes with it. Once a value is set, the stored value wins.
		return getPreferences().getBoolean(KEY_TIME_FORMAT, DateFormat.is24HourFormat(mInstance));
	}

	public static void setTimeFormatEnabled(boolean enabled) {
		putBoolean(KEY_TIME_FORMAT, enabled);
	}

	/**
	 * 锁屏界面的状态：是否正在显示、上次锁屏时间
	 */
	private static final String KEY_KEYGUARD_SHOWING = "key_keyguard_showing";
	public static void setKeyguardShowing(boolean showing) {
		putBoolean(KEY_KEYGUARD_SHOWING, showing);
	}

	private static final String KEY_LOCK_TIME = "key_last_lock_time";
	public static void setLockTime(long time) {
		putLong(KEY_LOCK_TIME, time);
	}

	public static void setLastLockTime(long time) {
		setLockTime(time);
	}

	/**
	 * 锁屏引导页和左右提示，关闭一次后不再显示
	 */
	private static final String KEY_NAVIGATION_SHOWN = "key_keyguard_navigation_shown";
	public static boolean isNavigationShown() {
		// This is false until setNavigationKeyguardShown(true) stores it.
		return getPreferences().getBoolean(KEY_NAVIGATION_SHOWN, false);
	}

	public static boolean isKeyguardGuideShown() {
		return isNavigationShown();
	}

	public static void setNavigationKeyguardShown(boolean shown) {
		putBoolean(KEY_NAVIGATION_SHOWN, shown);
	}

	private static final String KEY_LEFT_TIP_CLOSED = "key_left_tip_closed";
	public static boolean isLeftTipClosed() {
		return getPreferences().getBoolean(KEY_LEFT_TIP_CLOSED, false);
	}

	public static boolean isLeftTipShown() {
		return isLeftTipClosed();
	}

	public static void setLeftTipClosed(boolean closed) {
		putBoolean(KEY_LEFT_TIP_CLOSED, closed);
	}

	private static final String KEY_RIGHT_TIP_CLOSED = "key_right_tip_closed";
	public static boolean isRightTipClosed() {
		return getPreferences().getBoolean(KEY_RIGHT_TIP_CLOSED, false);
	}

	public static boolean isRightTipShown() {
		return isRightTipClosed();
	}

	public static void setRightTipClosed(boolean closed) {
		putBoolean(KEY_RIGHT_TIP_CLOSED, closed);
	}

	/**
	 * 屏蔽 home 键后转交的桌面
	 */
	public static void setHomeLauncherPackage(String packageName) {
		SettingUtils.setHomeLauncherPackage(packageName);
	}

	public static void setHomeLauncherName(String name) {
		SettingUtils.setHomeLauncherName(name);
	}

	/**
	 * 天气：开关、温度单位、城市（woeid 与名称），中文地区另存城市代码与中文名
	 */
	public static boolean isWeatherEnabled() {
		return SettingUtils.isWeatherEnable();
	}

	public static void setWeatherEnabled(boolean enabled) {
		SettingUtils.setWeatherEnable(enabled);
	}

	public static String getWeatherScale() {
		return SettingUtils.getWeatherTempScale();
	}

	public static void setWeatherTempScale(String scale) {
		SettingUtils.setWeatherTempScale(scale);
	}

	public static void setWeatherCityWoeid(int woeid) {
		SettingUtils.setWeatherCityWoeid(woeid);
	}

	public static String getWeatherCityName() {
		return SettingUtils.getWeatherCityName();
	}

	public static void setWeatherCityName(String name) {
		SettingUtils.setWeatherCityName(name);
	}

	private static final String KEY_WEATHER_CN_CITY_CODE = "key_weather_cn_city_code";
	public static void setWeatherCnCityCode(int code) {
		putInt(KEY_WEATHER_CN_CITY_CODE, code);
	}

	/**
	 * 没选过中文城市时显示天气所用城市的名称
	 */
	private static final String KEY_WEATHER_CN_CITY_NAME = "key_weather_cn_city_name";
	public static String getWeatherCityChineseName() {
		// When no Chinese name has been saved, the default falls back to getWeatherCityName. A
		// user who picked a city only through the woeid path still sees that city's name.
		return getPreferences().getString(KEY_WEATHER_CN_CITY_NAME, getWeatherCityName());
	}

	public static void setWeatherCnCityName(String name) {
		putString(KEY_WEATHER_CN_CITY_NAME, name);
	}

	/**
	 * 当前插件主题（与旧锁屏 SettingUtils.getCurTheme 的 apk 主题不是一类）
	 */
	private static final String DEF_CURRENT_THEME = "com.telvitia.creativelocker.plugin.theme.wp.wlxk";
	private static final String KEY_CURRENT_THEME = "key_current_plugin_theme";
	public static String getCurrentTheme() {
		// Until setCurrentTheme runs, the built-in default package is reported as the current
		// theme.
		return getPreferences().getString(KEY_CURRENT_THEME, DEF_CURRENT_THEME);
	}

	public static String getCurrentThemePackage() {
		return getCurrentTheme();
	}

	public static void setCurrentTheme(String packageName) {
		putString(KEY_CURRENT_THEME, packageName);
	}

	private static final String KEY_APPLY_THEME_JUST_NOW = "key_apply_theme_just_now";
	/**
	 * This stays true once set, until setApplyThemeJustNow(false) clears it.
	 */
	public static boolean isApplyThemeJustNow() {
		return getPreferences().getBoolean(KEY_APPLY_THEME_JUST_NOW, false);
	}

	public static void setApplyThemeJustNow(boolean justNow) {
		putBoolean(KEY_APPLY_THEME_JUST_NOW, justNow);
	}

	private static final String KEY_PLUGIN_INITIALIZED = "key_plugin_initialized";
	public static void setPluginInitialized(boolean initialized) {
		putBoolean(KEY_PLUGIN_INITIALIZED, initialized);
	}

	/**
	 * 壁纸：当前壁纸文件、随机壁纸、默认壁纸循环、每日壁纸
	 * The wallpaper in use is the current theme's, which applying the theme marks in use.
	 */
	public static String getCurrentWallpaper() {
		// The wallpaper is looked up by the current theme package on every call, so it follows
		// setCurrentTheme without a separate key. The result is null when the repository has no
		// wallpaper for that theme.
		Wallpaper wallpaper = ThemeRepository.loadWallpaperForTheme(getCurrentTheme());
		return wallpaper == null ? null : wallpaper.getPreviewUrl();
	}

	public static int[] getDisplaySize() {
		return LockUtils.getDisplaySize(mInstance);
	}

	/**
	 * 随机壁纸类型 "0" 关闭；打开时用默认的 "2"（每次解锁）
	 */
	public static boolean isRandomEnabled() {
		// Any stored type other than "0" counts as on, not only the "2" that
		// setRandomEnabled(true) writes.
		return !"0".equals(SettingUtils.getRandomWallpaperType());
	}

	public static void setRandomEnabled(boolean enabled) {
		SettingUtils.setRandomWallpaperType(enabled ? "2" : "0");
	}

	private static final String KEY_CANCEL_DEFAULT_WALLPAPER = "key_cancel_default_wallpaper";
	public static boolean isCancelDefaultWallpaper() {
		return getPreferences().getBoolean(KEY_CANCEL_DEFAULT_WALLPAPER, false);
	}

	public static void setCancelDefaultWallpaper(boolean cancel) {
		putBoolean(KEY_CANCEL_DEFAULT_WALLPAPER, cancel);
	}

	private static final String KEY_WALLPAPER_ENABLED = "key_daily_wallpaper_enabled";
	public static boolean isWallpaperEnabled() {
		// This defaults to true, so daily wallpapers stay on until they are turned off.
		return getPreferences().getBoolean(KEY_WALLPAPER_ENABLED, true);
	}

	public static void setWallpaperEnabled(boolean enabled) {
		putBoolean(KEY_WALLPAPER_ENABLED, enabled);
	}

	/**
	 * 每日壁纸只在 WIFI 下获取；允许移动网络时不受此限
	 */
	private static final String KEY_WIFI_WALLPAPER = "key_wifi_wallpaper";
	public static boolean isWifiWallpaper() {
		return getPreferences().getBoolean(KEY_WIFI_WALLPAPER, true);
	}

	private static final String KEY_NETWORK_WALLPAPER = "key_network_wallpaper";
	public static boolean isNetworkWallpaper() {
		// This defaults to false, so the WIFI-only rule applies while this key has never been set.
		return getPreferences().getBoolean(KEY_NETWORK_WALLPAPER, false);
	}

	/**
	 * 每日壁纸上次获取的记录：{date, success, lastRefreshTime}
	 */
	private static final String KEY_DAILY_WALLPAPER = "key_daily_wallpaper";
	public static String getDailyWallpaper() {
		return getPreferences().getString(KEY_DAILY_WALLPAPER, null);
	}

	public static void saveRefreshState(boolean success, long time) {
		JSONObject state = new JSONObject();
		try {
			// A new SimpleDateFormat is made on each call because instances are not thread-safe.
			// It uses the device's default time zone, so "date" is the local calendar day of time.
			state.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
			state.put("success", success);
			state.put("lastRefreshTime", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This overwrites the previous record, so only the last attempt is kept. getDailyWallpaper
		// returns this JSON text unparsed.
		putString(KEY_DAILY_WALLPAPER, state.toString());
	}

	/**
	 * 分享：上次分享时间与每日分享可得 M 币
	 */
	private static final String KEY_LAST_SHARE_TIME = "key_last_share_time";
	public static long getLastShareTime() {
		// 0 means that no share has been recorded yet.
		return getPreferences().getLong(KEY_LAST_SHARE_TIME, 0);
	}

	public static void setLastShareTime(long time) {
		putLong(KEY_LAST_SHARE_TIME, time);
	}

	private static final String KEY_SHARE_COINS = "key_share_coins";
	public static int getShareCoins() {
		return getPreferences().getInt(KEY_SHARE_COINS, 0);
	}

	public static void setSettingShareCoins(int coins) {
		putInt(KEY_SHARE_COINS, coins);
	}

	private static void putBoolean(String key, boolean value) {
		// commit writes to disk on the calling thread and returns only when the write is done, so
		// a read straight after it sees the new value. This holds for all four put helpers.
		Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private static void putInt(String key, int value) {
		Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private static void putLong(String key, long value) {
		Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private static void putString(String key, String value) {
		Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 字符串与提示。Toast 只能在主线程显示，其他线程转到主线程。
	 */
	public static String string(int id, Object... args) {
		// Without args, getString(id) does no formatting, so a literal % in the resource text is
		// left alone. With args, string(R.string.tip_energy_left, 5) formats 5 into that text.
		if (args.length == 0) {
			return mInstance.getString(id);
		}
		return mInstance.getString(id, args);
	}

	public static void showToast(int message) {
		// Shows a long toast with no icon.
		toast(mInstance.getString(message), Toast.LENGTH_LONG, 0);
	}

	public static void showToast(String message) {
		toast(message, Toast.LENGTH_LONG, 0);
	}

	public static void showToast(int message, int duration, int icon) {
		toast(mInstance.getString(message), duration, icon);
	}

	public static void showToastShort(int message, Object... args) {
		toast(string(message, args), Toast.LENGTH_SHORT, 0);
	}

	public static void showToastShort(String message) {
		toast(message, Toast.LENGTH_SHORT, 0);
	}

	public static void showDefaultError() {
		showToastShort(R.string.tip_default_error);
	}

	public static void showEnergyToast(int energies) {
		showToastShort(R.string.tip_energy_left, energies);
	}

	private static void toast(final CharSequence message, final int duration, final int icon) {
		// A null or empty message is dropped instead of showing a blank toast.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// Toasts are shown here only on the main thread. From any other thread the same call is
		// posted to mHandler, and it re-enters this method, which passes the check on the main
		// looper.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					toast(message, duration, icon);
				}
			});
			return;
		}
		Toast toast = Toast.makeText(mInstance, message, duration);
		// getView can return null for plain text toasts on newer platforms. In that case the icon
		// is skipped and the text still shows.
		View view = toast.getView();
		if (icon != 0 && view != null) {
			TextView text = (TextView) view.findViewById(android.R.id.message);
			if (text != null) {
				// icon is a drawable resource id drawn to the left of the text; 0 means none.
				text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			}
		}
		toast.show();
	}

	/**
	 * 确认对话框：标题、内容、确定与取消按钮
	 */
	public static void showAlert(Activity activity, int title, int message, int ok,
			DialogInterface.OnClickListener okListener, int cancel,
			DialogInterface.OnClickListener cancelListener) {
		// The title and message ids are resolved through the activity, so its locale applies.
		showAlert(activity, activity.getString(title), activity.getString(message), ok, okListener,
				cancel, cancelListener, null, null);
	}

	public static void showAlert(Activity activity, int title, CharSequence message, int ok,
			DialogInterface.OnClickListener okListener, int cancel,
			DialogInterface.OnClickListener cancelListener) {
		showAlert(activity, activity.getString(title), message, ok, okListener, cancel,
				cancelListener, null, null);
	}

	public static void showAlert(Activity activity, CharSequence title, CharSequence message, int ok,
			DialogInterface.OnClickListener okListener, int cancel,
			DialogInterface.OnClickListener cancelListener) {
		showAlert(activity, title, message, ok, okListener, cancel, cancelListener, null, null);
	}

	public static void showAlert(Activity activity, int title, int message, int ok,
			DialogInterface.OnClickListener okListener, int cancel,
			DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnDismissListener dismissListener,
			DialogInterface.OnCancelListener cancelledListener) {
		showAlert(activity, activity.getString(title), activity.getString(message), ok, okListener,
				cancel, cancelListener, dismissListener, cancelledListener);
	}

	private static void showAlert(Activity activity, CharSequence title, CharSequence message, int ok,
			DialogInterface.OnClickListener okListener, int cancel,
			DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnDismissListener dismissListener,
			DialogInterface.OnCancelListener cancelledListener) {
		// ok and cancel are string resource ids for the two buttons. A button with a null listener
		// still closes the dialog when tapped.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener)
				.setOnCancelListener(cancelledListener)
				.create();
		// The dismiss listener runs on every way the dialog closes. cancelledListener runs only
		// when the dialog is cancelled, for example by the back key, and the dismiss listener
		// still follows it.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
}
