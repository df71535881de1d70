/*
 * Builds a GET request to uc/addMyFavor carrying the butterfly id and category id. The token and
 * member id also go in the URL, read from Application when the object is constructed.
 */
package com.telvitia.creativelocker.api.request;

import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

public class AddFavoriteRequest extends ApiRequest {

    public AddFavoriteRequest(int bflyId, int bflyCtgId, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("uc/addMyFavor?_t=%s&_m=%s&bflyId=%s&bflyCtgId=%s", Application.getToken(),
                Application.getMemberId(), bflyId, bflyCtgId), listener, errorListener);
    }
}
