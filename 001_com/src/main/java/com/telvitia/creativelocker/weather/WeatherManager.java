/*
 * Holds one shared latest weather reading and runs the hourly weather refresh. startWeatherTask
 * schedules WeatherService through AlarmManager; a reading stored with setCurrentWeatherInfo is
 * then broadcast by getCurrentWeather and checked by showWeatherAnim. Static helpers turn a
 * WeatherInfo into display text using resource tables and settings.
 */
package com.telvitia.creativelocker.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.WeatherService;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

public class WeatherManager {
	public static final String TAG = WeatherManager.class.getSimpleName();
	public static final String ACTION_START = "com.telvitia.creativelocker.weather.startweathertask";
	public static final String ACTION_STOP = "com.telvitia.creativelocker.weather.stoptweathertask";
	public static final String ACTION_CLEAR = "com.telvitia.creativelocker.weather.clear";
	public static final String ACTION_GET_CUR = "com.telvitia.creativelocker.weather.getcurrent";
	public static final String WEATHER_UPDATE_ACTION = "com.telvitia.creativelocker.weather.update";
	public static final String ACTION_PLAY = "com.telvitia.creativelocker.weather.playweatheranim";

	private static WeatherManager mInstance;
	private PendingIntent mWeatherIntent;

	private WeatherInfo mCurrentWeatherInfo;

	/**
	 * Code of the last reading that played an animation in mode "2"; since it starts at 0, a first
	 * reading with code 0 plays nothing in that mode.
	 */
	private int mLastWeatherCode=0;

	private WeatherManager() {

	}

	public static WeatherManager getInstance() {
		if (mInstance == null) {
			mInstance = new WeatherManager();
		}
		return mInstance;
	}

	public void startWeatherTask(Context context) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancels the alarm from an earlier call, so repeated calls keep one schedule.
		if (mWeatherIntent != null) {
			mAlarmManager.cancel(mWeatherIntent);
		}
		mWeatherIntent = PendingIntent.getService(context, 0,new Intent(context, WeatherService.class), 0);
		// Trigger time 0 is already past, so the first run happens at once; 1000*60*60 is
		// 3,600,000 ms, one hour, and RTC_WAKEUP wakes the device.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 60 * 60, mWeatherIntent);
	}

	public void stopWeatherTask(Context context) {
		if (mWeatherIntent != null) {
			AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			mAlarmManager.cancel(mWeatherIntent);
		}
		context.stopService(new Intent(context, WeatherService.class));
	}

	public void clearCurrentWeatherInfo(){
		mCurrentWeatherInfo = null;
	}
	
	public void getCurrentWeather(Context context) {
		// Does nothing while weather is off in settings. With a cached reading it broadcasts
		// success true plus the reading; without one it sends nothing and starts the refresh task.
		if (SettingUtils.isWeatherEnable()){
			Intent intent = new Intent(WEATHER_UPDATE_ACTION);
			intent.putExtra("success", mCurrentWeatherInfo != null);
			if (mCurrentWeatherInfo != null){
				intent.putExtra("weather", mCurrentWeatherInfo);
				context.sendBroadcast(intent);
			} else {
				startWeatherTask(context);
			}
		}
	}

	public void showWeatherAnim(Context context){
		String type = SettingUtils.getWeatherAnim();
		// Mode "0" turns the animation off, "1" plays on every call, and "2" plays only on a
		// changed condition code; any other value plays nothing.
		if ( "0".equals(type)){
			return;
		}
		//check weather 
		if (!SettingUtils.isWeatherEnable()){
			return;
		}
		
		if (mCurrentWeatherInfo == null){
			return;
		}
		//check package
		if (!PDevice.isPackageExist("com.telvitia.creativelocker.weather")){
			return;
		}
		Log.v(TAG, "you can play weather anim");
		boolean playAnim = false;
		if ("1".equals(type)){
			//everyTime
			playAnim = true;
			Log.v(TAG, "play weather anim each lock");
		} else if("2".equals(type)){
			// In mode 2, readings with codes 28, 28, 32 play on the first and third calls only.
			if (mCurrentWeatherInfo.getCode() != mLastWeatherCode){
				playAnim = true;
				mLastWeatherCode = mCurrentWeatherInfo.getCode();
				Log.v(TAG, "play weather anim when weather changed");
			}
		}
		if (playAnim){
			Intent intent = new Intent(ACTION_PLAY);
			intent.putExtra("weatherCode", mCurrentWeatherInfo.getCode());
			// Receivers in stopped packages also get the broadcast.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			context.sendBroadcast(intent);
		}
		
	}
	
	/**
	 * Searches two parallel resource arrays that must share order and length; the first match
	 * wins, and an unlisted code gives "unknow".
	 */
	public static String getNameByCode(int code) {
		String name = "unknow";
		int[] codes = Application.context().getResources()
				.getIntArray(R.array.yahoo_weather_code);
		String[] names = Application.context().getResources()
				.getStringArray(R.array.yahoo_weather_name);
		for (int i = 0; i < codes.length; i++) {
			if (code == codes[i]) {
				name = names[i];
				break;
			}
		}
		return name;
	}

	public static String getWeatherTemperatureUnit(WeatherInfo weather) {
		String unit = weather.getTemperatureUnit();
		if ("F".equalsIgnoreCase(unit)) {
			return "\u00baF";
		} else if ( "C".equalsIgnoreCase(unit)) {
			return "\u00baC";
		}
		return "Unknown";
	}
	
	public static String getWeatherInfo(WeatherInfo weather){
		if (weather == null)
			return null;
		String name = getNameByCode(weather.getCode());
		String unit = getWeatherTemperatureUnit(weather);
		// Only the first forecast is used. For low 18, high 25 and unit C the text is the name,
		// then 18ºC/25ºC, then the saved city name; no forecasts gives null.
		if (weather.getForecasts() != null && weather.getForecasts().size() > 0){
			int lowT = weather.getForecasts().get(0).getLow();
			int highT = weather.getForecasts().get(0).getHigh();
			return name+" "+lowT+unit+"/"+highT+unit+" "+SettingUtils.getWeatherCityName();
		}
		return null;
	}
	
	/**
	 * Maps the temperature-scale setting to the weather request's unit letter; values other than
	 * "0", "1" and "2" give null.
	 */
	public String getWeatherTemperatureParam(){
		String tempScale = SettingUtils.getWeatherTempScale();
		String param = null;
		if("0".equals(tempScale)){
			//default by locale
			param = Application.context().getResources().getString(R.string.weather_def_unit);
		}else if("1".equals(tempScale)){
			param = "c";
		}else if("2".equals(tempScale)){
			param = "f";
		}
		return param;
	}
	
	public WeatherInfo getCurrentWeatherInfo() {
		return mCurrentWeatherInfo;
	}

	public void setCurrentWeatherInfo(WeatherInfo mCurrentWeatherInfo) {
		this.mCurrentWeatherInfo = mCurrentWeatherInfo;
	}

	
}
