/*
 * Builds a POST to auth/send_register_check_code whose only form field is the mobile number. The
 * URL has no query string, so no token or member id is sent.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendRegisterCodeRequest extends ApiRequest {

    private String mobile;

    public SendRegisterCodeRequest(String mobile, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "auth/send_register_check_code", listener, errorListener);
        this.mobile = mobile;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        // The number is placed as given; a null mobile goes into the map unchanged.
        params.put("mobile", mobile);
        return params;
    }

}
