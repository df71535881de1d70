/*
 * Follows the social SDK's authorization step before a share from the news dialog. A wait dialog
 * shows while authorization runs, and each outcome closes it and shows a toast. Only a completed
 * authorization goes on to share, sending the text and image saved at construction through
 * shareToPlatform for the same platform.
 */
package com.telvitia.creativelocker.dialog;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;

class ShareAuthListener2 implements SocializeListeners.UMAuthListener {
	/**
	 * The text and image are held until onComplete, because authorization has to finish before the
	 * share can be sent.
	 */
	private final String shareText;
	private final File imageFile;

	ShareAuthListener2(DailyNewsDialog dialog, String shareText, File imageFile) {
		this.dialog = dialog;
		this.shareText = shareText;
		this.imageFile = imageFile;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onStart(SHARE_MEDIA platform) {
		dialog.showWaitDialogById(R.string.progress_auth);
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		dialog.dismissWaitDialog();
		Application.showToastShort(R.string.tip_auth_failure);
	}

	@Override
	public void onComplete(Bundle extra, SHARE_MEDIA platform) {
		dialog.dismissWaitDialog();
		Application.showToastShort(R.string.tip_auth_success);
		// Shares to the platform the SDK reports as authorized.
		dialog.shareToPlatform(platform, shareText, imageFile);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		// Here the toast comes before the dismiss, the reverse of the other callbacks; both still
		// run.
		Application.showToastShort(R.string.tip_auth_cancel);
		dialog.dismissWaitDialog();

	}

}
