/*
 * Parcelable creator for Favorites. createFromParcel delegates to fromParcel, which calls the
 * Favorites(Parcel) constructor, and newArray delegates to arrayOf, which returns a null-filled
 * array of the requested length.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class FavoritesCreator
    implements Parcelable.Creator
{

    FavoritesCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Favorites[] arrayOf(int i)
    {
        return new Favorites[i];
    }

    public Favorites fromParcel(Parcel parcel)
    {
        return new Favorites(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }
}
