/*
 * Drives the news dialog's web view between loading, shown and error states. A page start hides
 * the view and clears the dialog's loaded flag, a finish reveals it unless an error already set
 * that flag, and a load error shows the empty view with the error description. URL navigation is
 * handed to the dialog's scheme handler.
 */
package com.telvitia.creativelocker.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvitia.creativelocker.kit.log.TLog;

class DailyNewsWebViewClient extends WebViewClient {

	DailyNewsWebViewClient(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		TLog.log(DailyNewsDialog.TAG, "onPageStarted:" + url);
		// Reset here so that onPageFinished, which still fires after an error, can tell whether to
		// reveal the page.
		dialog.loaded = false;
		dialog.webView.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TLog.log(DailyNewsDialog.TAG, "shouldOverrideUrlLoading:" + url);
		// Returning true stops the web view from loading the URL itself.
		return dialog.handleUrlScheme(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		TLog.log(DailyNewsDialog.TAG, "onPageFinished:" + url);
		if (!dialog.loaded) {
			dialog.emptyView.setState(3);
			dialog.webView.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		TLog.log(DailyNewsDialog.TAG, "onReceivedError:" + errorCode + " desc:"
				+ description);
		// Marks the load as done so that the following onPageFinished leaves the view hidden and
		// the error state showing.
		dialog.loaded = true;
		dialog.emptyView.setState(0);
		dialog.emptyView.setTip(description);
		dialog.webView.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
