/*
 * Turns download service events into list redraws for AppFragment. Each callback scans the
 * fragment's adapter for the App whose download URL equals the event key. On a match it posts
 * message 1 to refreshHandler, so the redraw runs on the handler's thread rather than the download
 * thread. Progress events are throttled through the fragment's shared lastUpdateTime field.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.DownloadListener;

class AppDownloadListener implements DownloadListener {
    final AppFragment appFragment;

    AppDownloadListener(AppFragment appFragment) {
        this.appFragment = appFragment;
    }

    @Override
    public void onStart(String key) {
        // Events that arrive before the adapter exists are dropped.
        if (appFragment.adapter == null)
            return;
        // The loop does not stop at the first match, so rows sharing one download URL each post a
        // message.
        for (int i = 0; i < appFragment.adapter.getDataSize(); i++) {
            App app = appFragment.adapter.getApp(i);
            if (app.getDownloadUrl().equals(key)) {
                TLog.log(AppFragment.TAG, "应用下载失败:" + key);
                appFragment.refreshHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onProgress(String key, long total, long current) {
        // Redraws at most once per 2000 ms. A progress event 1500 ms after the last redraw is
        // ignored; one at 2100 ms triggers a redraw.
        if (System.currentTimeMillis() - appFragment.lastUpdateTime > 2000) {
            if (appFragment.adapter == null)
                return;
            for (int i = 0; i < appFragment.adapter.getDataSize(); i++) {
                App app = appFragment.adapter.getApp(i);
                if (app.getDownloadUrl().equals(key)) {
                    appFragment.refreshHandler.sendEmptyMessage(1);
                    // The time is stamped only on a match, so progress from unrelated downloads
                    // never delays this list's next redraw.
                    appFragment.lastUpdateTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onFinish(String key) {
        if (appFragment.adapter == null)
            return;
        for (int i = 0; i < appFragment.adapter.getDataSize(); i++) {
            App app = appFragment.adapter.getApp(i);

            if (app.getDownloadUrl().equals(key)) {
                TLog.log(AppFragment.TAG, "应用下载完成:" + key);
                appFragment.refreshHandler.sendEmptyMessage(1);
                TLog.log("appfragme-mcallback-onsucess", "!!!!!!");
            }
        }
    }
}
