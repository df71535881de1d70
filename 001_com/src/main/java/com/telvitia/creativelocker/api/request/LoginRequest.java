/*
 * Builds a POST to auth/login whose URL carries no token or member id. getParams sends the login
 * name and password as form fields.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends ApiRequest {

    private String loginName;
    private String password;

    public LoginRequest(String loginName, String password, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "auth/login", listener, errorListener);
        this.loginName = loginName;
        this.password = password;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", loginName);
        params.put("password", password);
        // is_encrypted is the literal text false, and the password goes into the form as given; a
        // fresh map is built on each call.
        params.put("is_encrypted", "false");
        return params;
    }

}
