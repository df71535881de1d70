/*
 * Filters download callbacks to the URL of the activity's app and asks the activity's handler to
 * refresh its download controls. Start and finish always trigger a refresh. Progress triggers one
 * only if more than 2000 ms have passed since lastRefreshTime: with a refresh at 0 ms, progress at
 * 1500 ms is skipped and progress at 2500 ms is sent.
 */
package com.telvitia.creativelocker.activity.app;

import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.DownloadListener;

class DownloadProgressListener implements DownloadListener {
    
    final AppDetailActivity activity;
    
    DownloadProgressListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String url) {
        if (activity.app != null && activity.app.getDownloadUrl().equals(url)) {
            TLog.log(AppDetailActivity.TAG, "应用下载失败了:" + url);
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFinish(String url) {
        if (activity.app != null && activity.app.getDownloadUrl().equals(url)) {
            TLog.log(AppDetailActivity.TAG, "应用下载完成了:" + url);
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onProgress(String url, long downloadSize, long max) {
        if (activity.app != null && activity.app.getDownloadUrl().equals(url) && (System.currentTimeMillis() - activity.lastRefreshTime > 2000)) {
            activity.handler.sendEmptyMessage(1);
            // The timestamp is updated only when a message is actually sent, so skipped progress
            // events do not push the next refresh back.
            activity.lastRefreshTime = System.currentTimeMillis();
        }
    }
    
}
