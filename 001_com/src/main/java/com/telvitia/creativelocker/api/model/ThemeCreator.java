/*
 * Parcelable creator for Theme. createFromParcel uses fromParcel to call the Theme(Parcel)
 * constructor, and newArray returns a Theme array of the requested length from arrayOf.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class ThemeCreator
    implements Parcelable.Creator
{

    ThemeCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }

    public Theme fromParcel(Parcel parcel)
    {
        return new Theme(parcel);
    }

    public Theme[] arrayOf(int i)
    {
        return new Theme[i];
    }
}
