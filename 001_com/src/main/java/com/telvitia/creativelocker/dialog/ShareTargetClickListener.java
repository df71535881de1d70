/*
 * Item click listener for the share target grid. It dismisses the picker, takes the butterfly's
 * share text and URL, and uses a fixed URL when that URL is empty. It then calls the
 * ButterflyDialog share method that fits the media at the clicked position.
 */
package com.telvitia.creativelocker.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

/**
 * @Class: ShareTargetClickListener
 * @Description: 用户选择了分享目标后回调，比如QQ好友，Wechat朋友圈等
 */
class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    final ButterflyDialog dialog;
    private final PinterestDialog shareDialog;
    private final SHARE_MEDIA[] mediaTargets;

    ShareTargetClickListener(ButterflyDialog dialog, PinterestDialog shareDialog, SHARE_MEDIA[] mediaTargets) {
        this.dialog = dialog;
        this.shareDialog = shareDialog;
        this.mediaTargets = mediaTargets;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        shareDialog.dismiss();
        String text = dialog.butterfly.getShareText();
        String url = dialog.butterfly.getShareUrl();
        // position indexes mediaTargets directly, so the array must follow the grid's item order.
        SHARE_MEDIA media = mediaTargets[position];

        if (TextUtils.isEmpty(url))
            url = "http://share.example/app";

        // For WEIXIN_CIRCLE, the URL goes separately through shareToWeixin and the text is shared
        // unchanged, without the suffix or the authorization check below.
        if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {//朋友圈特殊处理
            dialog.shareToWeixin(url);
            dialog.shareToPlatform(media, text);
            return;
        }

        text += url;
        if (SHARE_MEDIA.SINA.equals(media)) {//新浪微博
            text += " 来自@DemoApp";
        } else if (SHARE_MEDIA.TENCENT.equals(media)) {//腾讯微博
            text += " 来自@DemoHandle";
        } else {
            text += " 来自DemoApp";
        }

        // Targets that are already authorized share at once; the others go through the callback
        // variant.
        if (OauthHelper.isAuthenticated(dialog.getContext(), media)) {
            dialog.shareToPlatform(media, text);
        } else {
            dialog.shareToPlatformWithCallback(media, text);
        }
    }
}
