/*
 * Handles a Volley request failure for the goods-detail activity by showing the generic API error,
 * passing no response, and then hiding the activity's wait dialog.
 */
package com.telvitia.creativelocker.activity.coins;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ApiErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ApiCallback.showError(null);
        activity.hideWaitDialog();
    }

    final GoodsDetailActvity activity;

    ApiErrorListener(GoodsDetailActvity goodsDetailActvity) {
        activity = goodsDetailActvity;
    }
}
