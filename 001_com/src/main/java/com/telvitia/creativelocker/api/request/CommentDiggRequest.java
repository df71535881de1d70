/*
 * Builds a GET request to the open comment digg endpoint for comment cid; no token or member id is
 * sent.
 */
package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

public class CommentDiggRequest extends ApiRequest {

    public CommentDiggRequest(int cid, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(String.format("cms/open/comment/digg?cid=%s", cid), listener, errorListener);
    }
}
