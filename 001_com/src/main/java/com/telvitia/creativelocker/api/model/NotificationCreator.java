/*
 * Parcelable creator for the model Notification. createFromParcel goes through fromParcel to the
 * Notification(Parcel) constructor, and newArray returns a sized typed array from arrayOf. The
 * constructor keeps the Notification it receives in a final field.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

class NotificationCreator implements Parcelable.Creator
{

    final Notification notification;

    NotificationCreator(Notification notification)
    {
        this.notification = notification;
    }

    @Override
    public Object[] newArray(int i)
    {
        return arrayOf(i);
    }

    public Notification fromParcel(Parcel parcel)
    {
        return new Notification(parcel);
    }

    public Notification[] arrayOf(int i)
    {
        return new Notification[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }
}
