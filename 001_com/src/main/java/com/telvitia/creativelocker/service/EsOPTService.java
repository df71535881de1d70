/*
 * Runs theme, wallpaper, app, media and reporting jobs in the background by packing an operation
 * code and its arguments into Intent extras, which this IntentService then handles one at a time
 * on its worker thread. The static entry points build the Intent, dispatchOperation stamps it with
 * a request id, and startWithWakeLock takes a shared partial wake lock before starting the
 * service, so the device stays awake until onHandleIntent releases it. onHandleIntent reads the
 * code, builds the matching task and hands it to runOperation. Results go back through the static
 * notify methods, which post runnables to the main looper, while callers register for events in
 * the shared listeners list.
 */
package com.telvitia.creativelocker.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.model.Music;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Vedio;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.kit.log.TLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App service
 * Include:
 * 1.Theme
 * 2. Wallpaper
 * 3. Application
 * 4. Video
 * 5. Music
 * 6. Asset info
 * 7. System
 *
 */
public class EsOPTService extends IntentService
{

	/**
	 * One wake lock shared by every request, created lazily on the first dispatch; creating,
	 * acquiring and releasing it all happen while holding lock.
	 */
	private static PowerManager.WakeLock wakeLock;
	/**
	 * Read once when the class loads and attached to each request as the "pid" extra.
	 */
	private static final int pid = android.os.Process.myPid();
	private static final Object lock = new Object();
	private static final String TAG = EsOPTService.class.getSimpleName();

	/**
	 * Request id counter
	 */
	private static Integer requestCounter = 0;

	/**
	 * Operation flag
	 */
	private static final int DOWNLOAD_THEME = 10;
	/**
	 * Operation codes travel as the "op" extra and must stay distinct and non-zero, because
	 * onHandleIntent reads "op" with default 0 and 0 matches no case.
	 */
	private static final int SYNC_THEME = 11;
	private static final int APPLY_THEME = 12;
	private static final int DELETE_THEME = 13;

	private static final int LOAD_WALLPAPER_POS = 14;
	private static final int APPLY_WALLPAPER = 15;
	private static final int GET_TODAY_WALLPAPER = 16;
	private static final int DOWNLOAD_WALLPAPERS = 17;
	private static final int REMOVE_WALLPAPER = 18;
	private static final int SAVE_WALLPAPER = 19;
	private static final int SYNC_WALLPAPERS = 20;

	private static final int INSTALL_APP = 21;
	private static final int DOWNLOAD_VIDEO = 22;
	private static final int DOWNLOAD_MUSIC = 23;

	private static final int GET_ASSET_INFO = 24;
	private static final int CHECK_UPDATES = 25;
	private static final int SEND_INSTALL_INFO = 26;

	/**
	 * Copy-on-write lets listeners be added or removed on one thread while another iterates
	 * without a ConcurrentModificationException; each change copies the array, which suits a list
	 * that changes rarely.
	 */
	static final CopyOnWriteArrayList<ServiceEventListener> listeners = new CopyOnWriteArrayList<ServiceEventListener>();

	/**
	 * Constructor
	 */
	public EsOPTService()
	{
		// IntentService uses this name for its worker thread.
		super("EsOPTService");
	}

