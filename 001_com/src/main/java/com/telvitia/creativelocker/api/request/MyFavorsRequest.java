/*
 * Requests one page of the member's favors, putting page number, TDevice.getPageSize(), access
 * token and member id into the query string when built; pageNumber 1 gives a path starting
 * "uc/myFavors?pageNumber=1".
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.TDevice;

import org.json.JSONObject;

public class MyFavorsRequest extends ApiRequest {


    public MyFavorsRequest(int pageNumber, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(String.format("uc/myFavors?pageNumber=%s&pageSize=%s&_t=%s&_m=%s",
                pageNumber, TDevice.getPageSize(), Application.getAccessToken(),
                Application.getMemberId()), listener, errorListener);
    }
}
