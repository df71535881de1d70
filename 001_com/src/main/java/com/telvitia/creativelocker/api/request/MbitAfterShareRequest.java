package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * Notifies the server after a butterfly share for the current member.
 */
public class MbitAfterShareRequest extends ApiRequest {

    public MbitAfterShareRequest(int bflyId, int bflyCtgId, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format(
                "uc/trade/service/mbit_after_share?_t=%s&_m=%s&bflyId=%s&bflyCtgId=%s",
                Application.getToken(), Application.getMemberId(), bflyId, bflyCtgId), listener, errorListener);
    }
}
