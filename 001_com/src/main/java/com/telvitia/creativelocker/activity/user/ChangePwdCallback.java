/*
 * Reports the change-password call to ChangePwdActivity. Success asks the user to log in again,
 * errors go to the shared handleError, and the wait dialog is hidden when the call finishes.
 */
package com.telvitia.creativelocker.activity.user;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ChangePwdCallback extends ApiCallback {
    final ChangePwdActivity activity;

    ChangePwdCallback(ChangePwdActivity activity){
        this.activity = activity;
    }


    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        activity.showReloginDialog();
    }

    @Override
    public void onFinish() {
        activity.hideWaitDialog();
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        handleError(response);
    }
}
