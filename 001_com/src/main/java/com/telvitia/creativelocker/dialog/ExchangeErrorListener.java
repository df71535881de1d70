/*
 * Volley error listener for the exchange request. It shows a fixed failure toast and leaves the
 * ButterflyDialog it holds untouched.
 */
package com.telvitia.creativelocker.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.base.Application;

/**
 * @Class: ExchangeErrorListener
 * @Description: 申请兑换的错误回调，出现了无法兑换的问题
 */
class ExchangeErrorListener implements Response.ErrorListener {
    final ButterflyDialog dialog;

    ExchangeErrorListener(ButterflyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Application.showToastShort("无法完成兑换");
    }
}
