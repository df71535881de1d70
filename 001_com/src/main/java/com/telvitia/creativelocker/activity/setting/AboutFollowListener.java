/*
 * Turns the outcome of a follow request into short toasts: one when it starts, then success or
 * failure taken from the status code.
 */
package com.telvitia.creativelocker.activity.setting;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AboutFollowListener implements SocializeListeners.MulStatusListener {
    final AboutActivity activity;

    AboutFollowListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Application.showToastShort(R.string.tip_start_follow);
    }

    @Override
    public void onComplete(MultiStatus data, int st,
                           SocializeEntity entity) {
        // The returned data and entity are not read. Only status 200 counts as success, and every
        // other code shows the failure toast.
        if (st == 200) {
            Application.showToastShort(R.string.tip_follow_success);
        } else {
            Application.showToastShort(R.string.tip_follow_failure);
        }
    }
}
