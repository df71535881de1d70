package com.telvitia.creativelocker.weather;

import com.telvitia.creativelocker.kit.utils.HttpUtils;

import java.io.IOException;

public class WeatherApi {

	/**
	 * Both URLs take the city id as a decimal number, e.g. 123 gives ".../sk/123.html".
	 */
	// The weather server; the setting creativelocker.weather.cn points it elsewhere.
	public static final String  SERVER = System.getProperty("creativelocker.weather.cn", "http://www.weather.com.cn/");
	public static final String  currentWeatherUrl = SERVER + "data/sk/%s.html";
	public static final String  cityInfoUrl = SERVER + "data/cityinfo/%s.html";
	
	// 获取当前天气情况
	public static String fetchCurrentWeather(int cityId) throws IllegalStateException, IOException {
		String url = String.format(WeatherApi.currentWeatherUrl, cityId);
		return HttpUtils.entityToString(HttpUtils.doRawGet(url).getEntity());
	}
	
	// 获取城市天气概况
	public static String fetchCityInfo(int cityId) throws IllegalStateException, IOException {
		String url = String.format(WeatherApi.cityInfoUrl, cityId);
		return HttpUtils.entityToString(HttpUtils.doRawGet(url).getEntity());
	}
	
}
