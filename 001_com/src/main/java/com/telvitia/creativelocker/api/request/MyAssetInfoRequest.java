package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * Fetches the current member's asset information with a GET.
 */
public class MyAssetInfoRequest extends ApiRequest {

    public MyAssetInfoRequest(com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        // Token and member id are read when the request is built, so a later login change does not
        // affect it.
        super(Method.GET, String.format("uc/myAssetInfo?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
    }

}
