package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

/**
 * Catches a butterfly for the current member with a GET.
 */
public class CatchButterflyRequest extends ApiRequest {

    public CatchButterflyRequest(com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(0 /* GET */, String.format("res/butterfly/catchBfly?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
    }
}
