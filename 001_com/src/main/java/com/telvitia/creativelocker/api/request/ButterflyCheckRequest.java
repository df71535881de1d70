/*
 * Builds a GET request to the butterfly check endpoint with the token, member id, butterfly id and
 * category id in the query string. Application supplies the token and member id at construction
 * time.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

public class ButterflyCheckRequest extends ApiRequest {

    public ButterflyCheckRequest(int bflyId, int bflyCtgId, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.GET, String.format(
                "res/butterfly/doBflyResCheck?_t=%s&_m=%s&bflyId=%s&bflyCtgId=%s",
                Application.getToken(), Application.getMemberId(), bflyId, bflyCtgId), listener, errorListener);
    }
}
