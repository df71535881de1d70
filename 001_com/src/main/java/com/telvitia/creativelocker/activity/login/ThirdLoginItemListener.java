/*
 * Closes the platform dialog and starts OAuth for the platform at the clicked row. The row order
 * must match the order of the medias array it was given.
 */
package com.telvitia.creativelocker.activity.login;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ThirdLoginItemListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;
    private final PinterestDialog dialog;
    private final SHARE_MEDIA[] medias;

    ThirdLoginItemListener(LoginActivity activity, PinterestDialog d, SHARE_MEDIA[] medias) {
        this.activity = activity;
        this.dialog = d;
        this.medias = medias;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The position indexes medias directly, so the adapter must show no more rows than the
        // four platforms LoginActivity passes.
        activity.loginWithMedia(medias[position]);
    }
}
