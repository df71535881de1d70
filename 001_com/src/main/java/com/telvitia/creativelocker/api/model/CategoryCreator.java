/*
 * Builds Category instances for the untyped Parcelable.Creator interface: createFromParcel and
 * newArray return Object and pass on to fromParcel and arrayOf, which return typed Category values
 * and can also be called directly.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class CategoryCreator
    implements Parcelable.Creator
{

    CategoryCreator()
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

    public Category fromParcel(Parcel parcel)
    {
        return new Category(parcel);
    }

    public Category[] arrayOf(int i)
    {
        return new Category[i];
    }
}
