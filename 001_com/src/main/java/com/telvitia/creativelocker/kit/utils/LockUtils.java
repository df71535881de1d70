/*
 * Keeps the portrait display size in shared preferences and derives from it both the theme image
 * set and its scale factor. Theme images are therefore decoded at screen width over design width.
 * Theme records for the local list are built either from the built-in default or from a parsed
 * package. Their preview and thumbnail are copied into Theme.getThemeFolder, and the record's size
 * is taken from the thumbnail. Lock requests are explicit intents to SleepService, whose running
 * state follows SettingUtils.isLockEnable. Wallpaper picking scans WALLPAPER_PATH for complete
 * folders and avoids the current one.
 */
package com.telvitia.creativelocker.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.config.IllegalConfigException;
import com.telvitia.creativelocker.config.ThemeComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lock-screen helpers of the older code: starting SleepService and asking it to lock, the screen
 * size, theme packages and their scaled images, and the wallpapers stored on the SD card.
 *
 * Themes: the built-in default theme (package DEFAULT_THEME_PACKAGE) draws from this app's raw
 * resources; every other theme is an installed package (name prefix
 * LockConsts.THEME_PACKAGE_PREFIX) with a "theme" raw XML that ThemeUtils.parserAPK reads. Theme
 * images exist in two sets picked by the screen's shape: "_56" for 9:16 screens, designed at
 * 720 px wide, and "_60" for 3:5 screens, designed at 480 px wide; they are scaled by
 * screen width / design width.
 *
 * Wallpapers: each stored wallpaper is a folder under LockConsts.WALLPAPER_PATH holding
 * background.j (the image shown), thumbnail and preview (".j" JPEG or ".p" PNG).
 */
public class LockUtils {
	private static final String TAG = "LockUtils";

	/** package name of the theme built into the app; also SettingUtils' default theme */
	public static final String DEFAULT_THEME_PACKAGE = "com.telvitia.idealocker.theme.default";

	/**
	 * The lock service, named rather than imported so this kit class does not pull in the lock
	 * activity the service starts.
	 */
	public static final String SLEEP_SERVICE = "com.telvitia.creativelocker.service.SleepService";

	/** SleepService actions: lock as after the screen went off, and lock right now */
	public static final String ACTION_SLEEP = LockConsts.INTENT_ACTION_LOCK_SLEEP;
	public static final String ACTION_JUST_LOCK = LockConsts.INTENT_ACTION_JUST_LOCK;

	/**
	 * Each suffix goes with its design width. A 1080 x 1920 screen uses "_56" images scaled by
	 * 1080 / 720 = 1.5; a 480 x 800 screen uses "_60" at 480 / 480 = 1.0.
	 */
	public static final String SCALE_EXT_16_9 = "_56";
	public static final String SCALE_EXT_5_3 = "_60";
	private static final int DESIGN_WIDTH_16_9 = 720;
	private static final int DESIGN_WIDTH_5_3 = 480;

	/**
	 * Base names only; imageFile adds ".j" or ".p".
	 */
	private static final String WALLPAPER_IMAGE = "background";
	private static final String WALLPAPER_THUMBNAIL = "thumbnail";
	private static final String WALLPAPER_PREVIEW = "preview";

	/** the display size is kept with the other settings, in SettingUtils' preference file */
	private static final String PREFERENCE_NAME = "idea_lock_sp";
	/**
	 * Stored in portrait order, with the width always the shorter side (see saveDisplaySize).
	 */
	private static final String KEY_DISPLAY_WIDTH = "key_display_width";
	private static final String KEY_DISPLAY_HEIGHT = "key_display_height";

	private static final Random sRandom = new Random();

	// ------------------------------------------------------------------ lock service

	/**
	 * Starts SleepService while locking is enabled in the settings, stops it otherwise; call it
	 * after every change of the lock switch.
	 */
	public static void backgroundService(Context context) {
		// Each call builds a fresh explicit intent for the same component, so start and stop
		// address one service.
		Intent service = sleepService(context);
		if (SettingUtils.isLockEnable()) {
			context.startService(service);
		} else {
			context.stopService(service);
		}
	}

	/**
	 * Stops SleepService and starts it again (when locking is enabled), so it reloads its state,
	 * e.g. after a theme failed to load.
	 */
	public static void restartService(Context context) {
		// When locking is disabled, the restart ends with the service stopped.
		context.stopService(sleepService(context));
		backgroundService(context);
	}

