/*
 * Builds a GET request to the application query endpoint for one package name, placed in the query
 * string as given, without URL encoding.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class ApplicationQueryRequest extends ApiRequest {

    public ApplicationQueryRequest(String packageName, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/application/qry?packageName=%s", packageName), listener,
                errorListener);
    }

}
