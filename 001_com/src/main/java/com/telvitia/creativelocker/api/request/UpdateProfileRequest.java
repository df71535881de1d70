/*
 * Builds a POST to uc/update_profile with the token and member id in the URL. It sends a User's
 * nickname, birthday and gender as form fields prefixed with memberProfile.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateProfileRequest extends ApiRequest {

    private User user;

    public UpdateProfileRequest(User user, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/update_profile?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
        this.user = user;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberProfile.nick_name", user.getNickName());
        // The birthday is formatted with the pattern yyyy-MM-dd: a four-digit year, then a
        // two-digit month and day. The User getters are read when getParams runs, so changes made
        // to the User before then are what gets sent.
        params.put("memberProfile.birthday",
                DateUtil.getDateStr(user.getBirthday(), "yyyy-MM-dd"));
        params.put("memberProfile.gender", user.getGender());
        return params;
    }

}
