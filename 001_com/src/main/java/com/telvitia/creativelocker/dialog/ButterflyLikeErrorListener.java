/*
 * Volley error listener for a ButterflyDialog request. It reports a generic error through
 * ApiCallback.handleError with a null response, then hides the dialog's wait indicator.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

/**
 * @Class: ButterflyLikeErrorListener
 * @Description: 网络请求返回异常回调
 */
class ButterflyLikeErrorListener implements Response.ErrorListener {
    final ButterflyDialog dialog;

    ButterflyLikeErrorListener(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiCallback.handleError(null);
        dialog.hideWaitDialog();
    }
}
