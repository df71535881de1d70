/*
 * Starts a background download of a remote file and reports it through notifications. execute
 * builds a plain DownloadTask whose save path joins the file's name with the subtype of its
 * content type, attaches a Parcelable callback, and hands the task to DownloadService in an
 * intent. The callback keeps the file and its own throttle time, so after crossing into the
 * service it can still post progress, error and done notices keyed by the hash of the download
 * URL. The done notice opens the saved file with an ACTION_VIEW intent typed by the content type.
 */
package com.telvitia.creativelocker.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.IRemoteFile;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.util.OnDownloadListener;
import com.telvitia.creativelocker.notification.NotificationHelper;

import java.io.File;

public class DownloadRemoteFileOperation extends ServiceTask {
	
	private IRemoteFile file;
	
	public DownloadRemoteFileOperation(IRemoteFile file){
		this.file = file;
	}
	
	@Override
	public void execute() {
		super.execute();

		DownloadTask task = new DownloadTask();
		// Keeps the text after the first slash, so image/png gives png. A type with no slash has
		// indexOf -1 and is kept whole. A null or empty type gives unknown.
		String name = !TextUtils.isEmpty(file.getContentType()) ? file.getContentType()
				.substring(file.getContentType().indexOf("/") + 1) : "unknown";
		
		// For example, name photo and type image/png give downloadDir + "photo.png"; baseName
		// strips any directory parts from both pieces.
		task.setSavePath(Constants.downloadDir + baseName(file.getName()) + "." + baseName(name));
		task.setKey(file.getDownloadUrl());
		task.setListener(new MyDownloadCallback(file));

		Intent intent = new Intent(Application.context(), DownloadService.class);
		intent.setAction(DownloadService.ACTION_DOWNLOAD);
		// The task and its callback travel as a Parcelable extra, so the callback must be
		// Parcelable to reach the service.
		intent.putExtra("task", task);
		Application.context().startService(intent);
	}

	private static String baseName(String name) {
		return name == null ? null : new File(name).getName();
	}

	private static void showProgressNotification(IRemoteFile file, long size, long total) {
		int percent = (int) (size*100/total);
		
		String ticker = Application.string(R.string.notify_download_file_ticker, file.getName());
		String title = file.getName();
		String text = Application.string(R.string.notify_download_file_downloading);
        
        NotificationHelper.showNotification(file.getDownloadUrl().hashCode(), ticker, title, text, String.valueOf(percent) + "%", 
        		percent, 100, null);
	}
	
	private static void showErrorNotification(IRemoteFile file) {
        
		String ticker = Application.string(R.string.notify_download_file_error_ticker, file.getName());
		String title = file.getName();
		String text = Application.string(R.string.notify_download_file_error);
        PendingIntent contentIntent = PendingIntent.getBroadcast(Application.context(), 0, new Intent(), 0);
        
        NotificationHelper.showSimpleNotification(file.getDownloadUrl().hashCode(), ticker, title, text, "", contentIntent);
	}
	
	private static void showDoneNotification(IRemoteFile file) {
		
		// Same path as execute saves to: name plus "." plus subtype.
		String name = !TextUtils.isEmpty(file.getContentType()) ? file.getContentType()
				.substring(file.getContentType().indexOf("/") + 1) : "unknown";
		File saveFile = new File(Constants.downloadDir+baseName(file.getName()) + "." + baseName(name));
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// This flag is needed because the activity is started from a notification, outside any
		// activity task.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(Uri.fromFile(saveFile), file.getContentType());

		String ticker = Application.string(R.string.notify_download_file_done_ticker, file.getName());
		String title = file.getName();
		String text = Application.string(R.string.notify_download_file_done);
		
		PendingIntent contentIntent = PendingIntent.getActivity(Application.context(), 0, installIntent, 0);
        
        NotificationHelper.showSimpleNotification(file.getDownloadUrl().hashCode(), ticker, title, text, "", contentIntent);
	}
	
	
	/**
	 * Listener that survives parcelling: writeToParcel appends file and lastNotifyTime after the
	 * base listener's data, and the Parcel constructor reads them back in that order.
	 */
	static class MyDownloadCallback extends OnDownloadListener implements Parcelable {
		
		private IRemoteFile file;
		private long lastNotifyTime;

		public MyDownloadCallback(IRemoteFile file) {
			this.file = file;
		}

		public MyDownloadCallback(Parcel src) {
			super(src);
			file = src.readParcelable(IRemoteFile.class.getClassLoader());
			lastNotifyTime = src.readLong();
		}

		public static final Parcelable.Creator<MyDownloadCallback> CREATOR = new MyDownloadCallbackCreator();

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable(file, 1);
			dest.writeLong(lastNotifyTime);
		}
		
		@Override
		public void onError(String fileName) {
			showErrorNotification(file);
		}

		@Override
		public void onDownload(String fileName, int retryCount, long size, long total) {
			if(size == total){
				showDoneNotification(file);
			}else{
				// lastNotifyTime starts at 0, so the first progress notice posts at once and later
				// ones at most every 2000 ms; done and error notices are never throttled.
				if(System.currentTimeMillis()-lastNotifyTime > 2000){
					lastNotifyTime = System.currentTimeMillis();
					showProgressNotification(file, size, total);
				}
			}
		}
	}
}
