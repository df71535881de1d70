/*
 * Builds a GET request that loads one application record by package name, inserted into the query
 * string as given, without URL encoding.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class ApplicationDetailRequest extends ApiRequest {

    public ApplicationDetailRequest(String packageName, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/application/doOneLoad?packageName=%s", packageName), listener,
                errorListener);
    }
}
