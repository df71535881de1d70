/*
 * Parcelable creator that rebuilds Energy objects through the Energy(Parcel) constructor.
 * createFromParcel and newArray delegate to the typed helpers fromParcel and arrayOf.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class EnergyCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Energy[] arrayOf(int size)
    {
        return new Energy[size];
    }

    public Energy fromParcel(Parcel parcel)
    {
        return new Energy(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return arrayOf(size);
    }
}