	/**
	 * Acquires before startService so the device cannot sleep between the request and its
	 * handling; the lock is reference counted by default, so each acquire here is matched by one
	 * release in onHandleIntent.
	 */
	@SuppressLint("Wakelock")
	private static void startWithWakeLock(Context context, Intent intent)
	{
		synchronized (lock)
		{
			if (wakeLock == null)
			{
				PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "babel_rtcs");
			}
			wakeLock.acquire();
			// Sets the component again, so any Intent passed in is routed to this service.
			intent.setClass(context, EsOPTService.class);
			intent.putExtra("pid", pid);
			// startService returns null when no matching service is found; the lock is then
			// released at once, because no onHandleIntent call will ever release it.
			if (context.startService(intent) == null)
			{
				TLog.log("RTCS failed to start service for intent " + intent);
				wakeLock.release();
			}
		}
	}


	/**
	 * Get next request Id
	 *
	 * @return
	 */
	public static int nextRequestId()
	{
		// Unboxes, adds one and reboxes: the first call returns 1, the next 2, and so on from the
		// counter's start at 0.
		requestCounter = requestCounter.intValue() + 1;
		return requestCounter.intValue();
	}

	/**
	 * Dispatch operation
	 *
	 * @param context
	 * @param intent
	 * @return
	 */
	private static int dispatchOperation(Context context, Intent intent)
	{
		int reqid = nextRequestId();
		// The id is stored as the "rid" extra before the start, so it travels with the request.
		intent.putExtra("rid", reqid);
		startWithWakeLock(context, intent);
		return reqid;
	}


	/**
	 * Sync themes through service
	 *
	 * @param context
	 */
	public static void syncThemes(Context context)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", SYNC_THEME);
		dispatchOperation(context, intent);
	}

	/**
	 * Apply theme
	 *
	 * @param context
	 * @param packageName
	 */
	public static void applyTheme(Context context, String packageName)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", APPLY_THEME);
		// The key "theme_package" must match the one onHandleIntent reads for APPLY_THEME.
		intent.putExtra("theme_package", packageName);
		dispatchOperation(context, intent);
	}

	/**
	 * Download theme
	 *
	 * @param context
	 * @param theme
	 */
	public static void downloadTheme(Context context, Theme theme)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", DOWNLOAD_THEME);
		// Stored under "theme" and read back with getParcelableExtra and a cast to Theme in
		// onHandleIntent.
		intent.putExtra("theme", theme);
		dispatchOperation(context, intent);
	}

	/**
	 * Delete theme
	 *
	 * @param context
	 * @param packageName
	 */
	public static void deleteTheme(Context context, String packageName)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", DELETE_THEME);
		intent.putExtra("theme_package", packageName);
		dispatchOperation(context, intent);
	}

	/**
	 * 加载壁纸
	 *
	 * @param context
	 * @param wallpaperid
	 */
	public static void loadWallpaper(Context context, int wallpaperid)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", LOAD_WALLPAPER_POS);
		// onHandleIntent reads "wallpaper_id" with default 0, so a missing id arrives as 0.
		intent.putExtra("wallpaper_id", wallpaperid);
		dispatchOperation(context, intent);
	}
	/**
	 * Apply wallpaper
	 *
	 * @param context
	 * @param wallpaperId
	 * @param shouldSetAsDefault
	 */
	public static void applyWallpaper(Context context, int wallpaperId, boolean shouldSetAsDefault)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", APPLY_WALLPAPER);
		intent.putExtra("wallpaper_id", wallpaperId);
		// Read back under "apply" with default false.
		intent.putExtra("apply", shouldSetAsDefault);
		dispatchOperation(context, intent);
	}

	/**
	 * 下载今日壁纸
	 *
	 * @param context
	 */
	public static void getTodayWallpaper(Context context)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", GET_TODAY_WALLPAPER);
		dispatchOperation(context, intent);
	}

	public static void downloadWallpapers(Context context, ArrayList<Wallpaper> wallpaper,
	                                      boolean shouldNotify)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", DOWNLOAD_WALLPAPERS);
		intent.putExtra("shouldNotify", shouldNotify);
		// putParcelableArrayListExtra requires Wallpaper to be Parcelable; the list is read back
		// under the same "wallpapers" key.
		intent.putParcelableArrayListExtra("wallpapers", wallpaper);
		dispatchOperation(context, intent);
	}

	/**
	 * Remove wallpaper
	 *
	 * @param context
	 * @param wallpaperId
	 */
	public static void removeWallpaper(Context context, int wallpaperId)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", REMOVE_WALLPAPER);
		intent.putExtra("wallpaper_id", wallpaperId);
		dispatchOperation(context, intent);
	}

	/**
	 * Save wallpaper
	 *
	 * @param context
	 * @param wallpaper
	 */
	public static void saveWallpaper(Context context, Wallpaper wallpaper)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", SAVE_WALLPAPER);
		intent.putExtra("wallpaper", wallpaper);
		dispatchOperation(context, intent);
	}

	/**
	 * Sync wallpapers
	 *
	 * @param context
	 */
	public static void syncWallpapers(Context context)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", SYNC_WALLPAPERS);
		dispatchOperation(context, intent);
	}

	/**
	 * Install app
	 *
	 * @param context
	 * @param app
	 */
	public static void installApp(Context context, App app)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", INSTALL_APP);
		intent.putExtra("app", app);
		dispatchOperation(context, intent);
	}

	/**
	 * Download video
	 *
	 * @param context
	 * @param video
	 */
	public static void downloadVideo(Context context, Vedio video)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", DOWNLOAD_VIDEO);
		// The key is spelled "vedio" and must match that spelling in onHandleIntent.
		intent.putExtra("vedio", video);
		dispatchOperation(context, intent);
	}

	/**
	 * Download music
	 *
	 * @param context
	 * @param music
	 */
	public static void downloadMusic(Context context, Music music)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", DOWNLOAD_MUSIC);
		intent.putExtra("music", music);
		dispatchOperation(context, intent);
	}

	/**
	 * Get user asset info
	 *
	 * @param context
	 */
	public static void clearCache(Context context)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		// The request carries no payload, only "op" and "rid".
		intent.putExtra("op", GET_ASSET_INFO);
		dispatchOperation(context, intent);
	}

	/**
	 * Check updates
	 *
	 * @param context
	 */
	public static void checkUpdates(Context context)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", CHECK_UPDATES);
		dispatchOperation(context, intent);
	}

	/**
	 * Report usage
	 *
	 * @param context
	 */
	public static void reportUsage(Context context)
	{
		Intent intent = new Intent(context, EsOPTService.class);
		intent.putExtra("op", SEND_INSTALL_INFO);
		dispatchOperation(context, intent);
	}

	/**
	 * Handle request intent operation
	 *
	 * @param intent
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// The intent may be null, in which case no task runs but the wake lock below is still
		// released.
		if (intent != null)
		{
			// An intent with no "op" yields 0, falls to default and only releases the lock.
			int operation = intent.getIntExtra("op", 0);
			TLog.log(TAG, "onHandleIntent op:" + operation);
			switch (operation)
			{
				case DOWNLOAD_THEME:
					runOperation(intent, new DownloadThemeOperation((Theme) intent.getParcelableExtra("theme")));
					break;
				case SYNC_THEME:
					runOperation(intent, new SyncThemesOperation());
					break;
				case APPLY_THEME:
					runOperation(intent, new ThemeApplyTask(intent.getStringExtra("theme_package")));
					break;
				case DELETE_THEME:
					runOperation(intent, new DeleteThemeTask(intent.getStringExtra("theme_package")));
					break;

				case LOAD_WALLPAPER_POS:
					runOperation(intent, new DeleteWallpaperTask(intent.getIntExtra("wallpaper_id", 0)));
					break;
				case APPLY_WALLPAPER:
					runOperation(intent, new WallpaperApplyTask(intent.getIntExtra("wallpaper_id", 0), intent.getBooleanExtra("apply", false)));
					break;
				case GET_TODAY_WALLPAPER:
					TLog.log("OP=16,GetTodayWallpaper");
					runOperation(intent, new GetTodayWallpaperTask());
					break;
				case DOWNLOAD_WALLPAPERS:
					// The list is null if the extra is missing, and is passed to the task as it
					// is.
					ArrayList<Wallpaper> wallpapers = intent.getParcelableArrayListExtra("wallpapers");
					boolean shouldNotify = intent.getBooleanExtra("shouldNotify", false);
					runOperation(intent, new DownloadWallpaperOperation(shouldNotify, wallpapers));
					break;
				case REMOVE_WALLPAPER:
					runOperation(intent, new RandomWallpaperTask(intent.getIntExtra("wallpaper_id", 0)));
					break;
				case SAVE_WALLPAPER:
					// getParcelableExtra is generic here, so the result is assigned to Wallpaper
					// without a cast.
					Wallpaper wallpaper = intent.getParcelableExtra("wallpaper");
					runOperation(intent, new WallpaperSaveTask(wallpaper));
					break;
				case SYNC_WALLPAPERS:
					runOperation(intent, new DefaultWallpaperLoadTask());
					break;

				case INSTALL_APP:
					App app = intent.getParcelableExtra("app");
					runOperation(intent, new DownloadAppTask(app));
					break;
				case DOWNLOAD_VIDEO:
					Vedio video = intent.getParcelableExtra("vedio");
					runOperation(intent, new DownloadRemoteFileOperation(video));
					break;
				case DOWNLOAD_MUSIC:
					Music music = intent.getParcelableExtra("music");
					runOperation(intent, new DownloadRemoteFileOperation(music));
					break;

				case GET_ASSET_INFO:
					runOperation(intent, new GetUserAssetInfoTask());
					break;
				case CHECK_UPDATES:
					runOperation(intent, new DeleteRandomWallpapersTask());
					break;
				case SEND_INSTALL_INFO:
					runOperation(intent, new CancelDefaultWallpaperTask());
					break;
				default:
					break;
			}
		}
		// The wake lock that startWithWakeLock took for this request is let go once it is handled.
		synchronized (lock)
		{
			// Releasing a reference-counted lock that is not held throws a RuntimeException, so
			// isHeld guards the release.
			if (wakeLock != null && wakeLock.isHeld())
			{
				wakeLock.release();
			}
		}
	}

	/**
	 * Wallpaper downloads run on their own thread, all other tasks run inline
	 */
	private Object runOperation(Intent intent, ServiceTask task)

	{
		// This task runs on a new thread through ServiceTaskRunner with the service as its
		// argument, so onHandleIntent returns without waiting and the next queued intent can
		// start; every other task finishes before the wake lock is released.
		if (task instanceof DownloadWallpaperOperation)
		{
			new Thread(new ServiceTaskRunner(this, task)).start();
		}
		else
		{
			task.execute();
		}
		// The result is null in every case.
		return null;
	}

	/**
	 * Add service event listener
	 *
	 * @param listener
	 */
	public static void addListener(ServiceEventListener listener)
	{
		// A second add of the same listener, by equals, is skipped, so it gets each event once.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	/**
	 * Remove service event listener
	 *
	 * @param listener
	 */
	public static void removeListener(ServiceEventListener listener)
	{
		// Removing a listener that is not registered changes nothing.
		listeners.remove(listener);
	}

	/**
	 * Notify the download finished
	 *
	 * @param theme
	 */
	public static void notifyThemeDownloaded(Theme theme)
	{
		// A new main-thread Handler is made per call, so the notify methods can be called from the
		// worker thread or the download thread and the runnable still runs on the UI thread.
		new Handler(Looper.getMainLooper()).post(new NotifyThemeCheckedRunnable(theme));
	}

	/**
	 * notify theme applied finished
	 *
	 * @param theme
	 */
	public static void notifyThemeApplied(Theme theme)
	{
		new Handler(Looper.getMainLooper()).post(new NotifyThemeUpdatedRunnable(theme));
	}

	/**
	 * Notify the theme deleted status
	 *
	 * @param theme
	 */
	public static void notifyThemeDeleted(Theme theme)
	{
		new Handler(Looper.getMainLooper()).post(new NotifyThemeRemovedRunnable(theme));
	}

	/**
	 * Notify theme setting
	 *
	 * @param theme
	 * @param packageName
	 */
	public static void notifyThemeStatus(Theme theme, String packageName)
	{
		// Both the theme and the package name are handed to the runnable unchanged.
		new Handler(Looper.getMainLooper()).post(new NotifyThemeSettingRunnable(theme, packageName));
	}

	/**
	 * Notify wallpaper changed status
	 *
	 * @param wallpaper
	 */
	public static void notifyWallpaperChanged(Wallpaper wallpaper)
	{
		new Handler(Looper.getMainLooper()).post(new NotifyWallpaperRemovedRunnable(wallpaper));
	}

	/**
	 * Notify download failed status
	 *
	 * @param wallpaperId
	 * @param message
	 */
	public static void notifyDownloadFailed(int wallpaperId, String message)
	{
		// Carries the wallpaper id and failure message to the main thread.
		new Handler(Looper.getMainLooper()).post(new NotifyIntStringEventRunnable(wallpaperId, message));
	}

	/**
	 * Notify wallpaper applied status
	 *
	 * @param wallpaperId
	 * @param applied
	 */
	public static void notifyWallpaperApplied(int wallpaperId, boolean applied)
	{
		// Carries the wallpaper id and the applied flag to the main thread.
		new Handler(Looper.getMainLooper()).post(new NotifyIntBoolEventRunnable(wallpaperId, applied));
	}

	/**
	 * Notify wallpaper saved status
	 *
	 * @param wallpaperId
	 * @param result
	 */
	public static void notifyWallpaperSaved(int wallpaperId, boolean result)
	{
		new Handler(Looper.getMainLooper()).post(new NotifyIntBoolStateRunnable(wallpaperId, result));
	}

	/**
	 * Notify wallpaper added status
	 *
	 * @param wallpaper
	 */
	public static void notifyWallpaperAdded(Wallpaper wallpaper)
	{
		new Handler(Looper.getMainLooper()).post(new WallpaperListenerNotifier(wallpaper));
	}

	/**
	 * Notify wallpaper removed status
	 *
	 * @param wallpaper
	 */
	public static void notifyWallpaperRemoved(Wallpaper wallpaper)
	{
		// All notify methods post to the same main looper queue, so a notifyWallpaperAdded
		// followed by notifyWallpaperRemoved from one thread reaches the main thread in that
		// order.
		new Handler(Looper.getMainLooper()).post(new NotifyWallpaperChangedRunnable(wallpaper));
	}
}
