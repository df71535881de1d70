/*
 * Rebuilds AppDownloadTask objects from a Parcel for Android's Parcelable machinery, with the
 * untyped overrides delegating to the typed createTask and createArray helpers.
 */
package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;

class AppDownloadTaskCreator implements Parcelable.Creator {
 @Override
 public Object createFromParcel(Parcel parcel) {
     return createTask(parcel);
 }

 @Override
 public Object[] newArray(int size) {
     return createArray(size);
 }

 public AppDownloadTask createTask(Parcel parcel) {
     return new AppDownloadTask(parcel);
 }

 public AppDownloadTask[] createArray(int size) {
     return new AppDownloadTask[size];
 }
}
