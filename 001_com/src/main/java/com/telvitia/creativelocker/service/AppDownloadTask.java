/*
 * Download task for an application package that reports its own progress through status-bar
 * notifications. Built from an App, it takes its key from the download URL and its save path from
 * the package name and version code. Its built-in listener throttles progress notices; on
 * completion it posts a notice that opens the installer and queues a detail request for the
 * package. The task is Parcelable so it can travel to the download service, and after unparcelling
 * it rebinds its listener to the new instance.
 */
package com.telvitia.creativelocker.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.request.ApplicationDetailRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.util.OnDownloadListener;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.notification.NotificationHelper;

import java.io.File;

public final class AppDownloadTask extends DownloadTask implements Parcelable {

	/**
	 * Time of the last progress notice; 0 lets the first update show at once.
	 */
	private long lastNotifyTime = 0;
	private App app;

	public static final Parcelable.Creator<AppDownloadTask> CREATOR = new AppDownloadTaskCreator();

	public AppDownloadTask(Parcel src) {
		super(src);
		// These reads must follow super(src) in the order writeToParcel uses: base fields, then
		// app, then lastNotifyTime.
		app = src.readParcelable(App.class.getClassLoader());
		lastNotifyTime = src.readLong();
		// The listener read by super was bound to the old instance; replacing it here binds
		// callbacks to this one.
		setListener(null);
	}

	public AppDownloadTask(App app) {
		this.app = app;
		setKey(app.getDownloadUrl());
		setListener(null);
		setSavePath(getApkPath(app));
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(app, 1);
		dest.writeLong(lastNotifyTime);
	}

	@Override
	public void setListener(final OnDownloadListener listener) {
		super.setListener(new OnDownloadListener() {
			@Override
			public void onError(String fileName) {
				showErrorNotification();
			}

			@Override
			public void onDownload(String fileName, int retryCount,
					long size, long total) {
				if(size == total){
					showDoneNotification();
					reportCompletion();
				}else{
					AppDownloadTask.this.onProgress(size, total);
				}
			}
		});
	}

	final void onProgress(long size, long total) {
		// Posts at most one notice every 2000 ms; for example, 512000 of 2048000 bytes sets
		// percent to 25.
		if(System.currentTimeMillis()-lastNotifyTime > 2000){
			percent = (int) (size*100/total);
			
			String ticker = Application.string(R.string.notify_download_app_ticker, app.getName());
			String title = app.getName();
			String text = Application.string(R.string.notify_download_app_downloading);
	        PendingIntent contentIntent = PendingIntent.getBroadcast(Application.context(), 100, new Intent(), 0);
	        
	        // The package name's hash is the notification id, so the progress, error and done
	        // notices for one app replace each other.
	        NotificationHelper.showNotification(app.getPackageName().hashCode(), ticker, title, text, percent+"%", 
	        		percent, 100, contentIntent);
	        lastNotifyTime = System.currentTimeMillis();
		}
	}

	final void showErrorNotification() {
        
		String ticker = Application.string(R.string.notify_download_app_error_ticker, app.getName());
		String title = app.getName();
		String text = Application.string(R.string.notify_download_app_error);
        PendingIntent contentIntent = PendingIntent.getBroadcast(Application.context(), 0, new Intent(), 0);
        
        NotificationHelper.showSimpleNotification(app.getPackageName().hashCode(), ticker, title, text, "", contentIntent);
	}

	final void showDoneNotification() {
		
		Intent installIntent = TDevice.getInstallApkIntent(new File(getApkPath(app)));
		PendingIntent contentIntent = PendingIntent.getActivity(Application.context(), 0, installIntent, 0);
		
		String ticker = Application.string(R.string.notify_download_app_done_ticker, app.getName());
		String title = app.getName();
		String text = Application.string(R.string.notify_download_app_done);
        
        NotificationHelper.showSimpleNotification(app.getPackageName().hashCode(), ticker, title, text, "", contentIntent);
	}

	public static String getApkPath(App app) {
		// getName keeps only the last path segment; for example, package com.example.app with
		// version code 12 gives downloadDir/com.example.app12.apk.
		return Constants.downloadDir
				+ File.separator + (app.getPackageName() == null
						? null : new File(app.getPackageName()).getName())
				+ app.getVersionCode() + ".apk";
	}

	final void reportCompletion() {
		ApplicationDetailRequest request = new ApplicationDetailRequest(
				app.getPackageName(), null, null);
		Application.getInstance().addToRequestQueue(request);
	}
}
