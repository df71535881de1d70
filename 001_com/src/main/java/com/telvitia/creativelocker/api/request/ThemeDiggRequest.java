/*
 * Builds a GET request to the open theme digg endpoint for the given theme id, with no token or
 * member id.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class ThemeDiggRequest extends ApiRequest {

    public ThemeDiggRequest(int id, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/theme/digg?id=%s", id), listener, errorListener);
    }
}
