/*
 * Umeng authorization listener that a ButterflyDialog uses before sharing. It shows a wait dialog
 * when authorization starts and hides it on each outcome, with a toast for each. Only on
 * completion does it share the text it was built with.
 */
package com.telvitia.creativelocker.dialog;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * @Class: ShareAuthListener
 * @Description: 分享请求鉴权结果
 */
class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final ButterflyDialog dialog;
    private final String shareText;

    ShareAuthListener(ButterflyDialog dialog, String text) {
        this.dialog = dialog;
        this.shareText = text;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        dialog.showWaitDialog(R.string.progress_auth);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        dialog.hideWaitDialog();
        Application.showToastShort(R.string.tip_auth_failure);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        dialog.hideWaitDialog();
        Application.showToastShort(R.string.tip_auth_success);
        // The platform passed back by the SDK is the share target, used with the text captured at
        // construction.
        dialog.shareToPlatform(platform, shareText);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Application.showToastShort(R.string.tip_auth_cancel);
        dialog.hideWaitDialog();
    }
}
