/*
 * Carries one energy entry with an id, strengthVal and mbitExpended, and lets it cross Parcel
 * boundaries. Only the array parser is public, and it requires every key, so one incomplete
 * element fails the whole list.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Energy implements Parcelable {

    public static final Creator<Energy> CREATOR = new EnergyCreator();

    private int id;
    private int strengthVal;
    private int mbitExpended;

    public Energy() {
    }

    /**
     * Reads id, mbitExpended, strengthVal; this differs from the field declaration order but
     * matches writeToParcel, which is what keeps values in place.
     */
    public Energy(Parcel source) {
        id = source.readInt();
        mbitExpended = source.readInt();
        strengthVal = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(mbitExpended);
        dest.writeInt(strengthVal);
    }

    /**
     * getInt throws JSONException when a key is absent or cannot be read as a number, unlike the
     * opt lookups in App.
     */
    private static Energy fromJson(JSONObject json) throws JSONException {
        Energy energy = new Energy();
        energy.setId(json.getInt("id"));
        energy.setStrengthVal(json.getInt("strength_val"));
        energy.setMbitExpended(json.getInt("mbit_expended"));
        return energy;
    }

    /**
     * An empty array gives an empty list; the first element that fails stops parsing and nothing
     * is returned.
     */
    public static ArrayList<Energy> fromJson(JSONArray array) throws JSONException {
        ArrayList<Energy> items = new ArrayList<Energy>();
        for (int i = 0; i < array.length(); ++i) {
            items.add(fromJson(array.getJSONObject(i)));
        }
        return items;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMbitExpended() {
        return mbitExpended;
    }

    public void setMbitExpended(int mbitExpended) {
        this.mbitExpended = mbitExpended;
    }

    public int getStrengthVal() {
        return strengthVal;
    }

    public void setStrengthVal(int strengthVal) {
        this.strengthVal = strengthVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
