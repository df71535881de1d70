/*
 * Requests one page of the best_of_day list; the page size comes from TDevice.getPageSize() at
 * construction, so page 1 with a size of 20 gives pageNumber=1&pageSize=20.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;
import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONObject;

/**
 * 当日最佳
 */
public class BestOfDayRequest extends ApiRequest {
    public BestOfDayRequest(int pageNumber, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(String.format("cms/open/clib/best_of_day?pageNumber=%s&pageSize=%s", pageNumber, TDevice.getPageSize()),
                listener, errorListener);
    }
}
