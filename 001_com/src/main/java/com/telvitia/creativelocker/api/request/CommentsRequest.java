/*
 * Requests one page of comments for a content id; page 3 of content 57 gives pageNumber=3 and
 * contentId=57, with pageSize taken from TDevice.getPageSize() at construction.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;
import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONObject;

public class CommentsRequest extends ApiRequest {
    public CommentsRequest(int pageNumber, int contentId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(String.format("cms/open/clib/comments?pageNumber=%s&pageSize=%s&contentId=%s", pageNumber,
                TDevice.getPageSize(), contentId), listener, errorListener);
    }
}
