/*
 * Builds a POST to auth/third_party_login from a Details object plus device fields from TDevice.
 * The values from getText1 to getText7 fill the type, uid, nickname, gender, email, access token
 * and head picture fields. getParams reads them when the body is built.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.api.model.Details;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyLoginRequest extends ApiRequest {

    private Details thirdPartyUser;

    public ThirdPartyLoginRequest(Details thirdPartyUser, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, "auth/third_party_login", listener, errorListener);
        this.thirdPartyUser = thirdPartyUser;
        // The log line at construction shows the nickname and gender values from getText3 and
        // getText4.
        TLog.log("ThirdLoginRequest", "用户名：" + thirdPartyUser.getText3() + " 性别:"
                + thirdPartyUser.getText4());
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("third_party_type", thirdPartyUser.getText1());
        params.put("third_party_uid", thirdPartyUser.getText2());
        // nick_name, gender and email fall back to an empty string when null. The type, uid and
        // access token go into the map exactly as returned.
        params.put("nick_name", thirdPartyUser.getText3() == null ? "" : thirdPartyUser.getText3());
        params.put("gender", thirdPartyUser.getText4() == null ? "" : thirdPartyUser.getText4());
        params.put("email", thirdPartyUser.getText5() == null ? "" : thirdPartyUser.getText5());
        params.put("access_token", thirdPartyUser.getText6());
        params.put("client_type", "Android Phone");
        params.put("phone_type", TDevice.getPhoneType());
        params.put("head_pic_url", thirdPartyUser.getText7() + "");
        // client_type is fixed text; phone_type and client_code are read from TDevice each time
        // getParams runs.
        params.put("client_code", TDevice.getIMEI());
        return params;
    }

}
