/*
 * Builds query URLs for a Yahoo place service from fixed templates and downloads each reply as
 * text through HttpUtils. The templates take their arguments in a fixed order: an optional path
 * value such as a woeid or keyword comes first, then start, count, language and format. The app id
 * is appended last. Forecast data uses a separate template and is handed back as a stream.
 */
package com.telvitia.creativelocker.weather;

import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.utils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;

public class YahooPlaceApi {
    public static final String baseUrl = YahooAPI.BASEURL;
    public static final String appId = "YOUR_YAHOO_APP_ID";
    public static final String responseFormat = "json";
    public static final int startIndex = 0;
    public static final int pageCount = 20;
    public static final String language = "zh-CN";

    public static final String logTag = "c";

    /**
     * With the defaults used by fetchCountries, start 0 and count 20 give
     * ".../countries;start=0;count=20?lang=zh-CN&format=json&appid=" followed by appId.
     */
    public static String countriesUrl = baseUrl +
            "/countries;start=%d;count=%d?lang=%s&format=%s&appid="
            + appId;
    /**
     * The first %s takes the parent woeid as a string, placed before the paging values.
     */
    public static String statesUrl = baseUrl
            + "/states/%s;start=%d;count=%d?lang=%s&format=%s&appid="
            + appId;
    public static String countiesUrl = baseUrl
            + "/counties/%s;start=%d;count=%d?lang=%s&format=%s&appid="
            + appId;
    /**
     * Takes the same argument order as placeSearchUrl, and the query also carries a fixed type
     * filter.
     */
    public static String townSearchUrl =  baseUrl
            + "/places$and(.q(%s),.type(7));start=%d;count=%d?lang=%s&format=%s&appid="
            + appId;

    public static String forecastRssUrl = YahooAPI.GET_WEATHER;
    public static String placeSearchUrl = baseUrl
            + "/places.q(%s);start=%d;count=%d?lang=%s&format=%s&appid="
            + appId;

    /**
     * Sends the request with the default language and format, but the reply text is not returned
     * to the caller.
     */
    public static void fetchCountries(int start, int count) throws IOException {
        fetchCountryPage(start, count, language,
                responseFormat);
    }

    public static String fetchCountryPage(int start, int count,
                                          String language, String format) throws IllegalStateException,
            IOException {
        return HttpUtils.entityToString(HttpUtils.doRawGet(String.format(
                countriesUrl, start, count, language, format)).getEntity());
    }

    public static String fetchStatesPage(int start, int count, String countryWoeid,
            String language, String format) throws IllegalStateException,
            IOException {
        return HttpUtils.entityToString(HttpUtils.doRawGet(String.format(statesUrl,
                countryWoeid, start, count, language, format)).getEntity());
    }

    /**
     * Fills the counties template, whose path value is passed in as countryWoeid.
     */
    public static String fetchCountiesPage(int start, int count, String countryWoeid,
            String language, String format) throws IllegalStateException,
            IOException {
        return HttpUtils.entityToString(HttpUtils.doRawGet(String.format(countiesUrl,
        		countryWoeid, start, count, language, format)).getEntity());
    }

    public static String searchPlaces(int start, int count, String keyword,
            String language, String format) throws IllegalStateException,
            IOException {
        // Uri.encode percent-escapes the keyword so spaces or Chinese characters cannot break the
        // path; for example "new york" becomes "new%20york".
        String url = String.format(placeSearchUrl, android.net.Uri.encode(keyword), start, count,
                language, format);
        TLog.log("查找城市:" + url);
        return HttpUtils.entityToString(HttpUtils.doRawGet(url).getEntity());
    }

    public static InputStream fetchForecastStream(int woeid, String units)
            throws IllegalStateException, IOException {
        // The woeid and units fill forecastRssUrl in that order. The whole body is read into a
        // string before getStringStream wraps it as a stream.
        String xml = HttpUtils.entityToString(HttpUtils.doRawGet(String.format(
                forecastRssUrl, woeid, units)).getEntity());
        return HttpUtils.getStringStream(xml);
    }
}
