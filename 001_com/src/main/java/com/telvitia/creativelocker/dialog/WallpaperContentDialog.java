/*
 * Shows a web page in a dialog with a close button and an EmptyView whose click reloads the page.
 * The public constructor picks the dialog_butterfly theme, then builds and loads the content; the
 * back key walks the WebView history before the default dialog handling, and releaseWebView tears
 * the WebView down.
 */
package com.telvitia.creativelocker.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.ui.grid.EmptyView;

public class WallpaperContentDialog extends Dialog implements View.OnClickListener{

	protected static final String logTag = WallpaperContentDialog.class.getSimpleName();
	WebView webView;
	EmptyView emptyView;
	private String url;
	protected boolean pageLoaded;
	
	public WallpaperContentDialog(Context context, String url){
		this(context, R.style.dialog_butterfly);
		loadContent(context, url);
	}
	
	private WallpaperContentDialog(Context context, int themeResId){
		super(context, themeResId);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadContent(Context context, String url){
		setContentView(R.layout.dialog_wallpaper_content);
        findViewById(R.id.btn_close).setOnClickListener(this);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		emptyView.setWebView(true);
		emptyView.setOnClickListener(this);
		emptyView.setState(3);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WallpaperWebViewClient(this));
		this.url = url;
		// State 4 is set before each load, here and on retry, with the WallpaperWebViewClient
		// already attached for its callbacks.
		emptyView.setState(4);
		webView.loadUrl(this.url);
	}
	
	
	//页面返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Nothing in this class calls it; once it runs the WebView is destroyed and must not be used
	 * again.
	 */
	public void releaseWebView(){
		if(webView != null){
			webView.stopLoading();
			webView.removeAllViews();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.empty_view:
			emptyView.setState(4);
			// Clearing history before the reload empties the back stack, so canGoBack in onKeyDown
			// starts fresh.
			webView.clearHistory();	
			webView.loadUrl(url);
			break;
		case R.id.btn_close:
			WallpaperContentDialog.this.dismiss();
			break;
		}
	}
}
