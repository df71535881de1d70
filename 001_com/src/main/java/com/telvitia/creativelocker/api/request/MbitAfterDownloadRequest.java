package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * Notifies the server after a butterfly download for the current member.
 */
public class MbitAfterDownloadRequest extends ApiRequest {

    public MbitAfterDownloadRequest(int bflyId, int bflyCtgId, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format(
                "uc/trade/service/mbit_after_download?_t=%s&_m=%s&bflyId=%s&bflyCtgId=%s",
                Application.getToken(), Application.getMemberId(), bflyId, bflyCtgId), listener, errorListener);
    }
}
