/*
 * Builds a GET request to the catch-butterfly endpoint. Apart from the callbacks it takes no
 * arguments: the token and member id read from Application are its only parameters.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

public class CatchButterflyRequest extends ApiRequest {

    public CatchButterflyRequest(com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.GET, String.format("res/butterfly/catchBfly?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
    }
}
