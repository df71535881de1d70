package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Loads the detail of one theme by id.
 */
public class ThemeDetailRequest extends ApiRequest {

    public ThemeDetailRequest(int id, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("res/open/theme/doOneLoad?id=%s", id), listener, errorListener);
    }
}
