/*
 * Volley success listener for a DailyNewsDialog like request. It clears the liking flag, shows a
 * toast and records the like for the news content id through likeHelper. It then adds one to the
 * news digg count and refreshes the dialog's count and like state views.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * @Class: LikeSuccessListener
 * @Description: 点赞成功响应回调
 */
class LikeSuccessListener implements Response.Listener<JSONObject> {
    final DailyNewsDialog dialog;

    LikeSuccessListener(DailyNewsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject object) {
        dialog.liking = false;
        Application.showToastShort(R.string.liked);
        dialog.likeHelper.save(1, dialog.news.getContentId(), true);
        dialog.news.setDiggCount(dialog.news.getDiggCount() + 1);
        dialog.updateLikeCount();
        dialog.updateLikeState();
    }
}
