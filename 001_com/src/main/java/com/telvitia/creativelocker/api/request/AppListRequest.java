/*
 * Builds the application list request for one page: pageNumber 2 gives the path
 * "res/open/application/list?_a=1&pageNumber=2".
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;

import org.json.JSONObject;

public class AppListRequest extends ApiRequest {
    public AppListRequest(int pageNumber, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(String.format("res/open/application/list?_a=1&pageNumber=%s",  pageNumber),
                listener, errorListener);
    }
}
