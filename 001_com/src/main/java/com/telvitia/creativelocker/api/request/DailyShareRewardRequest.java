/*
 * Asks for the daily share reward, identifying the member by the access token and member id that
 * Application returns when the request is constructed.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Response;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

public class DailyShareRewardRequest extends ApiRequest {

    public DailyShareRewardRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(String.format("uc/trade/service/dailyShareReward?_t=%s&_m=%s",
                Application.getAccessToken(), Application.getMemberId()), listener, errorListener);
    }
}
