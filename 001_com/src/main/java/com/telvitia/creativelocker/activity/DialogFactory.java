/*
 * Static helpers that the newer screens share. They cover dialogs built by ActivityHelper with
 * different rules for closing, intents for the account screens, intents for other screens resolved
 * by class name at run time, and the steps around a login or logout. The dialog methods differ
 * only in owner activity and in whether a tap outside cancels, and several are plain aliases of
 * another. Logging out clears the stored session first, then drops each platform's sign-in, and
 * only then broadcasts ACTION_UPDATE_USER, so receivers that reload find no user.
 */
package com.telvitia.creativelocker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.login.LoginActivity;
import com.telvitia.creativelocker.activity.login.RegisterActivity;
import com.telvitia.creativelocker.activity.user.ChangePwdActivity;
import com.telvitia.creativelocker.activity.user.ProfileActivity;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.telvitia.creativelocker.ui.notify.WaitDialog;

/**
 * Dialogs and screen intents of the newer screens, and what happens around logging in and out.
 * <p>
 * Screens outside the account screens are named by class name, so this class builds without them.
 */
public class DialogFactory {

	/** Sent when the signed-in user or their data changed: log in, log out, profile, coins. */
	public static final String ACTION_UPDATE_USER = "com.telvitia.crativelocker.intent.action.update_user";

	/**
	 * Prefix for screen(): "coins.CoinsActivity" becomes
	 * com.telvitia.creativelocker.activity.coins.CoinsActivity. A name with no such class still
	 * builds an intent; it fails only when started, with ActivityNotFoundException.
	 */
	private static final String PACKAGE = "com.telvitia.creativelocker.activity.";

	/**
	 * The platforms whose stored sign-ins logout() revokes, with one deleteOauth call each.
	 */
	private static final SHARE_MEDIA[] SIGN_IN_PLATFORMS = {SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
			SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE};

	// dialogs

	/** The app's dialog; a tap outside closes it. */
	public static PinterestDialog createDialog(Context context) {
		PinterestDialog dialog = ActivityHelper.getPinterestDialog(context);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public static PinterestDialog createPinterestDialog(Context context) {
		return createDialog(context);
	}

	/** The app's dialog; only its buttons close it. */
	public static PinterestDialog getPinterestDialog(Context context) {
		return ActivityHelper.getPinterestDialog(context);
	}

	/** A dialog that belongs to the activity, closed only by its buttons. */
	public static PinterestDialog createActivityDialog(Activity activity) {
		PinterestDialog dialog = ActivityHelper.getPinterestDialog(activity);
		// With an owner, the dialog can report its activity through getOwnerActivity. Turning off
		// cancel on an outside tap means a stray tap cannot dismiss a question.
		dialog.setOwnerActivity(activity);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** A question the user answers with its buttons (or the back key). */
	public static PinterestDialog createConfirmDialog(Activity activity) {
		return createActivityDialog(activity);
	}

	/** The list of platforms to log in with; a tap outside closes it. */
	public static PinterestDialog createThirdLoginDialog(Activity activity) {
		PinterestDialog dialog = createActivityDialog(activity);
		// The same owned dialog as createActivityDialog, with the outside-tap rule switched back
		// on after it was turned off there.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/** A wait dialog with the message; null if it could not be made. */
	public static WaitDialog createWaitDialog(Activity activity, String message) {
		return ActivityHelper.getWaitDialog(activity, message);
	}

	public static WaitDialog getWaitDialog(Activity activity, String message) {
		return createWaitDialog(activity, message);
	}

	// account screens

	public static Intent getLoginIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	public static Intent createLoginIntent(Context context) {
		return getLoginIntent(context);
	}

	public static Intent getRegisterIntent(Context context) {
		return new Intent(context, RegisterActivity.class);
	}

	public static Intent getProfileIntent(Context context) {
		return new Intent(context, ProfileActivity.class);
	}

	public static Intent getPasswordIntent(Context context) {
		return new Intent(context, ChangePwdActivity.class);
	}

	// other screens

	/** The coins centre; the "position" extra picks its page: 0 coins, 1 energy, 2 prizes. */
	public static Intent getPropertyIntent(Context context) {
		return screen(context, "coins.CoinsActivity");
	}

	/** The coins centre, to be opened from the lock screen on the page the "position" extra names. */
	public static Intent createScreenIntent(Context context) {
		return getPropertyIntent(context);
	}

	/** An app's preview pictures ("previews") from the one at "position". */
	public static Intent newImagePreviewIntent(Context context) {
		return screen(context, "app.ImagePreviewActivity");
	}

	/** Themes ("themes", "local") shown one by one from "position". */
	public static Intent getThemeDetailIntent(Context context) {
		return screen(context, "theme.ThemePreviewActivity");
	}

	/** Wallpapers ("wallpapers") shown one by one from "position". */
	public static Intent createPreviewIntent(Context context) {
		return screen(context, "wallpaper.WallpaperPreviewActivity");
	}

	private static Intent screen(Context context, String name) {
		// setClassName with a Context fills in this app's package name, so only classes of this
		// app are reached.
		return new Intent().setClassName(context, PACKAGE + name);
	}

	// logging in and out

	/** After a log in: the user's screens reload and the user hears of it. */
	public static void onLoginSuccess(Activity activity) {
		// The broadcast goes out before the toast; any screen registered for ACTION_UPDATE_USER
		// reloads its user data.
		activity.sendBroadcast(new Intent(ACTION_UPDATE_USER));
		Application.showToastShort(R.string.tip_login_success);
	}

	/** After the session was cleared: the user's screens reload and the user hears of it. */
	public static void onLogout(Activity activity) {
		activity.sendBroadcast(new Intent(ACTION_UPDATE_USER));
		Application.showToastShort(R.string.tip_logout_success);
	}

	/** Logs out: the session (token and user id) and the platforms' sign-ins are dropped. */
	public static void logout(Activity activity) {
		// The session is cleared before onLogout broadcasts, so screens that reload on the
		// broadcast already read no user id or token.
		Application.setUserId(null);
		Application.setAccessToken(null);
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		for (SHARE_MEDIA platform : SIGN_IN_PLATFORMS) {
			// No listener is passed, so nothing here learns whether a revocation worked, and
			// onLogout runs right after the loop.
			service.deleteOauth(activity, platform, null);
		}
		onLogout(activity);
	}
}
