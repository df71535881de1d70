/*
 * Umeng post listener that shows a toast when sharing starts and another when it ends. Only an
 * eCode of 200 counts as success. On success, a set callbackParam supplies bflyId and bflyCtgId to
 * request the butterfly list again, and the dialog's callback is then invoked.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * @Class: ShareResultListener
 * @Description: 分享动态之后的返回结果监听，用于提示用户是否成功
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ButterflyDialog dialog;

    ShareResultListener(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        Application.showToastShort(R.string.tip_start_share);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {//分享成功
            Application.showToastShort(R.string.tip_share_success);
            if (dialog.callbackParam != null) {
                // optInt yields 0 for a missing or non-numeric key, so a partial callbackParam
                // requests the list with id 0.
                int bflyId = dialog.callbackParam.optInt("bflyId");
                int bflyCtgId = dialog.callbackParam.optInt("bflyCtgId");
                dialog.requestButterflyList(bflyId, bflyCtgId);
            }
            dialog.invokeCallback();
        } else {
            Application.showToastShort(R.string.tip_share_failure);
        }
    }
}
