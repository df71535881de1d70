/*
 * Builds a GET request for the list of wallpaper categories at a fixed open path with no
 * parameters.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class WallpaperCategoryListRequest extends ApiRequest {

    public WallpaperCategoryListRequest(com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super("res/open/wallpaperctg/list", listener, errorListener);
    }
}
