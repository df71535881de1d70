/*
 * A mutable holder for a place's numeric ids, place type, name, language, and country and
 * first-level admin names with their ids, which Android can pass as a Parcelable. Parceling
 * carries none of these fields, so a copy rebuilt from a Parcel holds only the Java defaults: 0
 * and null.
 */
package com.telvitia.creativelocker.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Place implements Parcelable {
    /**
     * Android's Parcel code finds this static CREATOR by name; createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {

		@Override
		public Place createFromParcel(Parcel source) {
			return new Place(source);
		}

		@Override
		public Place[] newArray(int size) {
			return new Place[size];
		}
		
    };

    /**
     * The int fields start at 0, so an id never set reads the same as an id set to 0.
     */
    private int mWoeid;
    private int mPlaceType;
    private String mName;
    private String mLang;
    private String mCountryName;
    private int mCountryWoeid;
    private String mAdmin1Name;
    private int mAdmin1Woeid;

    public Place() {
    }

    // No fields are read from the parcel; writeToParcel writes none either.
    public Place(Parcel dest) {
    }

    @Override
	public int describeContents() {
		// Returns 0 because no file descriptors are flattened.
		return 0;
	}

	/**
	 * Leaves the parcel's position unchanged, and flags have no effect; anything written here must
	 * be read back in the same order by the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	public int getWoeid() {
        return mWoeid;
    }

    public void setWoeid(int woeid) {
        this.mWoeid = woeid;
    }

    public int getPlaceType() {
        return mPlaceType;
    }

    public void setPlaceType(int placeType) {
        this.mPlaceType = placeType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        this.mLang = lang;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public int getCountryWoeid() {
        return mCountryWoeid;
    }

    public void setCountryWoeid(int countryWoeid) {
        this.mCountryWoeid = countryWoeid;
    }

    public String getAdmin1Name() {
        return mAdmin1Name;
    }

    public void setAdmin1Name(String admin1Name) {
        this.mAdmin1Name = admin1Name;
    }

    public int getAdmin1Woeid() {
        return mAdmin1Woeid;
    }

    public void setAdmin1Woeid(int admin1Woeid) {
        this.mAdmin1Woeid = admin1Woeid;
    }
}
