/*
 * Builds a POST that changes the signed-in member's password, with the token and member id in the
 * URL to identify the member. getParams sends the old password and the new one twice as form
 * fields.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordRequest extends ApiRequest {

    private String oldPassword;
    private String newPassword1;
    private String newPassword2;

    public ChangePasswordRequest(String oldPassword, String newPassword1, String newPassword2,
            com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/change_my_password?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
        this.oldPassword = oldPassword;
        this.newPassword1 = newPassword1;
        this.newPassword2 = newPassword2;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("old_password", oldPassword);
        params.put("new_password_1", newPassword1);
        params.put("new_password_2", newPassword2);
        // The flag is the literal text false and the passwords are placed as given. Nothing here
        // compares the two new passwords with each other.
        params.put("is_encrypted", "false");
        return params;
    }
}
