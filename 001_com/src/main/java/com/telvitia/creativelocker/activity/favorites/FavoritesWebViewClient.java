/*
 * Web view client for FavoritesDetailActivity that drives its empty view and web view visibility
 * from page events. The activity's pageFailed flag carries an error from onReceivedError to
 * onPageFinished of the same load.
 */
package com.telvitia.creativelocker.activity.favorites;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvitia.creativelocker.kit.log.TLog;

class FavoritesWebViewClient extends WebViewClient{
	final FavoritesDetailActivity activity;
	
	FavoritesWebViewClient(final FavoritesDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		TLog.log(FavoritesDetailActivity.TAG, "onPageStarted:"+url);
		// Cleared for every new load, so an earlier error does not hide a good page.
		activity.pageFailed = false;
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TLog.log(FavoritesDetailActivity.TAG, "shouldOverrideUrlLoading:"+url);
        return super.shouldOverrideUrlLoading(view, url);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		TLog.log(FavoritesDetailActivity.TAG, "onPageFinished:"+url);
		// onPageFinished also fires for a failed load, so this check leaves the error view and
		// hidden web view in place.
		if (!activity.pageFailed) {
			activity.emptyView.setState(3);
			activity.webView.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
		TLog.log(FavoritesDetailActivity.TAG, "onReceivedError:"+errorCode+" desc:"+description);
		activity.pageFailed = true;
		activity.emptyView.setState(0);
		activity.emptyView.setTip(description);
		activity.webView.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
