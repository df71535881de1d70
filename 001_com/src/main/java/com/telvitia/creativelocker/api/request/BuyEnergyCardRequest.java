/*
 * Builds a POST to buy an energy card, with the token and member id in the URL. The card id is the
 * single form field that getParams returns.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyEnergyCardRequest extends ApiRequest {

    private int cardId;

    public BuyEnergyCardRequest(int cardId, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/trade/service/buyEnergyCard?_t=%s&_m=%s",
                Application.getToken(), Application.getMemberId()), listener, errorListener);
        this.cardId = cardId;
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        // Appending to an empty string gives the decimal text of the id, e.g. 7 becomes "7"; a new
        // map is made on each call.
        map.put("cardId", cardId + "");
        return map;
    }
}
