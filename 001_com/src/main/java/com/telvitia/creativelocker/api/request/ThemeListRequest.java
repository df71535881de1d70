/*
 * Builds a GET request for one page of themes. The page size comes from TDevice at construction,
 * and _a=1 is passed as a fixed query value.
 */
package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONObject;

public class ThemeListRequest extends ApiRequest {

    public ThemeListRequest(int pageNumber, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/theme/list?_a=1&pageNumber=%s&pageSize=%s", pageNumber,
                TDevice.getPageSize()), listener, errorListener);
    }
}
