/*
 * Builds a POST to uc/applyforPrize with the token and member id in the query string. The prize
 * id, prize category id and form data travel as form fields supplied by getParams.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyPrizeRequest extends ApiRequest {

    private int prizeId;
    private int prizeCtgId;
    private String formData;

    public ApplyPrizeRequest(int prizeId, int prizeCtgId, String formData,
            com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/applyforPrize?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
        this.prizeId = prizeId;
        this.prizeCtgId = prizeCtgId;
        // A null form data becomes an empty string, so the formData field is still sent as text.
        this.formData = formData == null ? "" : formData;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // A new map is built on each call, and the ints become decimal text, e.g. prizeId 12 is
        // sent as "12".
        Map<String, String> params = new HashMap<String, String>();
        params.put("prizeId", String.valueOf(prizeId));
        params.put("prizeCtgId", String.valueOf(prizeCtgId));
        params.put("formData", formData);
        return params;
    }
}
