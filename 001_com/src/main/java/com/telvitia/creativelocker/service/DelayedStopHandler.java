/*
 * Handles the delayed-stop message for DownloadService, stopping the service once nothing is bound
 * and no download is queued or running.
 */
package com.telvitia.creativelocker.service;

import android.os.Handler;
import android.os.Message;

import com.telvitia.creativelocker.kit.log.TLog;

class DelayedStopHandler extends Handler {
	final DownloadService service;
	DelayedStopHandler(DownloadService service) {
		this.service = service;
	}
	//延迟销毁服务
	@Override
	public void handleMessage(Message msg) {
		TLog.log(DownloadService.tag,  "延迟销毁时间已到准备销毁下载服务");
		// Any bound client or any waiting or running task keeps the service alive. A later message
		// must arrive to try stopping it again.
		if (!this.service.bound && this.service.waitingTasks.size()<=0 && this.service.runningTasks.size()<=0) {
			this.service.stopSelf(this.service.startId);
		}else{
			TLog.log(DownloadService.tag,  "还有下载的任务不进行销毁");
		}
	}
}
