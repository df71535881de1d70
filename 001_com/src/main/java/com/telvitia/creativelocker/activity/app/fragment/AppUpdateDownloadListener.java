/*
 * Relays download service events to AppUpdateFragment's list. Every callback walks the adapter and
 * compares each App's download URL with the event key. On a match it posts message 1 to
 * refreshHandler, which redraws the list. Progress redraws are rate-limited with a timestamp that
 * this listener keeps in the fragment's totalCount field, so here that field holds the last redraw
 * time in milliseconds.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.DownloadListener;

class AppUpdateDownloadListener implements DownloadListener {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateDownloadListener(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onStart(String key) {
        // A null adapter means the list is not built yet, so the event is dropped.
        if (appUpdateFragment.adapter == null)
            return;
        for (int i = 0; i < appUpdateFragment.adapter.getDataSize(); i++) {
            App app = appUpdateFragment.adapter.getApp(i);
            if (app.getDownloadUrl().equals(key)) {
                TLog.log(AppUpdateFragment.TAG, "应用下载失败:" + key);
                appUpdateFragment.refreshHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onProgress(String key, long total, long current) {
        // If the last redraw was stamped at time T, progress events before T plus 2000 ms are
        // ignored, and the first one after that redraws the list.
        if (System.currentTimeMillis() - appUpdateFragment.totalCount > 2000) {
            if (appUpdateFragment.adapter == null)
                return;
            for (int i = 0; i < appUpdateFragment.adapter.getDataSize(); i++) {
                App app = appUpdateFragment.adapter.getApp(i);
                if (app.getDownloadUrl().equals(key)) {
                    appUpdateFragment.refreshHandler.sendEmptyMessage(1);
                    // The stamp is taken only on a match, so the window restarts only when this
                    // list actually redrew.
                    appUpdateFragment.totalCount = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onFinish(String key) {
        // The finish event is dropped while no adapter exists, the same as the other callbacks.
        if (appUpdateFragment.adapter == null)
            return;
        for (int i = 0; i < appUpdateFragment.adapter.getDataSize(); i++) {
            App app = appUpdateFragment.adapter.getApp(i);

            if (app.getDownloadUrl().equals(key)) {
                TLog.log(AppUpdateFragment.TAG, "应用下载完成:" + key);
                appUpdateFragment.refreshHandler.sendEmptyMessage(1);
                TLog.log("appfragme-mcallback-onsucess", "!!!!!!");
            }
        }
    }
}
