/*
 * Reports the progress of a social-login authorization on the about screen. The start shows a wait
 * dialog, and each of the three endings hides it again and shows a short toast.
 */
package com.telvitia.creativelocker.activity.setting;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AboutAuthListener implements SocializeListeners.UMAuthListener {
    final AboutActivity activity;

    AboutAuthListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        this.activity.showWaitDialog(R.string.progress_auth);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        this.activity.hideWaitDialog();
        Application.showToastShort(R.string.tip_auth_failure);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // Only a successful authorization goes on to the activity's share-posting step, which runs
        // after the dialog is closed. Error and cancel stop at the toast.
        this.activity.hideWaitDialog();
        Application.showToastShort(R.string.tip_auth_success);
        this.activity.postWeiboShare();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Application.showToastShort(R.string.tip_auth_cancel);
        this.activity.hideWaitDialog();
    }

}
