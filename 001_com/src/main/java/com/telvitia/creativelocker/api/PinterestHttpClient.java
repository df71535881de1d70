/*
 * Holds one process-wide AsyncHttpClient shared by every API call. Its static initializer adds an
 * Accept-Language header taken from the default locale's language, and each GET logs its URL under
 * the tag "API" before sending.
 */
package com.telvitia.creativelocker.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Locale;

public class PinterestHttpClient {

    public static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.addHeader("Accept-Language", Locale.getDefault().getLanguage());
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        com.telvitia.creativelocker.kit.log.PLog.log("API", url);
        client.get(url, responseHandler);
    }

    /**
     * Headers added here apply to every later request on the shared client.
     */
    public static void setHeader(String header, String value) {
        client.addHeader(header, value);
    }
}
