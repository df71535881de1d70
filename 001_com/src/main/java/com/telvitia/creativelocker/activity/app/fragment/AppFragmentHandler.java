/*
 * Redraws the owning AppFragment's list when it receives a message whose what is 1; other message
 * codes are ignored.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.os.Handler;
import android.os.Message;

/*
 * 界面刷新handler
 */
class AppFragmentHandler extends Handler {

    final AppFragment fragment;

    AppFragmentHandler(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.adapter.notifyDataSetChanged();
                break;
        }
    }
}
