/*
 * Builds a POST to auth/register_by_mobile whose form fields come from a Register object plus
 * device details from TDevice. The Register getters are called in getParams, so their values are
 * read when the body is built, not at construction.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.api.model.Register;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterRequest extends ApiRequest {

    private Register register;

    public RegisterRequest(Register register, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "auth/register_by_mobile", listener, errorListener);
        this.register = register;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", register.getPassword());
        params.put("login_name", register.getAccount());
        params.put("password_1", register.getPhone());
        params.put("password_2", register.getEmail());
        params.put("nick_name", register.getNickName());
        params.put("gender", register.getGender());
        params.put("is_encrypted", "false");
        // client_type is the fixed text Android Phone, while phone_type and client_code are read
        // from TDevice on each call.
        params.put("client_type", "Android Phone");
        params.put("phone_type", TDevice.getPhoneType());
        params.put("client_code", TDevice.getIMEI());
        return params;
    }
}
