/*
 * Builds a GET request to uc/cancelCollect for the entry cid, with the token and member id taken
 * from Application when constructed.
 */
package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

public class CancelCollectRequest extends ApiRequest {

    public CancelCollectRequest(int cid, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("uc/cancelCollect?cid=%s&_t=%s&_m=%s", cid, Application.getToken(),
                Application.getMemberId()), listener, errorListener);
    }
}
