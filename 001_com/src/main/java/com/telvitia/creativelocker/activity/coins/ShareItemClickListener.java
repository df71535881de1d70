/*
 * Handles a tap in the share dialog. It closes the dialog and picks the platform at the tapped
 * position. If Umeng reports that platform as already authorized, it shares at once; otherwise it
 * starts the OAuth fallback with the same text.
 */
package com.telvitia.creativelocker.activity.coins;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsDetailActvity activity;

    private final PinterestDialog dialog;
    private final SHARE_MEDIA[] medias;
    private final String text;


    ShareItemClickListener(GoodsDetailActvity activity, PinterestDialog dialog, SHARE_MEDIA[] medias, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.medias = medias;
        this.text = text;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed first, so it is gone before the share or authorization screen
        // appears.
        dialog.dismiss();
        // position indexes medias directly, so the dialog rows must list the platforms in the same
        // order as this array.
        if (OauthHelper.isAuthenticated(activity, medias[position]))
            activity.shareWithUmeng(medias[position], text);
        else
            activity.shareFallback(medias[position], text);
    }
}
