package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Loads the detail of one application by package name; the name is not URL encoded.
 */
public class ApplicationDetailRequest extends ApiRequest {

    public ApplicationDetailRequest(String packageName, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("res/open/application/doOneLoad?packageName=%s", packageName), listener,
                errorListener);
    }
}
