/*
 * Carries one city's weather from the feed parser to receivers, as a Parcelable broadcast extra.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them. The
 * forecast list comes last: writeTypedList writes it, and it is read back into the existing
 * forecasts list through Forecast.CREATOR. Changing either order without the other garbles every
 * field after the change. PluginWeatherReceiver reads getTemp, getCode and getCity from this
 * object.
 */
package com.telvitia.creativelocker.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of one city as read from the weather feed: the current condition (code, text,
 * temperature, date), the temperature unit ("C" or "F"), the feed's publish and build dates and
 * the day forecasts in feed order (today first). Sent in the weather update broadcast.
 */
public class WeatherInfo implements Parcelable {

	private String city;
	private String temperatureUnit;
	private String lastBuildDate;
	private String pubDate;
	private int code;
	private int temp;
	private String text;
	private String date;
	/**
	 * Created empty at construction, so readTypedList has a list to fill and addForecast never
	 * meets null.
	 */
	private ArrayList<Forecast> forecasts = new ArrayList<Forecast>();

	public WeatherInfo() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public WeatherInfo(Parcel source) {
		city = source.readString();
		temperatureUnit = source.readString();
		lastBuildDate = source.readString();
		pubDate = source.readString();
		code = source.readInt();
		temp = source.readInt();
		text = source.readString();
		date = source.readString();
		// The field initialiser runs before this constructor body, so forecasts already exists
		// when readTypedList fills it.
		source.readTypedList(forecasts, Forecast.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city);
		dest.writeString(temperatureUnit);
		dest.writeString(lastBuildDate);
		dest.writeString(pubDate);
		dest.writeInt(code);
		dest.writeInt(temp);
		dest.writeString(text);
		dest.writeString(date);
		// Writes the count and then each Forecast's own fields, which is what the readTypedList
		// call in the Parcel constructor expects.
		dest.writeTypedList(forecasts);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
		@Override
		public WeatherInfo createFromParcel(Parcel source) {
			return new WeatherInfo(source);
		}

		@Override
		public WeatherInfo[] newArray(int size) {
			return new WeatherInfo[size];
		}
	};

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public String getLastBuildDate() {
		return lastBuildDate;
	}

	public void setLastBuildDate(String lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * The condition code of the current weather, which picks its name and animation.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void addForecast(Forecast forecast) {
		forecasts.add(forecast);
	}

	/**
	 * Returns the live ArrayList, not a copy, so a caller that adds to it changes this object.
	 */
	public List<Forecast> getForecasts() {
		return forecasts;
	}
}
