/*
 * Posts a prize id to uc/cashMyPrize, with the access token and member id from Application put
 * into the query string when the request is built. A token that changes later is not seen by an
 * instance already made.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telvitia.creativelocker.base.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现
 */
public class CashMyPrizeRequest extends ApiRequest {
    private int prizeId;

    public CashMyPrizeRequest(int prizeId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/cashMyPrize?_t=%s&_m=%s", Application.getAccessToken(), Application.getMemberId()),
                listener, errorListener);
        this.prizeId = prizeId;
    }

    /**
     * prizeId is sent as its decimal text, so 42 becomes "42".
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        map.put("prizeId", "" + prizeId);
        return map;
    }
}
