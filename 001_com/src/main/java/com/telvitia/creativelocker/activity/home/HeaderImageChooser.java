/*
 * Handles the pick made in the header-image dialog, which is closed first. The first row starts
 * the camera with a fresh cache file as its output, under request code 1. Any other row opens a
 * picker for an openable image, under request code 0.
 */
package com.telvitia.creativelocker.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import java.io.File;

class HeaderImageChooser implements AdapterView.OnItemClickListener {
    final HomeActivity activity;
    private final PinterestDialog dialog;

    HeaderImageChooser(HomeActivity activity, PinterestDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            // The name is the current time in milliseconds followed by header.crop, for example
            // 12345header.crop. It is stored on the activity because, with EXTRA_OUTPUT, the
            // camera writes the photo to this file rather than putting it into the result.
            activity.headerImageFile = new File(Constants.cacheDir, System.currentTimeMillis() + "header.crop");
            if (!activity.headerImageFile.getParentFile().exists()) {
                activity.headerImageFile.getParentFile().mkdirs();
            }
            if (activity.headerImageFile.exists()) {
                activity.headerImageFile.delete();
            }
            TLog.log("imgFile:" + activity.headerImageFile.getAbsolutePath());
            Uri imgUri = Uri.fromFile(new File(activity.headerImageFile.getAbsolutePath()));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 0);
        }
    }

}
