/*
 * Follows an authorization attempt for a share platform. It shows a wait dialog when the attempt
 * starts and hides it on every outcome, showing a matching toast each time. Only when
 * authorization completes does it go on to share the stored text and image to the same platform.
 */
package com.telvitia.creativelocker.keyguard;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final KeyguardActivity2 activity;
    private final String shareText;
    private final File shareImage;

    /**
     * The text and image are captured here because the share can only go ahead later, inside
     * onComplete, once authorization has finished.
     */
    ShareAuthListener(KeyguardActivity2 activity, String shareText, File shareImage) {
        this.activity = activity;
        this.shareText = shareText;
        this.shareImage = shareImage;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        activity.showWaitDialog(R.string.progress_auth);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        activity.hideWaitDialog();
        Application.showToastShort(R.string.tip_auth_failure);
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        activity.hideWaitDialog();
        Application.showToastShort(R.string.tip_auth_success);
        activity.shareToPlatform(platform, shareText, shareImage);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Application.showToastShort(R.string.tip_auth_cancel);
        activity.hideWaitDialog();
    }
}
