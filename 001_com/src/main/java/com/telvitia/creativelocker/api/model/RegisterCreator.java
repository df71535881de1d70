/*
 * Parcelable creator for Register. fromParcel rebuilds an instance with the Register(Parcel)
 * constructor, and arrayOf supplies the typed, null-filled array that newArray returns.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class RegisterCreator
    implements Parcelable.Creator
{

    RegisterCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Register fromParcel(Parcel parcel)
    {
        return new Register(parcel);
    }

    public Register[] arrayOf(int i)
    {
        return new Register[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }
}
