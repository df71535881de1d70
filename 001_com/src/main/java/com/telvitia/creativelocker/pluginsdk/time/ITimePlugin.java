/*
 * Plugin contract for a time display that accepts weather data to show.
 */
package com.telvitia.creativelocker.pluginsdk.time;

import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.model.WeatherInfo;

public interface ITimePlugin extends IPlugin{

	public void setWeatherInfo(WeatherInfo info);

}
