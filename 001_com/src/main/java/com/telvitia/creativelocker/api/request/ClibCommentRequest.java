/*
 * Builds a POST that adds a text comment to content item contentId, with the token and member id
 * in the URL. getParams sends the content id, the text and a device id.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClibCommentRequest extends ApiRequest {

    private String contentId;
    private String text;

    public ClibCommentRequest(int contentId, String text, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("cms/open/clib/comment?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
        // Kept as text because getParams returns a map of strings.
        this.contentId = String.valueOf(contentId);
        this.text = text;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cntId", contentId);
        params.put("text", text);
        // The device id is read from TDevice each time getParams runs, not when the request is
        // built.
        params.put("deviceId", TDevice.getIMEI());
        return params;
    }
}
