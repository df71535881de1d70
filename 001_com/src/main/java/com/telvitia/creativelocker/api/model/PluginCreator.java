/*
 * Parcelable creator for Plugin. createFromParcel delegates to fromParcel, which calls the
 * Plugin(Parcel) constructor, and newArray delegates to arrayOf for a null-filled Plugin array.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class PluginCreator
    implements Parcelable.Creator
{

    PluginCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Plugin fromParcel(Parcel parcel)
    {
        return new Plugin(parcel);
    }

    public Plugin[] arrayOf(int i)
    {
        return new Plugin[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }
}
