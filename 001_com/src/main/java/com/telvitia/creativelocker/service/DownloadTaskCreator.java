/*
 * Parcelable.Creator that rebuilds DownloadTask objects through the DownloadTask(Parcel)
 * constructor. The untyped interface methods forward to typed helpers.
 */
package com.telvitia.creativelocker.service;

import android.os.Parcel;

class DownloadTaskCreator implements android.os.Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return createInstance(p);
    }

    public DownloadTask createInstance(Parcel in) {
        return new DownloadTask(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public DownloadTask[] createArray(int size) {
        return new DownloadTask[size];
    }
}
