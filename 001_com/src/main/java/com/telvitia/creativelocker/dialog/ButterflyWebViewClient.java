/*
 * Drives a ButterflyDialog's web view and empty view from WebView load callbacks, logging each one
 * under the dialog's tag. The dialog's isLoading flag is the shared state: it is cleared when a
 * page starts, set when an error arrives, and read when the page finishes to decide whether to
 * reveal the web view.
 */
package com.telvitia.creativelocker.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvitia.creativelocker.kit.log.TLog;

class ButterflyWebViewClient extends WebViewClient {
	
	final ButterflyDialog dialog;
	
	ButterflyWebViewClient(ButterflyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		TLog.log(ButterflyDialog.TAG, "onLoadResource:" + url);
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		TLog.log(ButterflyDialog.TAG, "onPageStarted:" + url);
		// Each load starts with the flag cleared and the web view hidden, so only a load with no
		// error reaches the reveal in onPageFinished.
		dialog.isLoading = false;
		dialog.webView.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TLog.log(ButterflyDialog.TAG, "shouldOverrideUrlLoading:" + url);
		// The dialog decides; returning true keeps the WebView from loading the URL itself.
		return dialog.handleUrlAction(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		TLog.log(ButterflyDialog.TAG, "onPageFinished:" + url);
		if(!dialog.isLoading){
			dialog.emptyView.setState(3);
			dialog.webView.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(view, url);
	}
    
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		TLog.log(ButterflyDialog.TAG, "onReceivedError:" + errorCode + " desc:" + description);
		dialog.isLoading = true;
		dialog.emptyView.setState(0);
		dialog.emptyView.setTip(description);
		dialog.webView.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
