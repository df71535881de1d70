/*
 * Builds a GET request for today's wallpaper list at a fixed path with no query parameters, token
 * or member id.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;

import org.json.JSONObject;

public class TodayWallpaperListRequest extends ApiRequest {

    public TodayWallpaperListRequest(com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.GET, "res/open/wallpaper/list_of_today", listener, errorListener);
    }
}
