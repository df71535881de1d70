/*
 * Carries one weather reading between the app and plug-ins as a Parcelable with no setters.
 */
package com.telvitia.creativelocker.pluginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current weather as plug-ins see it: temperature in the unit the user chose, the condition
 * text and the city. The app sends it in the "w" extra of
 * com.telvitia.creativelocker.weather.UPDATE_WEATHER.
 */
public class WeatherInfo implements Parcelable {

	private int temp;
	private String info;
	private String city;

	public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {

		public WeatherInfo createFromParcel(Parcel in) {
			// Reads the fields in the order writeToParcel writes them: temperature, condition
			// text, city. Changing one side without the other mixes up the fields.
			return new WeatherInfo(in.readInt(), in.readString(), in.readString());
		}

		public WeatherInfo[] newArray(int size) {
			return new WeatherInfo[size];
		}
	};

	/**
	 * Any field may be null except the temperature; toString then prints "null" in its place.
	 */
	public WeatherInfo(int temp, String info, String city) {
		this.temp = temp;
		this.info = info;
		this.city = city;
	}

	public int getTemp() {
		return temp;
	}

	public String getInfo() {
		return info;
	}

	public String getCity() {
		return city;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(temp);
		dest.writeString(info);
		dest.writeString(city);
	}

	@Override
	public String toString() {
		return city + " " + temp + " " + info;
	}
}
