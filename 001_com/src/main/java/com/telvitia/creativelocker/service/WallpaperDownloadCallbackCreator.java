/*
 * Parcelable.Creator that rebuilds DownloadWallpaperOperation.MyDownloadCallback from a Parcel and
 * makes typed arrays. The untyped methods forward to typed helpers.
 */
package com.telvitia.creativelocker.service;

import android.os.Parcel;
import android.os.Parcelable;

class WallpaperDownloadCallbackCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel p) {
		return createInstance(p);
	}

	public DownloadWallpaperOperation.MyDownloadCallback createInstance(Parcel in) {
		return new DownloadWallpaperOperation.MyDownloadCallback(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public DownloadWallpaperOperation.MyDownloadCallback[] createArray(int size) {
		return new DownloadWallpaperOperation.MyDownloadCallback[size];
	}
}
