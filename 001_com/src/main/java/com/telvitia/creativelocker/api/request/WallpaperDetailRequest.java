/*
 * Builds a GET request that loads a single wallpaper by its id through the open doOneLoad path,
 * with no token.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class WallpaperDetailRequest extends ApiRequest {

    public WallpaperDetailRequest(int id, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/wallpaper/doOneLoad?id=%s", id), listener, errorListener);
    }
}
