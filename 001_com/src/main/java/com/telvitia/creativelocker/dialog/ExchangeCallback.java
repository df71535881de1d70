/*
 * ApiCallback for an exchange request from a ButterflyDialog. Success logs the response, shows a
 * confirmation toast and dismisses the dialog. Failure toasts the text from
 * ApiCallback.getErrorMessage and leaves the dialog open.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;

/**
 * @Class: ExchangeCallback
 * @Description: 申请兑换请求成功后回调
 */
class ExchangeCallback extends ApiCallback {
    final ButterflyDialog dialog;

    ExchangeCallback(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        // Concatenating with an empty string logs the text "null" instead of throwing when
        // response is null.
        TLog.log(response + "");
        Application.showToastShort("申请兑换成功");
        dialog.dismiss();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        Application.showToastShort(ApiCallback.getErrorMessage(response));
    }
}
