/*
 * Builds request URLs for Yahoo place lookup and weather services from format templates and
 * fetches them over HTTP through HttpUtils. Place queries return the raw response text for
 * YahooJsonParser; the weather call returns its body as a stream for WeatherXMLParser.
 */
package com.telvitia.creativelocker.weather;

import com.telvitia.creativelocker.kit.utils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class YahooAPI {

	// The place and weather servers; the settings creativelocker.yahoo.where and
	// creativelocker.yahoo.weather point them elsewhere.
	public static final String BASEURL=System.getProperty("creativelocker.yahoo.where", "http://where.yahooapis.com/v1");
	public static final String APPID="YOUR_YAHOO_APP_ID";
	public static final int DEF_START=0;
	public static final int DEF_COUNT=20;
	public static final String DEF_LANG="zh-CN";
	public static final String DEF_FORMAT="json";
	public static final String DEF_UNIT="c";
	
	/**
	 * The base URLs and these templates are built once at class initialization, so the system
	 * properties must be set before this class is first used.
	 */
	public static String GET_ALL_COUNTRY = BASEURL+"/countries;start=%d;count=%d?lang=%s&format=%s&appid="+APPID;
	public static String GET_STATE_BY_COUNTRY = BASEURL+"/states/%s;start=%d;count=%d?lang=%s&format=%s&appid="+APPID;
	public static String GET_CITY_BY_STATE = BASEURL+"/counties/%s;start=%d;count=%d?lang=%s&format=%s&appid="+APPID;
	/**
	 * For example getPlaceByName(0, 20, "New York", "zh-CN", "json") gives
	 * .../places$and(.q(New%20York),.type(7));start=0;count=20?lang=zh-CN&format=json&appid=...
	 */
	public static String GET_PLACE = BASEURL+"/places$and(.q(%s),.type(7));start=%d;count=%d?lang=%s&format=%s&appid="+APPID;
	
	public static String GET_WEATHER=System.getProperty("creativelocker.yahoo.weather", "http://weather.yahooapis.com/")+"forecastrss?w=%s&u=%s";
	
	/**
	 * Uses DEF_LANG and DEF_FORMAT; this overload does not return the response text.
	 */
	public static void getAllCountry(int start,int count) throws IOException{
		getAllCountry(start,count,DEF_LANG,DEF_FORMAT);
	}
	public static String getAllCountry(int start,int count,String lang,String format) throws IllegalStateException, IOException{
		String url=String.format(GET_ALL_COUNTRY, start,count,lang,format);
		HttpEntity entity = HttpUtils.doRawGet(url).getEntity();
		return HttpUtils.entityToString(entity);
	}
	
	public static String getStateByCountry(int start,int count,String countryName,String lang,String format) throws IllegalStateException, IOException{
		// Placeholders fill in order: id, start, count, language, format.
		String url=String.format(GET_STATE_BY_COUNTRY,countryName, start,count,lang,format);
		HttpEntity entity = HttpUtils.doRawGet(url).getEntity();
		return HttpUtils.entityToString(entity);
	}
	
	public static String getCityByState(int start,int count,String stateName,String lang,String format) throws IllegalStateException, IOException{
		String url=String.format(GET_CITY_BY_STATE,stateName, start,count,lang,format);
		HttpEntity entity = HttpUtils.doRawGet(url).getEntity();
		return HttpUtils.entityToString(entity);
	}
	
	public static String getPlaceByName(int start,int count,String name,String lang,String format) throws IllegalStateException, IOException{
		String url=String.format(GET_PLACE,android.net.Uri.encode(name), start,count,lang,format);
		HttpEntity entity = HttpUtils.doRawGet(url).getEntity();
		return HttpUtils.entityToString(entity);
	}
	
	/**
	 * city fills w as a decimal number and unit fills u, such as c or f; the whole body is read
	 * into a string before being returned as a stream.
	 */
	public static InputStream getYahooWeather(int city,String unit) throws IllegalStateException, IOException{
		String url=String.format(GET_WEATHER,city,unit);
		HttpEntity entity = HttpUtils.doRawGet(url).getEntity();
		String result=HttpUtils.entityToString(entity);
		return HttpUtils.getStringStream(result);
	}
	
}
