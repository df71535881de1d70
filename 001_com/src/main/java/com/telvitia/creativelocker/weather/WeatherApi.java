package com.telvitia.creativelocker.weather;

import com.telvitia.creativelocker.kit.util.HttpUtils;

import java.io.IOException;

public class WeatherApi {

	/**
	 * Both URLs take the city id as a decimal number, e.g. 123 gives ".../sk/123.html".
	 */
	public static final String  currentWeatherUrl = "http://www.weather.com.cn/data/sk/%s.html";
	public static final String  cityInfoUrl = "http://www.weather.com.cn/data/cityinfo/%s.html";
	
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
