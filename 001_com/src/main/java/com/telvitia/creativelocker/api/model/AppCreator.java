/*
 * Builds App instances for the untyped Parcelable.Creator interface: createFromParcel and newArray
 * return Object and pass on to fromParcel and arrayOf, which give typed App results.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class AppCreator
    implements Parcelable.Creator
{

    AppCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        // Delegates to the Parcel constructor, which must read fields in the order they were
        // written.
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }

    public App fromParcel(Parcel parcel)
    {
        return new App(parcel);
    }

    public App[] arrayOf(int i)
    {
        return new App[i];
    }
}
