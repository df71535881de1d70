/*
 * AsyncTask that runs one DownloadTask. HttpUtils.toFile fetches the task's key into a temporary
 * "_bak" file beside the save path and reports progress through a DownloadListener. On finish, the
 * temporary file replaces the save path. The running flag gates every callback: once it is false,
 * progress and finish are ignored. Completion and cancellation both clear the flag and report the
 * key to the service through onTaskFinished.
 */
package com.telvitia.creativelocker.service;

import android.os.AsyncTask;

import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.HttpUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载
 * 
 */
public class DownloadThread extends AsyncTask {
	protected static final String TAG = DownloadThread.class.getSimpleName();
	/**
	 * Held weakly, so this thread does not keep the service alive; get() is called when each
	 * callback fires.
	 */
	private WeakReference<DownloadService> serviceRef;
	DownloadTask task;
	/**
	 * Only stored and read through isPaused and setPaused; the download loop never checks it.
	 */
	private boolean paused;
	private boolean running;

	public boolean isRunning() {
		return running;
	}
	

	public String getTaskId() {
		return this.task.getKey();
	}
	
	public DownloadTask getTask(){
		return this.task;
	}	
	

	public DownloadThread(DownloadTask task, WeakReference<DownloadService> serviceRef) {
		this.task = task;
		this.serviceRef = serviceRef;
	}

	protected Void download(Void... params) {
		try {
			TLog.log("", "DownloadThread:" + Thread.currentThread().getId());
			// Set before the transfer starts so the listener's callbacks are not ignored.
			this.running = true;
			
			this.task.setState(DownloadState.DOWNLOADING);
			// Writing to savePath + "_bak" keeps any earlier file at the save path intact until
			// the transfer finishes.
			HttpUtils.toFile(this.task.getKey(), this.task.getSavePath() + "_bak", serviceRef.get(), new DownloadListener(){

				@Override
				public void onFinish(String key) {
					// A cancel or setRunning(false) during the transfer clears running, so the
					// temporary file is not moved into place.
					if (!running){
						return;
					}
					
					File bak = new File(task.getSavePath() + "_bak");
					File down = new File(task.getSavePath());
					if(down.exists()){
						// An old file at the save path is deleted first so the renamed download
						// can take that name.
						down.delete();
					}
					bak.renameTo(down);					
				}

				@Override
				public void onProgress(String key, long total, long downloadSize) {
					// Ignores progress arriving after cancellation so the task's sizes stop
					// changing.
					if (!running){
						return;
					}
					task.setState(DownloadState.DOWNLOADING);
					task.setSize(total);
					task.setDownSize(downloadSize);
					TLog.log(TAG, "下载进度:" + downloadSize + "-" + total);
				}

				@Override
				public void onStart(String key) {
					
				}});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		running = false;
		// AsyncTask calls onCancelled in place of onPostExecute after cancel, so the service
		// learns the key is done either way.
		serviceRef.get().onTaskFinished(task.getKey());
		super.onCancelled();
	}

	protected void finishDownload(Void result) {
		running = false;
		serviceRef.get().onTaskFinished(task.getKey());
		// Calls the base onPostExecute directly; the overridden one below forwards here.
		super.onPostExecute(result);
	}	

	public boolean isPaused() {
		return paused;
	}
	public void setPaused(boolean paused) {
		this.paused = paused;
	}


	public void setRunning(boolean running) {
		this.running = running;
	}


	@Override
	protected Object doInBackground(Object... obj) {
		return download((Void[])obj);
	}


	@Override
	protected void onPostExecute(Object result) {
		 finishDownload((Void)result);
	}

}
