/*
 * Follows authorization for one share. It shows a wait dialog on start, and on error, cancel or
 * completion closes it with a matching toast; only on completion does it hand the saved text to
 * shareTo for the same platform.
 */
package com.telvitia.creativelocker.activity.favorites;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener implements SocializeListeners.UMAuthListener {

	final FavoritesDetailActivity activity;
	private final String text;// 分享文字

	ShareAuthListener(FavoritesDetailActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onStart(SHARE_MEDIA media) {
		activity.showWaitDialog(R.string.progress_auth);
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA media) {
		activity.hideWaitDialog();
		Application.showToastShort(R.string.tip_auth_failure);
	}

	@Override
	public void onComplete(Bundle values, SHARE_MEDIA media) {
		activity.hideWaitDialog();
		Application.showToastShort(R.string.tip_auth_success);
		// The text captured at construction is shared unchanged, so the message built before
		// authorization is the one posted.
		activity.shareTo(media, text);
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		Application.showToastShort(R.string.tip_auth_cancel);
		activity.hideWaitDialog();
	}
}
