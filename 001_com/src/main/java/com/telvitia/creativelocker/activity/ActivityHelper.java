/*
 * Builds the dialogs and navigation intents that screens use, so callers get a styled dialog or a
 * ready-to-start Intent from one static call. The dialog helpers pair each dialog class with its
 * fixed style resource. The WaitDialog helpers catch construction errors and return whatever was
 * built. Every intent builder except getWallpaperDetailIntent and getThemeDetailIntent applies the
 * same flag set, so those screens reuse an existing instance in the task and can be started from a
 * non-Activity context. No state is kept between calls.
 */
package com.telvitia.creativelocker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.appcenter.AppCenterActivity;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.activity.setting.CitySettingActivity;
import com.telvitia.creativelocker.activity.setting.HomeKeyActivity;
import com.telvitia.creativelocker.activity.setting.SettingActivity;
import com.telvitia.creativelocker.activity.theme.ThemeActivity;
import com.telvitia.creativelocker.activity.theme.ThemeCategoryActivity;
import com.telvitia.creativelocker.activity.theme.ThemeDetailActivity;
import com.telvitia.creativelocker.activity.theme.ThemeMoreActivity;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperActivity;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperAlbumDetailActivity;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperCategoryActivity;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperDetailActivity;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperLocalDetailActivity;
import com.telvitia.creativelocker.activity.wallpaper.WallpaperMoreActivity;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.telvitia.creativelocker.ui.notify.WaitDialog;

public class ActivityHelper {

	/**
	 * Returns a new dialog on each call. Its style resource decides how it looks, and whether an
	 * outside touch closes it is left to the dialog's own setting.
	 */
	public static PinterestDialog getPinterestDialog(Context context) {
		return new PinterestDialog(context, R.style.dialog_pinterest);
	}
	
	/**
	 * Same dialog as the method above, except that a touch outside its window dismisses it.
	 */
	public static PinterestDialog getPinterestDialogCancelable(Context context) {
		PinterestDialog dg = new PinterestDialog(context, R.style.dialog_pinterest);
		dg.setCanceledOnTouchOutside(true);
		return dg;
	}
	
	/**
	 * @return null if exception occur.
	 */
	public static WaitDialog getWaitDialog(Activity activity, int strId) {
		// dg starts null, so a failure in the constructor returns null. Because dg is assigned
		// before setMessage runs, a failure in setMessage returns the built dialog without its
		// message. Callers must null-check before calling show().
		WaitDialog dg = null;
		try {
			dg = new WaitDialog(activity,  R.style.dialog_waiting);
			dg.setMessage(strId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dg;
	}
	
	/**
	 * @return null if exception occur.
	 */
	public static WaitDialog getWaitDialog(Activity activity, String message) {
		// Same as the resource-id overload, but takes text the caller has already formatted. The
		// same null and partial-setup outcomes apply.
		WaitDialog dg = null;
		try {
			dg = new WaitDialog(activity,  R.style.dialog_waiting);
			dg.setMessage(message);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dg;
	}

	/**
	 * CLEAR_TOP finishes any activities above an existing HomeActivity, and SINGLE_TOP hands that
	 * instance the intent. NEW_TASK allows a Service or receiver context to start it.
	 * EXCLUDE_FROM_RECENTS keeps a task it starts out of the recent-apps list. NO_USER_ACTION
	 * suppresses onUserLeaveHint on the activity being left.
	 */
	public static Intent getHomeIntent(Context context) {
		
		Intent intent = new Intent(context, HomeActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// The intent is only built here; the caller decides when to pass it to startActivity.
		return intent;
	}
	
	public static Intent getThemeIntent(Context context) {
		
		Intent intent = new Intent(context, ThemeActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	public static Intent getWallpaperIntent(Context context) {
		
		Intent intent = new Intent(context, WallpaperActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	/**
	 * Uses the shared flag set, so opening this list again reuses an existing instance in the task
	 * instead of stacking a second copy.
	 */
	public static Intent getWallpaperMoreIntent(Context context) {
		
		Intent intent = new Intent(context, WallpaperMoreActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	public static Intent getWallpaperCategoryIntent(Context context) {
		
		Intent intent = new Intent(context, WallpaperCategoryActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	public static Intent getWallpaperAlbumDetailIntent(Context context) {
		
		Intent intent = new Intent(context, WallpaperAlbumDetailActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	/**
	 * Although this is a detail screen, it gets the reuse flags, unlike getWallpaperDetailIntent
	 * below.
	 */
	public static Intent getWallpaperLocalDetailIntent(Context context) {
		
		Intent intent = new Intent(context, WallpaperLocalDetailActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	/**
	 * No flags are set, so the screen opens on the caller's task. Starting it from a non-Activity
	 * context needs FLAG_ACTIVITY_NEW_TASK, which the caller must add.
	 */
	public static Intent getWallpaperDetailIntent(Context context) {
		return new Intent(context, WallpaperDetailActivity.class);
	}
	
	public static Intent getAppCenterIntent(Context context) {
		Intent intent = new Intent(context, AppCenterActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	public static Intent getSettingIntent(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	public static Intent getThemeMoreIntent(Context context) {
		
		Intent intent = new Intent(context, ThemeMoreActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	public static Intent getThemeCategoryIntent(Context context) {
		
		Intent intent = new Intent(context, ThemeCategoryActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	/**
	 * Also flagless, like getWallpaperDetailIntent, so whether repeated launches stack new
	 * instances depends only on the activity's declared launch mode.
	 */
	public static Intent getThemeDetailIntent(Context context) {
		return new Intent(context, ThemeDetailActivity.class);
	}
	
	public static Intent getHomeKeyIntent(Context context) {
		Intent intent = new Intent(context, HomeKeyActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
	
	/**
	 * Last of the flagged builders. If this screen already exists in the task, launching it clears
	 * every activity above it.
	 */
	public static Intent getCitySettingIntent(Context context) {
		Intent intent = new Intent(context, CitySettingActivity.class);
		// 之前创建的Activity如果已经存在,则不会在创建, 而是调用他的onNewIntent方法
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		return intent;
	}
}
