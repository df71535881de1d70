/*
 * ApiCallback for a ButterflyDialog request whose only effect comes on success, where it clears
 * the EsOPTService cache using the dialog's context.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.service.EsOPTService;

/**
 * @Class: ButterflyRefreshCallback
 * @Description: 请求成功后通知 EsOPTService
 */
class ButterflyRefreshCallback extends ApiCallback {
    final ButterflyDialog dialog;

    ButterflyRefreshCallback(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        EsOPTService.clearCache(dialog.getContext());
    }

    @Override
    public void onStart() {

    }

    /**
     * Failure is ignored, so a failed refresh shows no message and leaves the cache as it was.
     */
    @Override
    public void onFailure(ApiResponse response, Exception e) {

    }
}
