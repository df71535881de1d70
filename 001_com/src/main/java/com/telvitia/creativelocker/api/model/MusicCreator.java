/*
 * Parcelable creator for Music. createFromParcel builds the object through the Music(Parcel)
 * constructor via fromParcel, and newArray returns a null-filled Music array from arrayOf.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class MusicCreator
    implements Parcelable.Creator
{

    MusicCreator()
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

    public Music fromParcel(Parcel parcel)
    {
        return new Music(parcel);
    }

    public Music[] arrayOf(int i)
    {
        return new Music[i];
    }
}
