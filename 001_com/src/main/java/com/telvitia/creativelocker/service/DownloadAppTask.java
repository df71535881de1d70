/*
 * Queues an app download. The app is wrapped in an AppDownloadTask and sent as the "task" extra of
 * a download-action Intent that starts DownloadService, which does the download itself.
 */
package com.telvitia.creativelocker.service;

import android.content.Intent;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

public class DownloadAppTask extends ServiceTask {
	private static final String TAG = DownloadAppTask.class.getSimpleName();
	private App app;
	
	public DownloadAppTask(App app){
		this.app = app;
	}
	
	@Override
	public void execute() {
		super.execute();
		// The app must not be null; this log line dereferences it first.
		TLog.log(TAG,"下载应用:" + this.app.getPackageName());
		AppDownloadTask task = new AppDownloadTask(this.app);
		Intent service = new Intent(Application.context(), DownloadService.class);
		service.setAction("com.telvitia.creativelocker.action.download");
		service.putExtra("task", task);		
		Application.context().startService(service);
		
	}
}
