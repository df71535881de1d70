/*
 * Parcelable creator for User. createFromParcel builds a User through fromParcel and the
 * User(Parcel) constructor, and newArray returns a typed, null-filled array from arrayOf.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class UserCreator
    implements Parcelable.Creator
{

    UserCreator()
    {
    }

    public User[] arrayOf(int i)
    {
        return new User[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public User fromParcel(Parcel parcel)
    {
        return new User(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }
}
