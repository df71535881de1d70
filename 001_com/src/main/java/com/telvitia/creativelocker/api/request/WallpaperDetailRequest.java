package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Loads the detail of one wallpaper by id.
 */
public class WallpaperDetailRequest extends ApiRequest {

    public WallpaperDetailRequest(int id, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("res/open/wallpaper/doOneLoad?id=%s", id), listener, errorListener);
    }
}
