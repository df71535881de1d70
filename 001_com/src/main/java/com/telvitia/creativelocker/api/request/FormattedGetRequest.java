/*
 * Builds a GET request from the place-search URL pattern in YahooPlaceApi, filling its
 * placeholders in the order query, offset, limit, format, lang. It extends JsonFormRequest
 * directly, so neither the API base URL nor ApiRequest's logging applies.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.weather.YahooPlaceApi;

import org.json.JSONObject;

public class FormattedGetRequest extends com.android.volley.toolbox.JsonFormRequest {

    public FormattedGetRequest(int offset, int limit, String query, String format, String lang,
            com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(Method.GET, String.format(YahooPlaceApi.placeSearchUrl, query, offset, limit, format,
                lang), listener, errorListener);
    }

}
