/*
 * Abstract download callback that is written into an intent, which is why it is Parcelable. The
 * base class writes and reads nothing, so a subclass alone defines the parcel layout by pairing
 * its writeToParcel with its Parcel constructor.
 */
package com.telvitia.creativelocker.kit.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress callbacks of a download task (service.DownloadTask). The listener travels with its
 * task in the intent to DownloadService, so it is Parcelable: a subclass writes its own fields
 * after super.writeToParcel, reads them back after super(Parcel), and gives a CREATOR.
 * This base class has no state of its own.
 */
public abstract class OnDownloadListener implements Parcelable {

	public OnDownloadListener() {
	}

	/**
	 * Reads nothing, to match the empty writeToParcel, so a subclass's first read after
	 * super(source) gets its own first written field.
	 */
	public OnDownloadListener(Parcel source) {
	}

	/** The download of key failed; msg says why (or names the key). */
	public abstract void onError(String msg);

	/**
	 * Progress of key: currentSize of fileSize bytes written; currentSize == fileSize means
	 * the file is complete. progress is the task's position or retry count.
	 */
	public abstract void onDownload(String key, int progress, long currentSize, long fileSize);

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
