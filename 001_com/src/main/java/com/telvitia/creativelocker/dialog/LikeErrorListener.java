/*
 * Volley error listener for a DailyNewsDialog like request. It clears the dialog's liking flag and
 * shows a like-failed toast; no counts or saved state change.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

/**
 * @Class: LikeErrorListener
 * @Description: 点赞请求错误处理回调
 */
class LikeErrorListener implements Response.ErrorListener {
    final DailyNewsDialog dialog;

    LikeErrorListener(DailyNewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.liking = false;
        Application.showToastShort(R.string.like_failed);
    }
}
