/*
 * Handles a tap in the share-target dialog. It dismisses the dialog and takes the platform at the
 * tapped position from medias. It shares directly if that platform is already authenticated;
 * otherwise it goes through shareWithAuth, whose ShareAuthListener shares on success.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import java.io.File;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    final KeyguardActivity2 activity;
    private final PinterestDialog dialog;
    private final SHARE_MEDIA[] medias;
    private final String shareText;
    private final String shareUrl;
    private final File shareImage;

    ShareTargetClickListener(KeyguardActivity2 activity, PinterestDialog dialog, SHARE_MEDIA[] medias, String shareText,
                             String shareUrl, File shareImage) {
        this.activity = activity;
        this.dialog = dialog;
        this.medias = medias;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        dialog.dismiss();

        // position indexes medias directly, so the array has to be in the same order as the items
        // shown in the dialog.
        final SHARE_MEDIA media = medias[position];
        if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {
            // WeChat Moments is shared without an authorization check
            activity.shareToWeixin(shareText);
            activity.shareToPlatform(media, shareUrl, shareImage);
        } else if (OauthHelper.isAuthenticated(activity, media)) {
            activity.shareToPlatform(media, shareUrl, shareImage);
        } else {
            activity.shareWithAuth(media, shareUrl, shareImage);
        }
    }
}
