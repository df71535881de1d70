/*
 * Shows one favorite's page in a pull-to-refresh web view and lets the user toggle the favorite or
 * share it. init reads the Favorites extra, builds the custom title bar and starts loading the
 * item's summary URL. FavoritesWebViewClient then switches the empty view and web view between
 * loading, shown and error states through package fields. The right-1 button sends a remove or add
 * request, and its callbacks update favorited and favoritesChanged; the right button opens a share
 * dialog that leads to shareTo or authorizeAndShare. Leaving by the back key or the left button
 * sets RESULT_OK only when favoritesChanged is set.
 */
package com.telvitia.creativelocker.activity.favorites;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.adapter.ShareItemAdapter;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.api.request.AddFavoriteRequest;
import com.telvitia.creativelocker.api.request.CancelCollectRequest;
import com.telvitia.creativelocker.api.request.MbitAfterShareRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class FavoritesDetailActivity extends PSActivity implements
		TitleBar.OnMenuItemClickListener {
	static final String TAG = FavoritesDetailActivity.class.getSimpleName();
	private PullToRefreshWebView refreshWebView;

	WebView webView;
	EmptyView emptyView;
	TitleBar titleBar;
	Favorites favorites;

	/**
	 * Set by the web view client on an error and cleared when a page starts, so onPageFinished
	 * does not reveal a failed page.
	 */
	boolean pageFailed;
	/**
	 * Set after any successful add or remove; decides whether leaving reports RESULT_OK.
	 */
	boolean favoritesChanged;
	/**
	 * Starts true, so the first right-1 tap removes the item; the callbacks flip it after each
	 * success.
	 */
	boolean favorited = true;
	final UMSocialService shareService = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	public int getLayoutId() {
		return R.layout.activity_award_detail;
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending remove request, queued under CANCEL_TAG, before the web view is torn
		// down; destroy is the last call made on the web view.
		Application.getInstance().cancelAll(CANCEL_TAG);
		webView.stopLoading();
		webView.removeAllViews();
		webView.clearCache(true);
		webView.destroyDrawingCache();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		shareService.getConfig().closeToast();
		// The extra must be present, because initWebView reads its summary URL straight away.
		favorites = (Favorites) getIntent().getParcelableExtra("favorites");
		titleBar = TitleBarHelper.getTitleBar(this,
				R.drawable.btn_actionbar_menu_back_selector,
				R.drawable.btn_actionbar_menu_share_selector,
				R.string.title_favorites_detail, this);
		// The right-1 button starts with the unfavorite look, matching favorited = true.
		titleBar.setRight1Background(R.drawable.btn_actionbar_menu_unfavorites_selector);
		titleBar.setRight1Visibility(View.VISIBLE);
		titleBar.setRight1Listener(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		emptyView.setWebView(true);
		emptyView.setOnClickListener(this);
		emptyView.setState(3);
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		webView = refreshWebView.getRefreshableView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(getResources().getColor(
				R.color.main_background));
		// The client reads and writes pageFailed, emptyView and webView on this activity.
		webView.setWebViewClient(new FavoritesWebViewClient(this));
		TLog.log(TAG, "url:" + favorites.getSummary());
		emptyView.setWebView(true);
		// State 4 is set just before each load; the client sets 3 when a load finishes cleanly and
		// 0 on an error.
		emptyView.setState(4);
		webView.loadUrl(favorites.getSummary());
	}

	@Override
	public void onLeftClick(View v) {
		// Same rule as onKeyDown: the result is set before finish, so the caller sees RESULT_OK
		// only after an add or remove succeeded.
		if (favoritesChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onRightClick(View v) {
		showShareDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the empty view after a failed load retries the same URL.
		case R.id.empty_view:
			emptyView.setState(4);
			webView.loadUrl(favorites.getSummary());
			break;
		// favorited true sends a remove and false sends an add; both show a wait dialog that their
		// callbacks close.
		case R.id.btn_right_1:
			if(favorited){
				removeFavorite();
			}else{
				addFavorite();
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the result is set here; returning super lets normal back handling finish the
			// activity.
			if (favoritesChanged) {
				setResult(RESULT_OK);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showShareDialog() {
		final PinterestDialog dialog = DialogFactory
				.createPinterestDialog(this);
		dialog.setTitle(R.string.share);
		// medias, the share_items strings and the icon array are matched by index, so dialog row i
		// shares to medias[i]; the string array must list the platforms in this order.
		final SHARE_MEDIA[] medias = { SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.WEIXIN_CIRCLE };
		final String[] items = getResources().getStringArray(
				R.array.share_items);
		final ShareItemAdapter adapter = new ShareItemAdapter(items,
				new int[] { R.drawable.ic_platform_sina,
						R.drawable.ic_platform_tencentweibo,
						R.drawable.ic_platform_douban,
						R.drawable.ic_platform_weixin });
		dialog.setItems(adapter, new ShareItemClickListener(this, dialog,
				medias));
		dialog.show();
	}

	/**
	 * Posts the text to the chosen platform; ShareResultListener reports the outcome and, on code
	 * 200, calls sendCountRequest.
	 */
	void shareTo(SHARE_MEDIA media, String text) {
		shareService.setShareContent(text);
		shareService.postShare(this, media,
				new ShareResultListener(this));
	}

	/**
	 * Used when the platform is not yet authorized; ShareAuthListener calls shareTo with the same
	 * text once authorization completes.
	 */
	final void authorizeAndShare(SHARE_MEDIA media, String text) {
		shareService.doOauthVerify(this, media,
				new ShareAuthListener(this, text));
	}

	/**
	 * Registers both Weixin targets with the link before a WEIXIN_CIRCLE share; an empty link is
	 * replaced by a default download link.
	 */
	final void shareToWeixin(String url) {
		if (TextUtils.isEmpty(url)) {
			url = "http://download.example/app";
		}
		shareService
				.getConfig()
				.supportWXPlatform(this, "YOUR_WEIXIN_APP_ID",
						url);
		shareService
				.getConfig()
				.supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID",
						url);
	}
	
	private void addFavorite(){
		showWaitDialog(R.string.progress_subming);
		// Identifies the item by getBflyId and getBflyCtgId, whereas removal uses getId.
		AddFavoriteRequest request = new AddFavoriteRequest(favorites.getBflyId(), favorites.getBflyCtgId(), new AddFavoriteCallback(this), new AddFavoriteErrorListener(this));
		Application.getInstance().addToRequestQueue(request);
	}
	
	private void removeFavorite(){
		showWaitDialog(R.string.progress_subming);
		// Cancels any earlier remove still pending, so at most one is in flight, then queues the
		// new one under the same tag.
		Application.getInstance().cancelAll(CANCEL_TAG);
		CancelCollectRequest request = new CancelCollectRequest(favorites.getId(), new RemoveFavoriteCallback(this), new RemoveFavoriteErrorListener(this));
		Application.getInstance().addToRequestQueue(request, CANCEL_TAG);
	}
    /**
     * Shared by removeFavorite and onDestroy.
     */
    private final static String CANCEL_TAG = "TAG_CANCEL";

	/**
	 * Sent after a successful share with the favorite's bfly id and category id;
	 * FavoriteSyncCallback clears a cache when it succeeds.
	 */
	void sendCountRequest(int id,int typeId) {
		MbitAfterShareRequest request = new MbitAfterShareRequest(id,typeId, new FavoriteSyncCallback(this),
				null);
		Application.getInstance().addToRequestQueue(request);
	}
}
