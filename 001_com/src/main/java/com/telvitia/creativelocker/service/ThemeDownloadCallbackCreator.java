/*
 * Parcelable.Creator that rebuilds DownloadThemeOperation.MyThemeOnDowloadCallBack from a Parcel
 * through its Parcel constructor and makes typed arrays. The untyped interface methods forward to
 * the typed helpers.
 */
package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;

class ThemeDownloadCallbackCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return createInstance(p);
    }

    public DownloadThemeOperation.MyThemeOnDowloadCallBack createInstance(Parcel in) {
        return new DownloadThemeOperation.MyThemeOnDowloadCallBack(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public DownloadThemeOperation.MyThemeOnDowloadCallBack[] createArray(int size) {
        return new DownloadThemeOperation.MyThemeOnDowloadCallBack[size];
    }
}
