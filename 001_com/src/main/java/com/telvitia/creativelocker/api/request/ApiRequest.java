/*
 * Base for the API requests: each constructor puts the server root in front of a relative path and
 * logs the resulting address. Subclasses pass a path, often with a query string. POST subclasses
 * add their form fields by overriding getParams.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

import org.json.JSONObject;

public class ApiRequest extends com.android.volley.toolbox.JsonFormRequest {

    private static final String tag = ApiRequest.class.getSimpleName();
    // The API server; the setting creativelocker.api points it elsewhere.
    private static final String baseUrl = System.getProperty("creativelocker.api", "https://api.service.example/") + "%s";

    public ApiRequest(String url, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    // method: 0 = GET, 1 = POST
    public ApiRequest(int method, String url, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(method, String.format(baseUrl, url), listener, errorListener);
        // Every request URL is logged without its query string.
        TLog.log(tag, "request url:" + String.format(baseUrl, url).split("\\?", 2)[0]);
    }

}
