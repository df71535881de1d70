/*
 * Shows a goods or prize page in a pull-to-refresh WebView and carries out actions the page
 * requests. The page signals an action by navigating to a special URL. GoodsWebViewClient passes
 * each URL to handleJsAction, which decodes a JSON command and starts a purchase request, an
 * exchange request or a share dialog, keeping the command's callback name and parameters in
 * fields. runPageCallback later hands those parameters back to the page's script function. A load
 * failure switches the EmptyView to an error state, and tapping it reloads the same link.
 */
package com.telvitia.creativelocker.activity.coins;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.adapter.ShareItemAdapter;
import com.telvitia.creativelocker.api.model.Goods;
import com.telvitia.creativelocker.api.request.ApplyPrizeRequest;
import com.telvitia.creativelocker.api.request.ExchangePrizeRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.dialog.JavaScriptInterface;
import com.telvitia.creativelocker.kit.activity.DialogControl;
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

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Description: 商品详情界面
 */
public class GoodsDetailActvity extends PSActivity implements DialogControl, TitleBar.OnMenuItemClickListener {
    /**
     * Request tags: each new buy or exchange first cancels queued requests with the same tag, so
     * only the latest request of each kind delivers a result.
     */
    private static final String BUY_GOODS_TAG_NAME = "BUY_GOODS_TAG";
    private static final String EXCHANGE_TAG_NAME = "BUTTERY_EXCHANGE_TAG";

    /**
     * These are the values the page puts in the "action" field of its command.
     */
    private static final String PAY_PRIZE_ACTION = "payforPrizeInMbit"; // 购买奖品
    private static final String EXCHANGE_PRIZE_ACTION = "applyforPrizeExchange"; // 申请奖品
    private static final String SHARE_ACTION = "share"; // 分享

    WebView webView;
    EmptyView emptyView;
    /**
     * GoodsWebViewClient sets this on a load error and clears it when a page starts, so
     * onPageFinished knows whether to reveal the page.
     */
    boolean loadFailed;
    private Goods goods; // 商品

    // 是否是兑换奖品
    private boolean exchange;

    private PullToRefreshWebView refreshWebView;


    /**
     * Holds the script function name and parameters from the last page command; runPageCallback
     * needs both to be non-null.
     */
    private String callback;
    private JSONObject param;

