package com.telvitia.creativelocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.adapter.ShareItemAdapter;
import com.telvitia.creativelocker.api.model.Category2;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.api.request.AddFavoriteRequest;
import com.telvitia.creativelocker.api.request.ApplyPrizeRequest;
import com.telvitia.creativelocker.api.request.ButterflyCheckRequest;
import com.telvitia.creativelocker.api.request.ButterflyDiggRequest;
import com.telvitia.creativelocker.api.request.CancelCollectRequest;
import com.telvitia.creativelocker.api.request.MbitAfterDownloadRequest;
import com.telvitia.creativelocker.api.request.MbitAfterShareRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.DialogControl;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.telvitia.creativelocker.ui.notify.WaitDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ButterflyDialog extends Dialog implements View.OnClickListener, DialogControl {
    private static final String DOWNLOAD_TAG = "BUTTERY_DOWNLOAD_TAG";
    private static final String DOWNLOAD_ACTION = "doBflyDownload";

    private static final String EXCHANGE_TAG = "BUTTERY_EXCHANGE_TAG";
    private static final String EXCHANGE_ACTION = "applyforPrizeExchange";
    /**
     * Not read or written anywhere in this class.
     */
    boolean isLoading;

    static final String TAG = ButterflyDialog.class.getSimpleName();
    private static final String CANCEL_TAG = "TAG_CANCEL";
    EmptyView emptyView;
    WebView webView;
    

    ImageButton favoriteButton;
    Category2 butterfly;

    private WaitDialog waitDialog;

    protected boolean isFavorite;
    protected Favorites favorites;

    /**
     * Set by handleUrlAction for every decoded action URL, including unknown actions, and read by
     * invokeCallback; each new action URL overwrites the previous pair.
     */
    private String callbackName;
    JSONObject callbackParam;

    private UMSocialService shareService; //分享服务

    /**
     * The butterfly must be assigned before initView runs, because initView reads it to decide
     * whether the favorite, share and like buttons are shown. The share service is assigned
     * afterwards, which works because it is only used from click handlers.
     */
    public ButterflyDialog(Context context, Category2 object, UMSocialService shareService) {
        this(context, R.style.dialog_butterfly);
        this.butterfly = object;
        String url = object.getSelfSuperLink();
        initView(context, url);
        this.shareService = shareService;
    }

    /**
     * Lets the public constructor apply the dialog_butterfly theme before any content is inflated.
     */
    private ButterflyDialog(Context context, int theme) {
        super(context, theme);
    }

    private ButterflyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the layout and routes every button click to onClick. The three action buttons are
     * hidden when there is no butterfly or it reports isNullbfly, so only the close button
     * remains. It then turns on JavaScript in the WebView, installs the page bridge and clients,
     * and starts loading the butterfly's link.
     */
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView(Context context, String url) {
        setContentView(R.layout.dialog_butterfly);

        findViewById(R.id.btn_close).setOnClickListener(this);
        favoriteButton = (ImageButton) findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_like).setOnClickListener(this);
        // 只有真实的蝴蝶才显示收藏、分享、喜欢按钮
        if (butterfly == null || butterfly.isNullbfly()) {
            findViewById(R.id.btn_favorite).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
            findViewById(R.id.btn_like).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_favorite).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_like).setVisibility(View.VISIBLE);
        }

        //init webview
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setWebView(true);
        emptyView.setOnClickListener(this);
        // The empty view goes to state 3 while the WebView is being configured. It is then set to
        // state 4 just before loading, the same state the retry path in onClick uses.
        emptyView.setState(3);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView
                .getSettings()
                .setJavaScriptEnabled(true);
        webView
                .getSettings()
                .setAllowFileAccess(false);
        webView.getSettings().setPluginsEnabled(true);
        webView
                .getSettings()
                .setAllowFileAccess(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach this bridge object as the global named android.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ButterflyWebViewClient(this));

        emptyView.setState(4);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_close:
                dismiss();
                break;
                
            case R.id.btn_share:
                showShareDialog();
                break; 
                
            case R.id.btn_favorite:
                // isFavorite chooses between removing and adding. The remove path reads
                // favorites.getId(), so favorites must hold the stored entry whenever isFavorite
                // is true.
                if (isFavorite) {
                    cancelSubmission();
                } else {
                    submitForm();
                }
                break;
                
            case R.id.btn_like:
                toggleLike();
                break;
                
            // The retry path clears history before reloading, so after a successful reload Back
            // does not return to the failed page.
            case R.id.empty_view:
                emptyView.setState(4);
                webView.clearHistory();
                webView.loadUrl(butterfly.getSelfSuperLink());
                break;
        }
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        PinterestDialog dialog = DialogFactory.getPinterestDialog(getContext());
        dialog.setTitle(R.string.share);
        // The media targets, the share_items string array and the icon array are matched by
        // position. The resource array must therefore list four names in this same order.
        SHARE_MEDIA[] media = {SHARE_MEDIA.SINA,
                SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.WEIXIN_CIRCLE};
        String[] itemNames = getContext().getResources().getStringArray(R.array.share_items);
        int[] itemIcon = new int[]{R.drawable.ic_platform_sina,
                R.drawable.ic_platform_tencentweibo, R.drawable.ic_platform_douban,
                R.drawable.ic_platform_weixin};
        dialog.setItems(new ShareItemAdapter(itemNames, itemIcon),
                new ShareTargetClickListener(this, dialog, media));
        dialog.show();
    }


    /**
     * Uses the owner activity, so the dialog needs setOwnerActivity before sharing. The URL
     * becomes the share text, and the outcome goes to ShareResultListener.
     */
    void shareToPlatform(SHARE_MEDIA target, String url) {
        Activity activity = this.getOwnerActivity();
        shareService.setShareContent(url);
        shareService
                .postShare(activity, target,
                        new ShareResultListener(this));
    }

    /**
     * Runs the platform's authorization first and passes the page callback name to
     * ShareAuthListener, which handles what happens after authorization.
     */
    void shareToPlatformWithCallback(SHARE_MEDIA target, String callback) {
        final Activity activity = this.getOwnerActivity();
        shareService.doOauthVerify(activity, target, new ShareAuthListener(this, callback));
    }

    final void shareToWeixin(String url) {
        // An empty or null URL falls back to a fixed default link.
        if (TextUtils.isEmpty(url)) {
            url = "http://share.example/app";
        }
        shareService.getConfig().supportWXPlatform(getContext(), "YOUR_WEIXIN_APP_ID", url);
        shareService.getConfig().supportWXCirclePlatform(getContext(), "YOUR_WEIXIN_APP_ID", url);
    }

    @Override
    public WaitDialog showWaitDialog() {
        int resid = R.string.loading;
        String msg = getContext().getString(resid);
        return showWaitDialog(msg);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        String msg = getContext().getString(resid);
        return showWaitDialog(msg);
    }

    /**
     * Reuses the existing wait dialog and only swaps its message. A new one is built from the
     * owner activity only after hideWaitDialog has cleared the field.
     */
    @Override
    public WaitDialog showWaitDialog(String msg) {
        if (waitDialog == null) {
            waitDialog = DialogFactory.getWaitDialog(getOwnerActivity(), msg);
        } else {
            waitDialog.setMessage(msg);
        }

        waitDialog.show();
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialog != null) {
            try {
                waitDialog.dismiss();
                // Clearing the field makes the next showWaitDialog build a fresh dialog. If
                // dismiss throws, the old reference is kept and will be reused.
                waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web page history. Only when there is nothing to go back to does the
        // key reach the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //webView后退
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * 释放WebView对象
     */
    public void releaseWebView() {
        // Stops loading before destroy so no page work continues on a destroyed view. The field is
        // not cleared, so the WebView must not be used after this call.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }

    /**
     * 处理网页发出的 mixlocker:// 动作, 已处理时返回 true
     */
    final boolean handleUrlAction(String url) {

        // Returns true only when the URL carries the prefix, decodes to JSON, and names one of the
        // three known actions without throwing.
        boolean hookByMe = true;
        final String URI = "mixlocker://res/download?action=";
        if (url.startsWith(URI)) {
            // Everything after the prefix is a URL-encoded JSON object. For example, a decoded
            // {"action":"doBflyDownload","param":{"bflyId":5,"bflyCtgId":2}} leads to
            // downloadButterfly(5, 2) and a return of true.
            final String json = url.substring(URI.length());
            try {
                String text = URLDecoder.decode(json);
                TLog.log(TAG, "decode:" + text);
                JSONObject obj = new JSONObject(text);
                String action = obj.getString("action");
                // 回调的方法名
                callbackName = obj.optString("callback");
                // 回调的参数
                callbackParam = obj.optJSONObject("param");

                // When the JSON has no param object, this is null and the download and exchange
                // branches throw. The catch below then turns that into a false return, while the
                // share action needs no param at all.
                JSONObject param = callbackParam;
                if (DOWNLOAD_ACTION.equals(action)) {
                    int bflyId = param.getInt("bflyId");
                    int bflyCtgId = param.getInt("bflyCtgId");
                    downloadButterfly(bflyId, bflyCtgId);
                } else if (EXCHANGE_ACTION.equals(action)) {
                    TLog.log(EXCHANGE_ACTION);
                    int prizeId = param.getInt("prizeId");
                    int prizeCtgId = param.getInt("prizeCtgId");
                    // formData is optional and defaults to an empty string; prizeId and prizeCtgId
                    // are required.
                    String formData = param.optString("formData", "");
                    exchangePrize(prizeId, prizeCtgId, formData);
                } else if ("share".equals(action)) {
                    showShareDialog();
                } else {
                    hookByMe = false;
                }


            } catch (Exception e) {
                TLog.error("handle action error:" + e.getMessage());
                hookByMe = false;
            }
        } else {
            hookByMe = false;
        }

        return hookByMe;
    }

    /**
     * Runs javascript:name(param) in the page, using the pair stored by the last handled action
     * URL. It does nothing until both values are set.
     */
    public void invokeCallback() {
        if (callbackName != null && callbackParam != null) {
            TLog.log(TAG, "执行网页回调:" + callbackName);
            webView.loadUrl("javascript:" + callbackName + "(" + callbackParam.toString() + ")");
        }
    }

    void loadButterflyDetail(int butterflyId, int bflyCtgId) {
        // Passes null as the error listener, so a failed request has no handler in this class.
        MbitAfterDownloadRequest request = new MbitAfterDownloadRequest(butterflyId, bflyCtgId,
                new SyncCallback(this),
                null);
        Application.getInstance().
                addToRequestQueue(request);
    }

    final void requestButterflyList(int butterflyId, int bflyCtgId) {
        // Passes null as the error listener, so a failed request has no handler in this class.
        // Results go to ButterflyRefreshCallback.
        MbitAfterShareRequest request = new MbitAfterShareRequest(butterflyId, bflyCtgId,
                new ButterflyRefreshCallback(this),
                null);
        Application.getInstance().
                addToRequestQueue(request);
    }


    /**
     * 兑换奖品
     *
     * @param prizeId
     * @param prizeCtgId
     * @param formData
     */
    private void exchangePrize(int prizeId, int prizeCtgId, String formData) {
        // Cancelling the exchange tag first means a repeated exchange from the page replaces any
        // earlier exchange request still queued under that tag.
        Application.getInstance().cancelAll(EXCHANGE_TAG);
        ApplyPrizeRequest request = new ApplyPrizeRequest(prizeId, prizeCtgId, formData,
                new ExchangeCallback(this),
                new ExchangeErrorListener(this));

        Application.getInstance().addToRequestQueue(request, EXCHANGE_TAG);
    }

    /**
     * 下载蝴蝶
     *
     * @param bflyId
     * @param bflyCtgId
     */
    private void downloadButterfly(int bflyId, int bflyCtgId) {
        // Only a check request is sent here, and DownloadCallback receives the ids. Cancelling the
        // tag first keeps a later tap from running alongside an earlier pending check.
        Application.getInstance().cancelAll(DOWNLOAD_TAG);
        ButterflyCheckRequest request = new ButterflyCheckRequest(bflyId, bflyCtgId,
                new DownloadCallback(this, bflyId, bflyCtgId),
                new DownloadErrorListener(this));

        Application.getInstance().addToRequestQueue(request, DOWNLOAD_TAG);
    }


    /**
     * 提交收藏
     */
    private void submitForm() {
        // Shows the wait dialog before queuing. Unlike removal, adding carries no tag, so repeated
        // adds are not cancelled.
        showWaitDialog(R.string.progress_subming);
        AddFavoriteRequest request = new AddFavoriteRequest(butterfly.getId(),
                butterfly.getButterflyCtgId(),
                new FavoriteAddCallback(this),
                new ButterflyFavoriteErrorListener(this));
        Application.getInstance().addToRequestQueue(request);
    }

    /**
     * 取消收藏
     */
    private void cancelSubmission() {
        showWaitDialog(R.string.progress_subming);
        // Any earlier removal still queued under CANCEL_TAG is cancelled before the new one is
        // added.
        Application.getInstance().cancelAll(CANCEL_TAG);
        CancelCollectRequest request = new CancelCollectRequest(favorites.getId(),
                new FavoriteCancelCallback(this),
                new ButterflyUnfavoriteErrorListener(this));
        Application.getInstance().addToRequestQueue(request, CANCEL_TAG);
    }

    /**
     * 喜欢
     */
    private void toggleLike() {
        // Sends a like request for the current butterfly without a wait dialog. The result goes to
        // LikeCallback or ButterflyLikeErrorListener.
        int bflyId = butterfly.getId();
        int bflyCtgId = butterfly.getButterflyCtgId();
        ButterflyDiggRequest request = new ButterflyDiggRequest(bflyId, bflyCtgId, new LikeCallback(this), new ButterflyLikeErrorListener(this));
        Application.getInstance().addToRequestQueue(request);
    }


}
