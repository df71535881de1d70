/*
 * Rebuilds Area objects from a Parcel and sizes Area arrays, so Area can travel through Android
 * parceling; the untyped Creator methods just forward to the typed ones.
 */
package com.telvitia.creativelocker.content;

import android.os.Parcel;
import android.os.Parcelable;

class AreaCreator
        implements Parcelable.Creator
{

    public AreaCreator()
    {
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createArea(parcel);
    }

    public Object[] newArray(int i)
    {
        return newAreaArray(i);
    }

    public Area[] newAreaArray(int i)
    {
        return new Area[i];
    }

    public Area createArea(Parcel parcel)
    {
        return new Area(parcel);
    }
}
