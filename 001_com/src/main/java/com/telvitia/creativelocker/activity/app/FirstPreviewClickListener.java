/*
 * Opens the image preview screen on the first preview, passing the full list of preview URLs. The
 * index 0 matches image1View, and ImagePreviewActivity reads both "position" and "previews".
 */
package com.telvitia.creativelocker.activity.app;

import android.content.Intent;
import android.view.View;

import com.telvitia.creativelocker.activity.DialogFactory;

class FirstPreviewClickListener implements View.OnClickListener {
    
    final AppDetailActivity activity;
    
    FirstPreviewClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        final Intent intent = DialogFactory.newImagePreviewIntent(activity);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("previews", activity.app.getPreviewImageUrls());
        activity.startActivity(intent);
    }
}
