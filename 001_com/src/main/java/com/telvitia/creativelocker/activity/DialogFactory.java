package com.telvitia.creativelocker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.activity.app.ImagePreviewActivity;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.telvitia.creativelocker.ui.notify.WaitDialog;

/**
 * Dialogs and screen intents of the newer screens, built in one place so they look and open
 * alike (ActivityHelper does the same for the older ones).
 */
public class DialogFactory {

	private DialogFactory() {
	}

	/** The app's dialog: title, message or items, and up to two buttons. */
	public static PinterestDialog createDialog(Context context) {
		return ActivityHelper.getPinterestDialog(context);
	}

	/** A dialog that asks to confirm an action; a tap outside it cancels. */
	public static PinterestDialog createConfirmDialog(Context context) {
		return ActivityHelper.getPinterestDialogCancelable(context);
	}

	public static PinterestDialog createPinterestDialog(Context context) {
		return ActivityHelper.getPinterestDialog(context);
	}

	public static PinterestDialog getPinterestDialog(Context context) {
		return ActivityHelper.getPinterestDialog(context);
	}

	/** A dialog owned by the activity, which closes with it. */
	public static PinterestDialog createActivityDialog(Activity activity) {
		PinterestDialog dialog = ActivityHelper.getPinterestDialog(activity);
		dialog.setOwnerActivity(activity);
		return dialog;
	}

	/** A "please wait" dialog with the message; null if it can't be made. */
	public static WaitDialog createWaitDialog(Activity activity, String message) {
		return ActivityHelper.getWaitDialog(activity, message);
	}

	public static WaitDialog getWaitDialog(Activity activity, String message) {
		return ActivityHelper.getWaitDialog(activity, message);
	}

	/**
	 * Opens ImagePreviewActivity; the caller adds "previews" (the image addresses) and
	 * "position" (the first one shown).
	 */
	public static Intent newImagePreviewIntent(Context context) {
		return new Intent(context, ImagePreviewActivity.class);
	}
}
