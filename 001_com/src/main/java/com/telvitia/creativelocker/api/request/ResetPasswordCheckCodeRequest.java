/*
 * Posts a mobile number to auth/send_reset_password_check_code as the single form field named
 * mobile, stored at construction.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 重置密码获取手机验证码
 */
public class ResetPasswordCheckCodeRequest extends ApiRequest {
    private String mobile;

    public ResetPasswordCheckCodeRequest(String mobile, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "auth/send_reset_password_check_code", listener, errorListener);
        this.mobile = mobile;
    }

    /**
     * Volley reads this map when building the POST body; the number goes out as given, with no
     * formatting or checks here.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        return map;
    }
}
