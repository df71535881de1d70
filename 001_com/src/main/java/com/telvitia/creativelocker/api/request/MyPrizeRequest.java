/*
 * Issues a GET for the member's prizes at uc/myPrize, with the access token and member id read
 * from Application at construction.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

public class MyPrizeRequest extends ApiRequest {
    public MyPrizeRequest(int page, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("uc/myPrize?_t=%s&_m=%s", Application.getAccessToken(), Application.getMemberId()),
                listener, errorListener);
    }
}
