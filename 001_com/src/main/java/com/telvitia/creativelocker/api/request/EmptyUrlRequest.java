/*
 * Builds a GET request for the bare server root, since the empty path leaves only the base URL.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class EmptyUrlRequest extends ApiRequest {

    public EmptyUrlRequest(com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super("", listener, errorListener);
    }
}
