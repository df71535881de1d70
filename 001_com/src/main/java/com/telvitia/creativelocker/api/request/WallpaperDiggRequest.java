package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Sends a digg for a wallpaper by id.
 */
public class WallpaperDiggRequest extends ApiRequest {

    public WallpaperDiggRequest(int id, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("res/open/wallpaper/digg?id=%s", id), listener, errorListener);
    }
}
