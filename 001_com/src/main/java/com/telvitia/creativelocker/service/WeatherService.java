/*
 * Refreshes weather on each start of the service: it cancels any fetch in flight, clears the
 * stored weather, then fetches for the saved city through YahooAPI and parses the XML on a worker
 * thread. Back on the main thread a parsed result is stored in WeatherManager and broadcast; a
 * failed fetch leaves the stored weather null and sends nothing.
 */
package com.telvitia.creativelocker.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.telvitia.creativelocker.weather.WeatherXMLParser;
import com.telvitia.creativelocker.weather.YahooAPI;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

import java.io.IOException;
import java.io.InputStream;

public class WeatherService extends Service {

	private WeatherTask mTask;

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (mTask != null) {
			// A cancelled AsyncTask skips onPostExecute, so only the newest start's result is
			// stored.
			mTask.cancel(true);
		}
		WeatherManager.getInstance().setCurrentWeatherInfo(null);
		int woeid = SettingUtils.getWeatherCityWoeid();
		mTask = new WeatherTask();
		mTask.execute(woeid);
	}

	private class WeatherTask extends AsyncTask<Integer, Void, WeatherInfo> {
		@Override
		protected WeatherInfo doInBackground(Integer... params) {
			WeatherInfo result = null;
			try {
				String unit = WeatherManager.getInstance().getWeatherTemperatureParam();
				// A null stream skips parsing; I/O and illegal-state errors are printed and also
				// end as null.
				InputStream in = YahooAPI.getYahooWeather(params[0], unit);
				if (in != null) {
					result = WeatherXMLParser.parserWeather(in);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			Intent intent = new Intent("com.telvitia.creativelocker.weather.update");
			boolean success = result != null ? true : false;
			intent.putExtra("success", success);
			// The broadcast goes out only with a parsed result, which it carries along with the
			// success flag.
			if (success) {
				WeatherManager.getInstance().setCurrentWeatherInfo(result);
				intent.putExtra("weather", result);
				WeatherService.this.sendBroadcast(intent);
			}
		}
	}
}
