package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Request whose path is empty, so the URL is the base URL with nothing after the slash.
 */
public class EmptyUrlRequest extends ApiRequest {

    public EmptyUrlRequest(com.android.volley.s.b<JSONObject> listener, com.android.volley.s.a errorListener) {
        super("", listener, errorListener);
    }
}
