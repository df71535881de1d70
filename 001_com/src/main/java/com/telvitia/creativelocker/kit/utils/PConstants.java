package com.telvitia.creativelocker.kit.utils;

import android.os.Environment;

import com.telvitia.creativelocker.base.LockConsts;

import java.io.File;

/**
 * Folders the app keeps its files in; base.Constants extends this class. Every folder ends with
 * a separator, so callers can append a name (themeDir + packageName).
 *
 * The folders sit under the same external base folder as LockConsts.BASE_PATH. Themes and
 * wallpapers kept by ThemeRepository/EsOPTService live in "themes/" and "wallpapers/", apart from
 * the "theme/" and "wallpaper/" folders of the older download code, whose album folders are named
 * by id and are deleted whole before a new album download.
 *
 * The fields are not final, so an application may point them elsewhere before first use.
 */
public class PConstants {

	/** root of all app folders */
	public static String baseDir = LockConsts.BASE_PATH;

	/** temporary files: camera shots for the avatar, images waiting to be cropped */
	public static String cacheDir = baseDir + "cache/";

	/** output of the image crop screens */
	public static String cropDir = baseDir + "crop/";

	/** downloaded archives, plug-in jars and apks */
	public static String downloadDir = baseDir + "download/";

	/** images the user saves: a public pictures folder other apps (gallery) can see */
	public static String externalDownloadDir = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.getAbsolutePath() + File.separator + "CreativeLocker" + File.separator;

	/** unpacked themes, one folder per theme */
	public static String themeDir = baseDir + "themes/";

	/** stored wallpapers, one folder per wallpaper id */
	public static String wallpaperDir = baseDir + "wallpapers/";
}
