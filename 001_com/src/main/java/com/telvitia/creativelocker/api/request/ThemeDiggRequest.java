package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Sends a digg for a theme by id.
 */
public class ThemeDiggRequest extends ApiRequest {

    public ThemeDiggRequest(int id, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("res/open/theme/digg?id=%s", id), listener, errorListener);
    }
}
