/*
 * WebViewClient for a WallpaperContentDialog that keeps the web view hidden while a page loads. It
 * shows the view only when loading finishes without an error. The dialog's pageLoaded flag is
 * shared by the callbacks: onPageStarted resets it, onReceivedError sets it, and onPageFinished
 * reveals the page only while it is still false.
 */
package com.telvitia.creativelocker.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvitia.creativelocker.kit.log.TLog;

/**
 * @Class: WallpaperWebViewClient
 * @Description: 壁纸详情页面的WebViewClient，用于捕捉加载状态与加载结果
 */
class WallpaperWebViewClient extends WebViewClient {
    final WallpaperContentDialog dialog;

    WallpaperWebViewClient(WallpaperContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        TLog.log(WallpaperContentDialog.logTag, "onPageStarted:" + url);
        dialog.pageLoaded = false;
        dialog.webView.setVisibility(View.GONE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        TLog.log(WallpaperContentDialog.logTag, "shouldOverrideUrlLoading:" + url);
        // Every link loads in this same WebView instead of being handed to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TLog.log(WallpaperContentDialog.logTag, "onPageFinished:" + url);
        if (!dialog.pageLoaded) {
            dialog.emptyView.setState(3);
            dialog.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        TLog.log(WallpaperContentDialog.logTag, "onReceivedError:" + errorCode + " desc:" + description);
        // Setting pageLoaded here stops the following onPageFinished from clearing the error state
        // and showing the page.
        dialog.pageLoaded = true;
        dialog.emptyView.setState(0);
        dialog.emptyView.setTip(description);
        dialog.webView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
