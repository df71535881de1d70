package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;

 /**
  * Parcelable.Creator that rebuilds DownloadRemoteFileOperation.MyDownloadCallback from a Parcel
  * through its Parcel constructor and makes typed arrays. The untyped interface methods forward to
  * the typed helpers.
  */
 class MyDownloadCallbackCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return createInstance(p);
    }

    public DownloadRemoteFileOperation.MyDownloadCallback createInstance(Parcel in) {
        return new DownloadRemoteFileOperation.MyDownloadCallback(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public DownloadRemoteFileOperation.MyDownloadCallback[] createArray(int size) {
        return new DownloadRemoteFileOperation.MyDownloadCallback[size];
    }
}
