/*
 * Builds a GET request to the open wallpaper digg endpoint for the given id, with no token or
 * member id.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class WallpaperDiggRequest extends ApiRequest {

    public WallpaperDiggRequest(int id, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/wallpaper/digg?id=%s", id), listener, errorListener);
    }
}
