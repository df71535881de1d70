/*
 * Runs on IntentService's worker thread, one intent at a time. It rebuilds database rows from
 * files in a fixed order: local albums, then loved and favourite wallpapers, then downloaded
 * albums, then themes. A set of directories already in the database is built once and passed
 * through every wallpaper step, so each directory is added at most once. A RuntimeException stops
 * the remaining steps and is only logged.
 */
package com.telvitia.creativelocker.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.utils.LockUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts back into the local database what is on the device but not (or no longer) in it, e.g.
 * after the app's data was cleared: the wallpaper directories under the SD-card paths (loved,
 * favourites, downloaded albums), the two local albums, the default theme and every installed
 * theme package. Rows already stored are left as they are. Started at first run and at boot.
 */
public class RestoreDBService extends IntentService implements LockConsts {

	private static final String TAG = RestoreDBService.class.getSimpleName();

	public RestoreDBService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			restoreLocalAlbums();
			// Collected once before any wallpaper step; each step adds the directories it
			// restores, so later steps skip them.
			Set<String> known = knownWallpaperDirs();
			// Loved wallpapers (album -1) take their id from the directory name; favourites (album
			// -2) do not.
			restoreWallpapers(new File(WALLPAPER_LOVE_PATH), -1, true, known);
			restoreWallpapers(new File(WALLPAPER_FAVORITE_PATH), -2, false, known);
			restoreDownloadedAlbums(known);
			restoreThemes();
		} catch (RuntimeException e) {
			Log.e(TAG, "restore failed", e);
		}
	}

	/**
	 * The loved (-1) and favourites (-2) albums every wallpaper list starts with.
	 */
	private void restoreLocalAlbums() {
		// Looked up by id; addOrUpdateAlbum is reached only when no row with that id exists.
		if (ModelHelper.selectAlbumById(-1L) == null) {
			Album love = new Album();
			love.setId(-1L);
			love.setFilePath(WALLPAPER_LOVE_PATH);
			love.setName(getString(R.string.my_love));
			love.setEnName(getString(R.string.my_love_en));
			ModelHelper.addOrUpdateAlbum(love);
		}
		if (ModelHelper.selectAlbumById(-2L) == null) {
			Album favorite = new Album();
			favorite.setId(-2L);
			favorite.setFilePath(WALLPAPER_FAVORITE_PATH);
			favorite.setName(getString(R.string.my_favorite));
			favorite.setEnName(getString(R.string.my_favorite_en));
			ModelHelper.addOrUpdateAlbum(favorite);
		}
	}

	private Set<String> knownWallpaperDirs() {
		Set<String> dirs = new HashSet<String>();
		for (Wallpaper wallpaper : ModelHelper.selectAllWallpapers()) {
			if (wallpaper.getFilePath() != null) {
				// Absolute paths, the form restoreWallpapers compares against. A stored path with
				// a trailing separator, as readWallpaperDir writes it, still matches because File
				// drops that separator.
				dirs.add(new File(wallpaper.getFilePath()).getAbsolutePath());
			}
		}
		return dirs;
	}

	/**
	 * Each subdirectory that is a complete wallpaper (LockUtils.verifyWallpaper) is one wallpaper.
	 * Downloaded wallpapers are named by their id (idFromName); cropped copies get a new id from
	 * the database.
	 */
	private void restoreWallpapers(File parent, int albumId, boolean idFromName, Set<String> known) {
		File[] dirs = parent.listFiles();
		if (dirs == null) {
			return;
		}
		for (File dir : dirs) {
			// Plain files and directories already in the database are skipped.
			if (!dir.isDirectory() || known.contains(dir.getAbsolutePath())) {
				continue;
			}
			Long id = null;
			if (idFromName) {
				id = parseId(dir.getName());
				// In an id-named folder, a name that is not a number is skipped rather than given
				// a new id.
				if (id == null) {
					continue;
				}
			}
			Wallpaper wallpaper = readWallpaperDir(dir, id, albumId);
			if (wallpaper != null) {
				ModelHelper.addWallpaper(wallpaper);
				// Recorded as known so no later step of this run restores the same directory.
				known.add(dir.getAbsolutePath());
			}
		}
	}

	/**
	 * A downloaded album is unpacked into WALLPAPER_PATH/&lt;album id&gt;/&lt;wallpaper id&gt;/.
	 * The album's name is not kept on the card, so a restored album is named by its id.
	 */
	private void restoreDownloadedAlbums(Set<String> known) {
		File[] albumDirs = new File(WALLPAPER_PATH).listFiles();
		if (albumDirs == null) {
			return;
		}
		for (File albumDir : albumDirs) {
			Long albumId = parseId(albumDir.getName());
			// The name must parse to a positive id, which keeps the local albums' -1 and -2 out;
			// folders named "0" or "abc" are skipped.
			if (!albumDir.isDirectory() || albumId == null || albumId.longValue() <= 0) {
				continue;
			}
			File[] wallpaperDirs = albumDir.listFiles();
			// An empty album folder creates no album row.
			if (wallpaperDirs == null || wallpaperDirs.length == 0) {
				continue;
			}
			if (ModelHelper.selectAlbumById(albumId) == null) {
				Album album = new Album();
				album.setId(albumId);
				// Both names become the folder name, e.g. "1234".
				album.setName(albumDir.getName());
				album.setEnName(albumDir.getName());
				album.setFilePath(albumDir.getAbsolutePath());
				album.setTime(albumDir.lastModified());
				ModelHelper.addAlbum(album);
			}
			// The wallpapers inside take their ids from their folder names, as loved ones do.
			restoreWallpapers(albumDir, albumId.intValue(), true, known);
		}
	}

	private Wallpaper readWallpaperDir(File dir, Long id, int albumId) {
		// Only directories that LockUtils.verifyWallpaper accepts become rows.
		if (!LockUtils.verifyWallpaper(dir.getAbsolutePath())) {
			return null;
		}
		Wallpaper wallpaper = new Wallpaper(id);
		wallpaper.setFilePath(dir.getAbsolutePath() + File.separator);
		wallpaper.setAlbumId(albumId);
		wallpaper.setTime(dir.lastModified());
		// The size comes from the first image path the Wallpaper reports: thumbnail, then preview,
		// then background.
		String sizeSource = wallpaper.getThumbnailPath() != null ? wallpaper.getThumbnailPath()
				: wallpaper.getPreviewPath() != null ? wallpaper.getPreviewPath() : wallpaper.getBackgroundPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are read: no pixels are decoded, and only outWidth and outHeight are
		// filled in.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sizeSource, options);
		// A decode error leaves -1 in the size fields, which is stored as 0.
		wallpaper.setWidth(Math.max(options.outWidth, 0));
		wallpaper.setHeight(Math.max(options.outHeight, 0));
		return wallpaper;
	}

	/**
	 * The default theme, and every installed package named like a theme that the database lacks.
	 */
	private void restoreThemes() {
		Theme defaultTheme = LockUtils.getSysDefaultThemeFull(this);
		// The default theme is added only when no row has its package.
		if (defaultTheme != null && ModelHelper.selectThemeByPackage(defaultTheme.getPackageName()) == null) {
			ModelHelper.addTheme(defaultTheme);
		}
		// Flags 0 ask for basic package info only, which is enough for the package name.
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			String pkg = info.packageName;
			// Only packages whose name starts with THEME_PACKAGE_PREFIX and that have no row yet
			// are read.
			if (pkg == null || !pkg.startsWith(THEME_PACKAGE_PREFIX)
					|| ModelHelper.selectThemeByPackage(pkg) != null) {
				continue;
			}
			Theme theme = LockUtils.getThemeInfoByPackage(this, pkg);
			// A package that getThemeInfoByPackage can't describe gives null and is skipped.
			if (theme != null) {
				ModelHelper.addTheme(theme);
			}
		}
	}

	private static Long parseId(String name) {
		try {
			// Accepts an optional sign, e.g. "-5" gives -5; text such as "12a" or "" gives null.
			return Long.valueOf(name);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
