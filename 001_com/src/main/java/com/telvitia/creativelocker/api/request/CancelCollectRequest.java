package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * Cancels a collected item by cid for the current member with a GET.
 */
public class CancelCollectRequest extends ApiRequest {

    public CancelCollectRequest(int cid, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("uc/cancelCollect?cid=%s&_t=%s&_m=%s", cid, Application.getToken(),
                Application.getMemberId()), listener, errorListener);
    }
}
