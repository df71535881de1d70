/*
 * Volley error listener for the exchange request: on a transport failure it hides the goods-detail
 * wait dialog and toasts that the exchange could not be completed.
 */
package com.telvitia.creativelocker.activity.coins;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.base.Application;

class ExchangeErrorListener implements Response.ErrorListener {
    final GoodsDetailActvity activity;

    ExchangeErrorListener(GoodsDetailActvity goodsDetailActvity) {
        activity = goodsDetailActvity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.hideWaitDialog();
        Application.showToastShort("无法完成兑换");
    }
}