	/**
	 * Asks SleepService to show the lock screen. screenOff true locks as after the screen went
	 * off (the lock activity gets screen_off=true), false as an immediate lock.
	 */
	public static void lockNow(Context context, boolean screenOff) {
		Intent intent = sleepService(context);
		// SleepService acts on the action, while the explicit class name still routes the intent
		// to it.
		intent.setAction(screenOff ? ACTION_SLEEP : ACTION_JUST_LOCK);
		context.startService(intent);
	}

	private static Intent sleepService(Context context) {
		// setClassName with this app's package makes the intent explicit without a class
		// reference. Each caller gets its own Intent, so lockNow's setAction reaches no other
		// caller.
		return new Intent().setClassName(context.getPackageName(), SLEEP_SERVICE);
	}

	/** Asks SleepService to show the lock screen now (after applying a theme, say). */
	public static void justlockNow(Context context) {
		lockNow(context, false);
	}

	// ------------------------------------------------------------------ display size

	/**
	 * Screen size in pixels, {width, height}, portrait (width is the shorter side): the size
	 * saved by saveDisplaySize, or the context's display when none is saved yet.
	 */
	public static int[] getDisplaySize(Context context) {
		SharedPreferences sp = preferences(context);
		int width = sp.getInt(KEY_DISPLAY_WIDTH, 0);
		int height = sp.getInt(KEY_DISPLAY_HEIGHT, 0);
		// 0 is the default for a missing key, so the first call measures and saves. Later calls
		// return the stored pair, even after rotation.
		if (width <= 0 || height <= 0) {
			return saveDisplaySize(context);
		}
		return new int[] { width, height };
	}

