/*
 * Tracks a social-platform authorization started from the goods-detail activity. A wait dialog
 * shows while it runs, and each outcome hides it and toasts the result. Only a completed
 * authorization goes on to share, handing back the platform and the media name given at
 * construction.
 */
package com.telvitia.creativelocker.activity.coins;

import android.os.Bundle;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthListener implements SocializeListeners.UMAuthListener {
    final GoodsDetailActvity activity;
    /**
     * A label that is passed unchanged to shareWithUmeng once authorization completes; nothing
     * else here reads it.
     */
    private final String mediaName;

    AuthListener(GoodsDetailActvity goodsDetailActvity,String mediaName) {
        activity = goodsDetailActvity;
        this.mediaName = mediaName;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        activity.showWaitDialog(R.string.progress_auth);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        activity.hideWaitDialog();
        Application.showToastShort("授权错误");
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        activity.hideWaitDialog();
        Application.showToastShort("授权成功");
        activity.shareWithUmeng(share_media,mediaName);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Application.showToastShort("授权取消");
        activity.hideWaitDialog();
    }
}
