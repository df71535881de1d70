/*
 * Volley error listener for a ButterflyDialog unfavorite request. It reports a generic error
 * through ApiCallback.handleError with a null response, then hides the dialog's wait indicator.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

/**
 * @Class: ButterflyUnfavoriteErrorListener
 * @Description: 服务器返回处理出错的回调
 */
class ButterflyUnfavoriteErrorListener implements Response.ErrorListener {
    final ButterflyDialog dialog;

    ButterflyUnfavoriteErrorListener(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiCallback.handleError(null);
        dialog.hideWaitDialog();
    }
}
