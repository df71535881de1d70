/*
 * Fetches the sys/config/contactInfo path with no parameters, passing both listeners straight to
 * ApiRequest.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 联系信息
 */
public class ContactInfoRequest extends ApiRequest {
    public ContactInfoRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super("sys/config/contactInfo", listener, errorListener);
    }
}
