/*
 * Fetches res/open/prize/extranged_with_mbit with no parameters or login values, passing both
 * listeners unchanged to ApiRequest.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;

import org.json.JSONObject;

public class ExtrangedWithMbitRequest extends ApiRequest {
    public ExtrangedWithMbitRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super("res/open/prize/extranged_with_mbit", listener, errorListener);
    }
}
