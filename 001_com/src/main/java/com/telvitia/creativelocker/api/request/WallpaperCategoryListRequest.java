package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Fetches the list of wallpaper categories with a GET.
 */
public class WallpaperCategoryListRequest extends ApiRequest {

    public WallpaperCategoryListRequest(com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super("res/open/wallpaperctg/list", listener, errorListener);
    }
}
