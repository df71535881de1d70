/*
 * Builds a POST to uc/trade/service/extrangePrize with the token and member id in the URL. The
 * prize id is the only form field.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangePrizeRequest extends ApiRequest{

    private int prizeId;
    
    public ExchangePrizeRequest(int prizeId,com.android.volley.Response.Listener<JSONObject> listener,com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/trade/service/extrangePrize?_t=%s&_m=%s",Application.getToken(),Application.getMemberId()), listener, errorListener);
        this.prizeId = prizeId;
    }
    
    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> map=new HashMap<String,String>();
        // The id is sent as decimal text, e.g. 3 becomes "3"; a new map is built on each call.
        map.put("prizeId", prizeId + "");
        return map;
    }
}
