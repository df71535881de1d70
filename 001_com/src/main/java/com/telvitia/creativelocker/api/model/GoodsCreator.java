/*
 * Parcelable creator for Goods. fromParcel reads one instance through the Goods(Parcel)
 * constructor, and arrayOf returns an empty typed array of the requested size for newArray.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class GoodsCreator
    implements Parcelable.Creator
{

    GoodsCreator()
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

    public Goods fromParcel(Parcel parcel)
    {
        return new Goods(parcel);
    }

    public Goods[] arrayOf(int i)
    {
        return new Goods[i];
    }
}
