/*
 * Builds a POST to auth/reset_password that sends the mobile number, the code and the new password
 * as form fields. No token or member id is added to the URL.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordRequest extends ApiRequest {

    private String mobile;
    private String code;
    private String newPassword;

    public ResetPasswordRequest(String mobile, String code, String newPassword,
            com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "auth/reset_password", listener, errorListener);
        this.mobile = mobile;
        this.code = code;
        this.newPassword = newPassword;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("new_password", newPassword);
        // The flag is the literal text false; a new map is built on every call to getParams.
        params.put("is_encrypted", "false");
        return params;
    }

}
