/*
 * Posts the caller's appInfos string to res/open/application/my_updates as a single form field,
 * stored at construction and handed over later through getParams.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppUpdatesRequest extends ApiRequest {
    private String appInfos;

    public AppUpdatesRequest(String appInfos, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format("res/open/application/my_updates"),
                listener, errorListener);
        this.appInfos = appInfos;
    }

    /**
     * Volley calls getParams when it builds the POST body, so the field is encoded then, not in
     * the constructor.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appInfos", appInfos);
        return map;
    }
}
