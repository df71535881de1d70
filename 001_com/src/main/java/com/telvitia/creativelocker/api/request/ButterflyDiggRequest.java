/*
 * Builds a GET request to the open digg endpoint for one butterfly and category; unlike the uc
 * paths, it carries no token or member id.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class ButterflyDiggRequest extends ApiRequest {

    public ButterflyDiggRequest(int bflyId, int bflyCtgId, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("res/open/bfly/digg?bflyId=%s&bflyCtgId=%s", bflyId, bflyCtgId),
                listener, errorListener);
    }
}
