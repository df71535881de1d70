/*
 * Parcelable creator for Vedio. createFromParcel delegates to fromParcel, which calls the
 * Vedio(Parcel) constructor, and newArray returns a sized Vedio array produced by arrayOf.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class VedioCreator
    implements Parcelable.Creator
{

    VedioCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Vedio fromParcel(Parcel parcel)
    {
        return new Vedio(parcel);
    }

    public Vedio[] arrayOf(int i)
    {
        return new Vedio[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }
}
