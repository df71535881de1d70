/*
 * Handles the result of an exchange request from the goods-detail activity. Success logs the
 * response, toasts and closes the activity, while failure toasts the error message derived from
 * the response.
 */
package com.telvitia.creativelocker.activity.coins;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;

class ExchangeCallback extends ApiCallback {
    final GoodsDetailActvity activity;

    ExchangeCallback(GoodsDetailActvity goodsDetailActvity) {
        activity = goodsDetailActvity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        TLog.log(response+"");
        Application.showToastShort("申请兑换成功");
        activity.finish();
    }

    @Override
    public void onFinish() {
        // This is the only place this callback hides the wait dialog.
        activity.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        Application.showToastShort(getErrorMessage(response));
    }
}
