/*
 * Handles the avatar-source dialog on the profile screen. After dismissing the dialog, item 0
 * starts the camera, which writes into a new cache file, and any other item opens a content picker
 * for images. Request codes 1 and 0 are the ones ProfileActivity.onActivityResult handles.
 */
package com.telvitia.creativelocker.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import java.io.File;

class AvatarSourceClickListener implements AdapterView.OnItemClickListener {
    final ProfileActivity activity;
    private final PinterestDialog dialog;

    AvatarSourceClickListener(ProfileActivity activity, PinterestDialog builder) {
        this.activity = activity;
        dialog = builder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        dialog.dismiss();
        if (which == 0) {
            // 拍照

            activity.headerTempFile = new File(Constants.cacheDir,System.currentTimeMillis()+"header.crop");
            if(!activity.headerTempFile.getParentFile().exists()){
                activity.headerTempFile.getParentFile().mkdirs();
            }

            // Clearing the file first means that, once the camera returns, the file exists only if
            // a photo was actually written.
            if(activity.headerTempFile.exists()){
                activity.headerTempFile.delete();
            }
            TLog.log("imgFile:"+activity.headerTempFile.getAbsolutePath());
            Uri uri = Uri.fromFile(new File(activity.headerTempFile.getAbsolutePath()));
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The path is kept on the activity because the camera's result Intent is not used to
            // find the photo.
            activity.startActivityForResult(intent, 1);
        } else {
            // 相册里选择
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent,
                    0);
        }
    }

}
