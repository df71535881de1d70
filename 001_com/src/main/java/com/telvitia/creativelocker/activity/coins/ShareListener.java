/*
 * Reports a social share's progress with toasts, and runs the goods-detail activity's page
 * callback only when the share completes with code 200.
 */
package com.telvitia.creativelocker.activity.coins;

import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
    final GoodsDetailActvity activity;

    ShareListener(GoodsDetailActvity goodsDetailActvity) {
        activity = goodsDetailActvity;
    }

    @Override
    public void onStart() {
        Application.showToastShort("开始分享");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int errorCode, SocializeEntity socializeEntity) {

        // Any other code, including other 2xx values, counts as failure and skips the page
        // callback.
        if (errorCode == 200) {
            Application.showToastShort("分享成功");
            activity.runPageCallback();
        } else {
            Application.showToastShort("分享失败");
        }
    }
}
