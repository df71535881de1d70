/*
 * Volley error listener for a ButterflyDialog favorite request. It hides the dialog's wait
 * indicator, then reports a generic error through ApiCallback.handleError.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

/**
 * @Class: ButterflyFavoriteErrorListener
 * @Description: 服务器返回结果错误回调
 */
class ButterflyFavoriteErrorListener implements Response.ErrorListener {
    final ButterflyDialog dialog;

    ButterflyFavoriteErrorListener(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dialog.hideWaitDialog();
        // No ApiResponse exists for a Volley transport error, so null is passed and handleError
        // works without a server response.
        ApiCallback.handleError(null);
    }
}
