/*
 * Turns every incoming message into a call to refreshDownloadState on the handler's thread; what
 * and the payload are ignored.
 */
package com.telvitia.creativelocker.activity.app;

import android.os.Handler;
import android.os.Message;

class AppDetailHandler extends Handler {
    
    final AppDetailActivity activity;
    
    AppDetailHandler(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // 收到下载进度消息
        activity.refreshDownloadState();
    }
}
