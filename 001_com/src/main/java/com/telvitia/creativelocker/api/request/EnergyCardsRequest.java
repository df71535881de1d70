/*
 * Fetches trade/open/energycard/energycards with no parameters or login values; both listeners go
 * unchanged to ApiRequest.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 能量卡信息
 */
public class EnergyCardsRequest extends ApiRequest {
    public EnergyCardsRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super("trade/open/energycard/energycards", listener, errorListener);
    }
}
