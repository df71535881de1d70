/*
 * ApiCallback for a like request from a ButterflyDialog. Success shows a fixed toast, failure goes
 * to ApiCallback.handleError, and the wait indicator is hidden when the request starts.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;

/**
 * @Class: LikeCallback
 * @Description: 发送点赞请求后回调
 */
class LikeCallback extends ApiCallback {
    final ButterflyDialog dialog;

    LikeCallback(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        Application.showToastShort("已赞");
    }

    @Override
    public void onStart() {
        dialog.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        ApiCallback.handleError(response);
    }
}
