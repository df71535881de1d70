/*
 * Parcelable creator for Wallpaper. createFromParcel reaches the Wallpaper(Parcel) constructor
 * through fromParcel, and newArray delegates to arrayOf, which returns a null-filled Wallpaper
 * array of the given size.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class WallpaperCreator
    implements Parcelable.Creator
{

    WallpaperCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Wallpaper[] arrayOf(int i)
    {
        return new Wallpaper[i];
    }

    public Wallpaper fromParcel(Parcel parcel)
    {
        return new Wallpaper(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }
}
