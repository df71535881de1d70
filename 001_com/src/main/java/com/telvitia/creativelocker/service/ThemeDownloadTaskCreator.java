package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ThemeDownloadTask (theme download with its plug-ins) from a Parcel.
 */
class ThemeDownloadTaskCreator implements Parcelable.Creator<ThemeDownloadTask> {

	@Override
	public ThemeDownloadTask createFromParcel(Parcel parcel) {
		return new ThemeDownloadTask(parcel);
	}

	@Override
	public ThemeDownloadTask[] newArray(int size) {
		return new ThemeDownloadTask[size];
	}
}
