/*
 * Connects the goods WebView's load events to GoodsDetailActvity. Each page start clears the
 * activity's loadFailed flag. An error sets it and shows the error tip in place of the page.
 * onPageFinished reveals the page only when no error was seen, and navigation requests go to
 * handleJsAction first.
 */
package com.telvitia.creativelocker.activity.coins;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvitia.creativelocker.kit.log.TLog;

class GoodsWebViewClient extends WebViewClient {
    final GoodsDetailActvity activity;

    GoodsWebViewClient(GoodsDetailActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        TLog.log(GoodsDetailActvity.TAG, "onPageStarted:" + url);
        activity.loadFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        TLog.log(GoodsDetailActvity.TAG, "shouldOverrideUrlLoading:" + url);

        // Returning true stops the WebView from loading a command URL, while false lets ordinary
        // links load.
        return activity.handleJsAction(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TLog.log(GoodsDetailActvity.TAG, "onPageFinished:" + url);

        // onPageFinished also fires after an error, so this flag keeps the error view from being
        // replaced by a blank page.
        if (!activity.loadFailed) {
            activity.emptyView.setState(3);
            activity.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        TLog.log(GoodsDetailActvity.TAG, "onReceivedError:" + errorCode + " desc:" + description);
        activity.loadFailed = true;
        // The WebView's error description becomes the empty view's tip, and the page itself is
        // hidden.
        activity.emptyView.setState(0);
        activity.emptyView.setTip(description);
        activity.webView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
