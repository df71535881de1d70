/*
 * Builds a GET request that loads one theme by its id through the open doOneLoad path, without a
 * token or member id.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class ThemeDetailRequest extends ApiRequest {

    public ThemeDetailRequest(int id, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/theme/doOneLoad?id=%s", id), listener, errorListener);
    }
}