    // 用于分享
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    static final String TAG = GoodsDetailActvity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_award_detail;
    }

    @Override
    protected void onDestroy() {
        // Tears the WebView down step by step: stop loading, drop child views, clear the cache
        // including disk files, then destroy it. The view cannot be used after destroy().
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

        // The intent must carry a Goods parcel under "goods"; without it, the loadUrl call below
        // throws NullPointerException.
        goods = getIntent().getParcelableExtra("goods");

        // A missing flag defaults to false, which means a purchase page. Both the title and the
        // loaded URL follow this flag.
        exchange = getIntent().getBooleanExtra("is_exchange", false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(
                TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector,
                        exchange ? R.string.title_award_detail : R.string.title_goods_detail, this));

        setupWebView();
        // State 4 is set before loading; GoodsWebViewClient changes it once the page finishes
        // without error or fails.
        emptyView.setState(4);
        webView.loadUrl(exchange ? goods.getSelfSuperLink() : goods.getCartLinkUrl());
    }


    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        // The empty view is wired to this activity's onClick, so a tap on it triggers the reload
        // in onClick.
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setWebView(true);
        emptyView.setState(3);
        emptyView.setOnClickListener(this);

        refreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        webView = refreshWebView.getRefreshableView();
        WebSettings settings = webView.getSettings();
        // JavaScript must be on, because the page issues its commands and receives callbacks
        // through script.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);// 设置不能缩放
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Page scripts reach the JavaScriptInterface object under the name "android".
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");

        webView.setBackgroundColor(getResources().getColor(R.color.main_background));
        // The client routes navigation to handleJsAction and drives the empty view from load
        // events.
        webView.setWebViewClient(new GoodsWebViewClient(this));
    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.empty_view:
                // Retry shows state 4 again and reloads the same link that init chose.
                emptyView.setState(4);
                webView.loadUrl(exchange ? goods.getSelfSuperLink() : goods.getCartLinkUrl());
                break;
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog(String content) {
        // Builds a dialog listing share targets. The tapped row's index selects the matching
        // platform, and ShareItemClickListener either shares with it directly or authorizes first.
        final PinterestDialog dialog = DialogFactory.createPinterestDialog(this);
        dialog.setTitle("分享蝴蝶");
        // The order matters: the row position in the dialog indexes this array together with the
        // names below.
        final SHARE_MEDIA platform[] = new SHARE_MEDIA[]{
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.DOUBAN
        };
        String platformString[] = new String[]{
                "新浪微博",
                "腾讯微博",
                "豆瓣"
        };

        ShareItemAdapter itemAdapter = new ShareItemAdapter(
                platformString, new int[]{
                R.drawable.ic_platform_sina,
                R.drawable.ic_platform_tencentweibo,
                R.drawable.ic_platform_qzone,
                R.drawable.ic_platform_douban,
        });

        // The listener receives the same platform array and the text, so it can share without
        // calling back into this dialog.
        dialog.setItems(itemAdapter, new ShareItemClickListener(this, dialog, platform, content));
        dialog.show();
    }

    /**
     * 分享
     */
    final void shareWithUmeng(SHARE_MEDIA handler, String content) {
        // Shares directly through Umeng to a platform that is already authorized; ShareListener
        // receives the result.
        socialService.setShareContent(content);
        socialService.postShare(this, handler, new ShareListener(this));
    }

    /**
     * 回退到 OAuth
     */
    final void shareFallback(SHARE_MEDIA handler, String content) {
        // 启动web oauth授权流程
        socialService.doOauthVerify(this, handler, new AuthListener(this, content));
    }

    /**
     * 处理 JavaScript 的请求
     */
    final boolean handleJsAction(String url) {
        // Only URLs with this prefix are commands; any other URL returns false, so the WebView
        // loads it normally. For example, a prefix followed by a percent-encoded
        // {"action":"share","param":{"text":"hi"}} opens the share dialog with the text hi.
        if (url.startsWith("mixlocker://res/download?action=")) {
            String data = url.substring("mixlocker://res/download?action=".length());
            try {
                // The decode step turns percent escapes back into JSON text and also turns '+'
                // into a space.
                data = URLDecoder.decode(data);
                TLog.log(TAG, "decode:" + data);
                JSONObject json = new JSONObject(data);
                String action = json.getString("action");
                // callback and param are stored even when the action is unknown, so
                // runPageCallback always uses the latest command's values.
                callback = json.optString("callback");
                param = json.optJSONObject("param");
                // The local variable shadows the field for the branches below. When the command
                // has no param, it is null, and the getInt call throws into the catch below.
                JSONObject param = this.param;
                if (PAY_PRIZE_ACTION.equals(action)) {
                    // A missing or non-integer prizeId throws JSONException, which is caught and
                    // logged below.
                    int prizeId = param.getInt("prizeId");
                    buyGoods(prizeId);
                    return true;
                } else if (EXCHANGE_PRIZE_ACTION.equals(action)) {
                    TLog.log("applyforPrizeExchange");
                    int prizeId = param.getInt("prizeId");
                    int prizeCtgId = param.getInt("prizeCtgId");
                    // formData is optional and defaults to an empty string; prizeId and prizeCtgId
                    // are required.
                    String formData = param.optString("formData", "");

                    exchangePrize(prizeId, prizeCtgId, formData);
                    return true;
                } else if (SHARE_ACTION.equals(action)) {
                    String text = param.optString("text", "");
                    showShareDialog(text);
                    return true;
                }
            } catch (Exception e) {
                // A decode or JSON error is only logged, and the method then returns false, so the
                // WebView treats the command URL as an ordinary link.
                TLog.error("handle action error:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Sends the stored parameters back to the page by loading a javascript: URL. For example,
     * callback "done" with param {"prizeId":5} runs done({"prizeId":5}) in the page.
     */
    public void runPageCallback() {
        if (callback != null && param != null) {
            TLog.log(TAG, "执行网页回调:" + callback);
            webView.loadUrl("javascript:" + callback + "(" + param.toString() + ")");
        }
    }

    private void buyGoods(int goodsId) {
        // When the user is not logged in, a toast is shown and no request is sent.
        if (!Application.isLoggedIn()) {
            Application.showToastShort(R.string.tip_unlogin);
            return;
        }

        // The wait dialog appears before the request is queued; BuyCallback and ApiErrorListener
        // receive the outcome.
        showWaitDialog(R.string.progress_subming);
        // Cancelling by tag first drops any earlier purchase still pending, so after a double tap
        // only the newest request delivers a result.
        Application.getInstance().cancelAll(BUY_GOODS_TAG_NAME);
        ExchangePrizeRequest exchangePrizeRequest = new ExchangePrizeRequest(
                goodsId, new BuyCallback(this), new ApiErrorListener(this));
        Application.getInstance().addToRequestQueue(exchangePrizeRequest, BUY_GOODS_TAG_NAME);
    }

    /**
     * 申请奖品
     */
    private void exchangePrize(int prizeId, int prizeCtgId, String formData) {
        // Applies the same login check as buyGoods before any request is built.
        if (!Application.isLoggedIn()) {
            Application.showToastShort(R.string.tip_unlogin);
            return;
        }

        showWaitDialog();
        // A pending exchange is cancelled first, so only the newest exchange request delivers a
        // result.
        Application.getInstance().cancelAll(EXCHANGE_TAG_NAME);
        ApplyPrizeRequest applyPrizeRequest = new ApplyPrizeRequest(prizeId, prizeCtgId,
                formData, new ExchangeCallback(this), new ExchangeErrorListener(this));
        Application.getInstance().addToRequestQueue(applyPrizeRequest, EXCHANGE_TAG_NAME);
    }
}
