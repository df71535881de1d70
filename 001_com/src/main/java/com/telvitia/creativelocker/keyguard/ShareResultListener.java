/*
 * Reports the outcome of a post. It shows a toast when the post starts. On completion it records
 * the share time, and grants the daily share reward with a success toast only when the status code
 * is 200.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    final KeyguardActivity2 activity;

    ShareResultListener(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Application.showToastShort(R.string.tip_start_share);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity socializeEntity) {
        // The share time is saved for every completion, whatever the status code, before the code
        // is checked.
        Application.setLastShareTime(System.currentTimeMillis());
        if (stCode == 200) {
            activity.shareDailyReward();
            Application.showToastShort(R.string.tip_share_success);
        } else {
            Application.showToastShort(R.string.tip_share_failure);
        }
    }
}
