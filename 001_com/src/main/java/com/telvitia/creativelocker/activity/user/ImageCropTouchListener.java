/*
 * Sends every touch on the crop image to the activity's shared ImagePositionController. The view
 * must be a TransformImageView, and returning true keeps the rest of each gesture coming here.
 */
package com.telvitia.creativelocker.activity.user;

import android.view.MotionEvent;
import android.view.View;

import com.telvitia.creativelocker.ui.imageview.TransformImageView;

class ImageCropTouchListener implements View.OnTouchListener {
    final ImageCropActivity activity;

    ImageCropTouchListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        TransformImageView transformImageView = (TransformImageView)view;
        activity.imagePositionController.handleTouch(transformImageView, motionEvent);
        return true;
    }
}