	/**
	 * Measures the display (through the activity's window when given an activity) and saves the
	 * size for getDisplaySize; returns it.
	 */
	@SuppressWarnings("deprecation")
	public static int[] saveDisplaySize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// Through the activity's window manager when possible; any other context uses its resource
		// metrics.
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		// min and max store portrait whatever the orientation at measuring time: a landscape 1920
		// x 1080 reading is saved as 1080 x 1920.
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		int height = Math.max(dm.widthPixels, dm.heightPixels);
		// commit writes synchronously, so the very next getDisplaySize reads the saved pair.
		preferences(context).edit()
				.putInt(KEY_DISPLAY_WIDTH, width)
				.putInt(KEY_DISPLAY_HEIGHT, height)
				.commit();
		return new int[] { width, height };
	}

	private static SharedPreferences preferences(Context context) {
		// The application context, when present, opens the same preference file whichever context
		// is passed in.
		return context.getApplicationContext() != null
				? context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
				: context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	// ------------------------------------------------------------------ theme images

	/**
	 * Suffix of the theme image set that fits the screen: "_56" when its shape is nearer 9:16,
	 * "_60" when nearer 3:5.
	 */
	public static String getThemeScaleExt(Context context) {
		return isWideScreen(context) ? SCALE_EXT_16_9 : SCALE_EXT_5_3;
	}

	/** Factor from the chosen image set to the screen: screen width / design width. */
	public static float getThemeScale(Context context) {
		int width = getDisplaySize(context)[0];
		return width / (float) (isWideScreen(context) ? DESIGN_WIDTH_16_9 : DESIGN_WIDTH_5_3);
	}

	private static boolean isWideScreen(Context context) {
		int[] size = getDisplaySize(context);
		float ratio = size[0] / (float) size[1];
		// The nearer target ratio wins. 9/16 = 0.5625 and 3/5 = 0.6 meet at 0.58125, so 720 x 1280
		// (0.5625) and 480 x 854 (about 0.562) count as wide, and 480 x 800 (0.6) does not.
		return Math.abs(ratio - 9f / 16f) < Math.abs(ratio - 3f / 5f);
	}

	/**
	 * One of this app's own theme images (raw resource name + scale suffix, e.g.
	 * "background" gives raw/background_56), decoded and scaled to the screen; null when
	 * there is no such image or it can't be decoded.
	 */
	public static Drawable loadScaleDrawableByName(Context context, String name) {
		Resources res = context.getResources();
		// The size-specific resource is tried first. Without it the unsuffixed name is tried, and
		// that image is still scaled by the same factor.
		int id = res.getIdentifier(name + getThemeScaleExt(context), "raw", context.getPackageName());
		if (id == 0) {
			id = res.getIdentifier(name, "raw", context.getPackageName());
		}
		if (id == 0) {
			Log.w(TAG, "no theme image " + name);
			return null;
		}
		InputStream in = null;
		try {
			in = res.openRawResource(id);
			// The whole resource is read into memory because scaledDrawable reads the bounds and
			// then decodes from the same bytes.
			byte[] bytes = org.apache.commons.io.IOUtils.toByteArray(in);
			return scaledDrawable(context, bytes);
		} catch (IOException e) {
			Log.w(TAG, "can't read theme image " + name, e);
			return null;
		} catch (Resources.NotFoundException e) {
			return null;
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private static Drawable scaledDrawable(Context context, byte[] bytes) {
		try {
			float scale = getThemeScale(context);
			GraphUtils.ImageBound bound = GraphUtils.imageBounds(bytes);
			// Example: a 400 x 200 image at scale 1.5 becomes 600 x 300. Math.max keeps each side
			// at least 1 pixel where rounding would give 0.
			int width = Math.max(1, Math.round(bound.getWidth() * scale));
			int height = Math.max(1, Math.round(bound.getHeight() * scale));
			// sampled down while decoding where the image is much larger, then scaled exactly
			Bitmap bitmap = GraphUtils.decodeLargeImage(bytes, width, height, false);
			if (bitmap == null) {
				return null;
			}
			if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
				// createScaledBitmap can return the same bitmap, which must not be recycled; only
				// a distinct original is freed.
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			// drawn at its pixel size: the scale above already fits it to the screen
			bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "out of memory decoding a theme image");
			System.gc();
			return null;
		}
	}

	/**
	 * An image file (a wallpaper) decoded to at most the screen size; null when the file is
	 * missing or not an image.
	 */
	public static Drawable loadDrawableByPath(Context context, String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		try {
			int[] size = getDisplaySize(context);
			Bitmap bitmap = GraphUtils.decodeLargeImage(path, size[0], size[1]);
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "out of memory decoding " + path);
			System.gc();
			return null;
		}
	}

	// ------------------------------------------------------------------ themes

	public static boolean isSysDefaultTheme(Theme theme) {
		return theme != null && DEFAULT_THEME_PACKAGE.equals(theme.getPackageName());
	}

	/** The theme chosen in the settings (SettingUtils.getCurTheme), see getThemeByPackage. */
	public static Theme getCurrentTheme(Context context) {
		return getThemeByPackage(context, SettingUtils.getCurTheme());
	}

	/**
	 * The theme of a package with its components parsed, ready for
	 * ThemeUtils.loadThemeResource: the default theme (no components, so the built-in bottom
	 * slider and images are used) for DEFAULT_THEME_PACKAGE, else the installed theme package
	 * parsed by ThemeUtils.parserAPK. Null when the package is not installed or its config
	 * can't be read.
	 */
	public static Theme getThemeByPackage(Context context, String packageName) {
		// An empty package name also selects the built-in theme, so an unset setting falls back to
		// it.
		if (TextUtils.isEmpty(packageName) || DEFAULT_THEME_PACKAGE.equals(packageName)) {
			return getSysDefaultTheme(context);
		}
		try {
			// createPackageContext throws PackageManager.NameNotFoundException for a package that
			// is not installed. That and any parsing exception end in the catch, which returns
			// null.
			Context themeContext = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE);
			Theme theme = ThemeUtils.parserAPK(themeContext, packageName);
			if (theme != null) {
				// Version code and name come from the package manager, not from the theme XML.
				PackageInfo info = PDevice.getPackageInfo(packageName);
				if (info != null) {
					theme.setVersionCode(info.versionCode);
					theme.setVersionName(info.versionName);
				}
				ThemeComponent comp = (ThemeComponent) theme.getComponent(ThemeComponent.TAG_NAME);
				// Name and match version come from the theme component when the XML has one;
				// otherwise the values parserAPK set are kept.
				if (comp != null) {
					theme.setName(comp.getThemeName());
					theme.setMatchVersion(comp.getMatchVerion());
				}
			}
			return theme;
		} catch (Exception e) {
			Log.w(TAG, "can't load theme " + packageName + ": " + e);
			return null;
		}
	}

	private static Theme getSysDefaultTheme(Context context) {
		Theme theme = new Theme();
		theme.setPackageName(DEFAULT_THEME_PACKAGE);
		theme.setName(context.getString(R.string.default_theme_name));
		// The default theme carries the app's own version, and match version 0 makes no demand on
		// the app.
		theme.setVersionCode(PDevice.getVersionCode());
		theme.setVersionName(PDevice.getVersionName());
		theme.setMatchVersion(0);
		theme.setLocal(true);
		return theme;
	}

	/**
	 * The default theme as the local theme list stores it: name, version, screen-shaped size,
	 * and its preview and thumbnail images written to the theme folder (Theme.getThemeFolder).
	 */
	public static Theme getSysDefaultThemeFull(Context context) {
		Theme theme = getSysDefaultTheme(context);
		File folder = theme.getThemeFolder();
		String ext = getThemeScaleExt(context);
		copyRaw(context, "preview" + ext, new File(folder, "preview.j"));
		copyRaw(context, "thumbnail" + ext, new File(folder, "thumbnail.j"));
		// Must come after the copies: setSize reads the thumbnail just written and falls back to
		// the screen size if copying failed.
		setSize(context, theme, new File(folder, "thumbnail.j"));
		return theme;
	}

	/**
	 * An installed theme package described for the local theme list: name, match version and
	 * package version, with its preview and thumbnail images written to the theme folder. Null
	 * when the package is missing or is not a valid theme.
	 */
	public static Theme getThemeInfoByPackage(Context context, String packageName) {
		Theme theme = getThemeByPackage(context, packageName);
		// The default theme comes back as getThemeByPackage built it, with no images copied;
		// getSysDefaultThemeFull is the call that writes them.
		if (theme == null || isSysDefaultTheme(theme)) {
			return theme;
		}
		ThemeComponent comp = (ThemeComponent) theme.getComponent(ThemeComponent.TAG_NAME);
		// A package without a theme component has no preview or thumbnail names and is rejected.
		if (comp == null) {
			return null;
		}
		File folder = theme.getThemeFolder();
		copyThemeImage(context, comp, comp.getPreview(), new File(folder, "preview.j"));
		copyThemeImage(context, comp, comp.getThumbnail(), new File(folder, "thumbnail.j"));
		setSize(context, theme, new File(folder, "thumbnail.j"));
		theme.setTime(System.currentTimeMillis());
		theme.setLocal(true);
		return theme;
	}

	/**
	 * A theme may be applied when the app is at least the version the theme asks for
	 * (ThemeComponent matchVersion, 0 = any).
	 */
	public static boolean checkThemeVerisonlegal(Context context, Theme theme) {
		if (theme == null) {
			return false;
		}
		if (isSysDefaultTheme(theme)) {
			return true;
		}
		// Starts from the stored match version, with null counting as 0. A theme component,
		// whether already present or found by parsing the package again, overrides it. Example:
		// match 12 with app version 10 gives false.
		int match = theme.getMatchVersion() == null ? 0 : theme.getMatchVersion();
		ThemeComponent comp = (ThemeComponent) theme.getComponent(ThemeComponent.TAG_NAME);
		if (comp == null) {
			// Records read back from the local list may lack components, so the package is parsed
			// again; if the package is gone, the stored value stands.
			Theme parsed = getThemeByPackage(context, theme.getPackageName());
			comp = parsed == null ? null : (ThemeComponent) parsed.getComponent(ThemeComponent.TAG_NAME);
		}
		if (comp != null) {
			match = comp.getMatchVerion();
		}
		return match <= PDevice.getVersionCode();
	}

	/**
	 * Asks the system to uninstall the theme package; ThemeReceiver drops it from the local list
	 * and falls back to the default theme once the package is gone. The default theme can't be
	 * removed.
	 */
	public static void deleteThemeApp(Context context, Theme theme) {
		if (theme == null || isSysDefaultTheme(theme) || TextUtils.isEmpty(theme.getPackageName())) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + theme.getPackageName()));
		// An Activity context starts the request in its own task; any other context needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void copyThemeImage(Context context, ThemeComponent comp, String name, File target) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		InputStream in = null;
		try {
			// The screen-shaped image is tried first, then the unsuffixed one. An
			// IllegalConfigException from the second attempt reaches the outer catch, and nothing
			// is written.
			try {
				in = comp.getRawDrawable(context, name + getThemeScaleExt(context));
			} catch (IllegalConfigException e) {
				in = comp.getRawDrawable(context, name);
			}
			save(in, target);
		} catch (IllegalConfigException e) {
			// A missing image is only logged. The theme is still returned, and setSize then falls
			// back to the screen size.
			Log.w(TAG, "theme image missing: " + name);
		} catch (IOException e) {
			Log.w(TAG, "can't save theme image " + target, e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private static void copyRaw(Context context, String name, File target) {
		int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		// A name with no raw resource is logged and skipped, which leaves any earlier file in
		// place.
		if (id == 0) {
			Log.w(TAG, "no raw image " + name);
			return;
		}
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(id);
			save(in, target);
		} catch (IOException e) {
			Log.w(TAG, "can't save " + target, e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private static void save(InputStream in, File target) throws IOException {
		// Creates missing parent folders and overwrites target. The output is always closed here;
		// the input is closed by the caller in its own finally.
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(target);
		try {
			IOUtils.copy(in, out);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	/** width and height of the theme's thumbnail, or of the screen when there is none */
	private static void setSize(Context context, Theme theme, File thumbnail) {
		int width = 0;
		int height = 0;
		if (thumbnail.exists()) {
			GraphUtils.ImageBound bound = GraphUtils.imageBounds(thumbnail.getAbsolutePath());
			width = bound.getWidth();
			height = bound.getHeight();
		}
		// A bound of 0 or less, such as from an unreadable thumbnail, counts as no thumbnail.
		if (width <= 0 || height <= 0) {
			int[] size = getDisplaySize(context);
			width = size[0];
			height = size[1];
		}
		theme.setWidth(width);
		theme.setHeight(height);
	}

	// ------------------------------------------------------------------ wallpapers

	/**
	 * True when filePath is a complete wallpaper folder: background, thumbnail and preview images
	 * all present.
	 */
	public static boolean verifyWallpaper(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File folder = new File(filePath);
		// && stops at the first missing image, so a folder with background and thumbnail but no
		// preview is incomplete.
		return folder.isDirectory()
				&& hasImage(folder, WALLPAPER_IMAGE)
				&& hasImage(folder, WALLPAPER_THUMBNAIL)
				&& hasImage(folder, WALLPAPER_PREVIEW);
	}

	private static boolean hasImage(File folder, String name) {
		return imageFile(folder, name) != null;
	}

	private static File imageFile(File folder, String name) {
		File jpeg = new File(folder, name + ".j");
		// The JPEG name wins when both ".j" and ".p" exist.
		if (jpeg.isFile()) {
			return jpeg;
		}
		File png = new File(folder, name + ".p");
		return png.isFile() ? png : null;
	}

	/**
	 * Path of the background image of a stored wallpaper picked at random (another one than the
	 * current wallpaper when there is a choice); null when no complete wallpaper is stored.
	 */
	public static String getRandomWallpaper(Context context) {
		List<String> images = new ArrayList<String>();
		// The scan starts at depth 0 under the wallpaper root; a missing root lists as null and
		// gives no wallpapers.
		collectWallpapers(new File(LockConsts.WALLPAPER_PATH), images, 0);
		if (images.isEmpty()) {
			return null;
		}
		String current = SettingUtils.getCurWallpaper();
		// The current wallpaper is dropped only when another choice remains, so a single stored
		// wallpaper is returned even if it is the current one. remove matches by string equality
		// with the background paths.
		if (images.size() > 1 && current != null) {
			images.remove(current);
		}
		return images.get(sRandom.nextInt(images.size()));
	}

	private static void collectWallpapers(File folder, List<String> images, int depth) {
		File[] children = folder.listFiles();
		// listFiles is null for a missing or unreadable folder. The root is listed at depth 0 and
		// recursion stops once depth reaches 4, so wallpaper folders are found at most four levels
		// below WALLPAPER_PATH.
		if (children == null || depth > 3) {
			return;
		}
		for (File child : children) {
			if (!child.isDirectory()) {
				continue;
			}
			// A complete wallpaper folder is taken whole and not searched further; only incomplete
			// folders are descended into.
			if (verifyWallpaper(child.getAbsolutePath())) {
				// imageFile can't return null here, because verifyWallpaper has just found the
				// background image.
				images.add(imageFile(child, WALLPAPER_IMAGE).getAbsolutePath());
			} else {
				collectWallpapers(child, images, depth + 1);
			}
		}
	}
}
