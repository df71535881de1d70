package com.telvitia.creativelocker.api.request;

import org.json.JSONObject;

/**
 * Sends a digg for a comment, identified by cid.
 */
public class CommentDiggRequest extends ApiRequest {

    public CommentDiggRequest(int cid, com.android.volley.s.b<JSONObject> listener,
            com.android.volley.s.a errorListener) {
        super(String.format("cms/open/comment/digg?cid=%s", cid), listener, errorListener);
    }
}
