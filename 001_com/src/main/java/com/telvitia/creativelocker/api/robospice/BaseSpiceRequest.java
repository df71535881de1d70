/*
 * Fetches one JSON object from the content server through RoboSpice. Each subclass only sets
 * requestUrL, a relative path with its query string, in its constructor. loadDataFromNetwork then
 * prefixes the server root and builds a GET or POST according to method. It appends any params to
 * the query, executes the request and parses the response body. Subclasses may also replace method
 * or params before the request runs.
 */
package com.telvitia.creativelocker.api.robospice;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.log.PLog;

import java.util.Map;

import org.json.JSONObject;

public class BaseSpiceRequest extends GoogleHttpClientSpiceRequest<JSONObject> {
	
    /**
     * Only the exact strings "get" and "post" select a request type in loadDataFromNetwork.
     */
    protected String method = "get";

    protected String requestUrL;

    /**
     * Entries are merged into the URL query string, for POST too, because the POST is built with
     * no body.
     */
    protected Map<? extends String, ?> params;
    
    /**
     * Format pattern whose single %s receives the relative requestUrL. For example,
     * "system/loadThemeCtgs.do" becomes the server root followed by that path.
     */
    public static final String BASESERVER = LockConsts.BASESERVER + "%s";

    private String getAbsoutleUrl(String requestUrl){
    	return String.format(BASESERVER, requestUrl);
    }


	public BaseSpiceRequest() {
		// Declares JSONObject as the result type that RoboSpice delivers to listeners.
		super(JSONObject.class);
	}


	@Override
	public JSONObject loadDataFromNetwork() throws Exception {
        PLog.log("rquest:"+getAbsoutleUrl(requestUrL));
        HttpRequest request=null;
        if("get".equals(method)){
            request = getHttpRequestFactory().buildGetRequest(
                    new GenericUrl(getAbsoutleUrl(requestUrL)));
        }else if("post".equals(method)){
            request = getHttpRequestFactory().buildPostRequest(
                    new GenericUrl(getAbsoutleUrl(requestUrL)),null);
        }

        if(params!=null){
            request.getUrl().putAll(params);
        }

        PLog.log("url:"+requestUrL);

		// With the HTTP library's defaults, execute() throws on a non-success status, so failures
		// reach RoboSpice as exceptions.
		String content = request.execute().parseAsString();
        PLog.log("request content:"+content);
		// An empty body yields an empty JSONObject rather than a parse error. Any other body must
		// be a JSON object, or the constructor throws JSONException.
		return "".equals(content)?new JSONObject():new JSONObject(
				content);
	}



}
