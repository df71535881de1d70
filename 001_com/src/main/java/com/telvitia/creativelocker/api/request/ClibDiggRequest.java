/*
 * Builds a GET request to the open clib digg endpoint for the given content id, sending no token
 * or member id.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class ClibDiggRequest extends ApiRequest {

    public ClibDiggRequest(int id, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("cms/open/clib/digg?id=%s", id), listener, errorListener);
    }

}
