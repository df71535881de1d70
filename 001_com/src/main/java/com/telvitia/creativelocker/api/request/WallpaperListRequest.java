/*
 * Builds a GET request for one page of wallpapers in category ctgId. The page size comes from
 * TDevice when the request is constructed, and no token or member id is sent.
 */
package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONObject;

public class WallpaperListRequest extends ApiRequest {

    public WallpaperListRequest(int ctgId, int pageNumber, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/wallpaper/list?ctgId=%s&pageNumber=%s&pageSize=%s", ctgId,
                pageNumber, TDevice.getPageSize()), listener, errorListener);
    }
}
