/*
 * A Parcelable value for one forecast day, so a list of days can travel inside WeatherInfo in a
 * broadcast. The Parcel constructor and writeToParcel must keep the same field order: day, date,
 * low, high, code, text. A new field has to go in at the same position in both, or every later
 * field is read wrongly.
 */
package com.telvitia.creativelocker.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a weather forecast: day name and date as the feed writes them, low and high
 * temperature in the feed's unit, and the condition code and text.
 */
public class Forecast implements Parcelable {

	private String day;
	private String date;
	private int low;
	private int high;
	private int code;
	private String text;

	public Forecast() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Forecast(Parcel source) {
		day = source.readString();
		date = source.readString();
		low = source.readInt();
		high = source.readInt();
		code = source.readInt();
		text = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(day);
		dest.writeString(date);
		dest.writeInt(low);
		dest.writeInt(high);
		dest.writeInt(code);
		dest.writeString(text);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * WeatherInfo's readTypedList uses CREATOR to rebuild each day. newArray only allocates an
	 * array, and every slot starts as null.
	 */
	public static final Parcelable.Creator<Forecast> CREATOR = new Parcelable.Creator<Forecast>() {
		@Override
		public Forecast createFromParcel(Parcel source) {
			return new Forecast(source);
		}

		@Override
		public Forecast[] newArray(int size) {
			return new Forecast[size];
		}
	};

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getLow() {
		return low;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
