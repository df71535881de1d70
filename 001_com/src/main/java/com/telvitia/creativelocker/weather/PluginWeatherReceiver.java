/*
 * Connects weather requests from plug-ins to the app's weather updates. A GET_CURRENT broadcast
 * only triggers WeatherManager.getCurrentWeather; the answer comes back later as a weather update
 * broadcast. A successful WEATHER_UPDATE_ACTION broadcast that carries a WeatherInfo becomes an
 * UPDATE_WEATHER broadcast, with the SDK's WeatherInfo in its "w" extra. Failed updates, and
 * successful ones with no "weather" extra, send nothing.
 */
package com.telvitia.creativelocker.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

/**
 * The weather handshake of the lock screen's plug-ins. A plug-in asks with GET_CURRENT and hears
 * UPDATE_WEATHER, the weather in its "w" extra (pluginsdk.model.WeatherInfo). The ask goes to
 * WeatherManager.getCurrentWeather (the weather at hand, or a fetch), and every weather update the
 * app sends (WeatherManager.WEATHER_UPDATE_ACTION) is passed on to the plug-ins.
 */
public class PluginWeatherReceiver extends BroadcastReceiver {

	public static final String ACTION_GET_CURRENT = "com.telvitia.creativelocker.weather.GET_CURRENT";
	public static final String ACTION_UPDATE_WEATHER = "com.telvitia.creativelocker.weather.UPDATE_WEATHER";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_GET_CURRENT.equals(intent.getAction())) {
			WeatherManager.getInstance().getCurrentWeather(context);
		} else if (WeatherManager.WEATHER_UPDATE_ACTION.equals(intent.getAction()) && intent.getBooleanExtra("success", false)) {
			WeatherInfo weather = intent.getParcelableExtra("weather");
			if (weather == null) {
				return;
			}
			// The city name from settings wins over the feed's city. A null or empty setting falls
			// back to weather.getCity().
			String city = SettingUtils.getWeatherCityName();
			Intent update = new Intent(ACTION_UPDATE_WEATHER);
			// The plug-in model gets three values: the temperature, the condition name looked up
			// from the code, and the chosen city.
			update.putExtra("w", new com.telvitia.creativelocker.pluginsdk.model.WeatherInfo(weather.getTemp(),
					WeatherManager.getNameByCode(weather.getCode()), TextUtils.isEmpty(city) ? weather.getCity() : city));
			context.sendBroadcast(update);
		}
	}
}
