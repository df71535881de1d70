/*
 * Download listener bound to a DownloadThread. It keeps that thread's task in step with download
 * events and forwards each event to the task's own listener and to DownloadService. Data arrives
 * in savePath + "_bak", and the _bak file is moved to savePath only when currentSize equals
 * fileSize.
 */
package com.telvitia.creativelocker.service;

import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.OnDownloadListener;

import java.io.File;

class DownloadThread$1 extends OnDownloadListener {

    final  DownloadThread state;


    DownloadThread$1(DownloadThread downloadthread) {
        super();
        state = downloadthread;
      
    }

    @Override
    public void onError(String msg) {
    	 TLog.log("下载失败:"+msg);
        // Both the _bak file and any file at savePath are removed and the percent is reset, so
        // nothing partial is left after a failure.
        new File(state.task.getSavePath() + "_bak").delete();
        new File(state.task.getSavePath()).delete();
        state.task.setPercent(0);
        state.task.setState(DownloadState.FAILE);
        if (state.task.getListener() != null) {
        	state.task.getListener().onError(msg);
        }
        DownloadService.notifyStart(msg);

    }

    public void onDownload(String url, int position, long currentSize, long fileSize) {

        // Example: 300 of 1200 bytes gives 25.
        state.task.setPercent((int) ((currentSize * 100) / fileSize));
        if (currentSize == fileSize) {
            state.task.setPercent(100);
            state.task.setState(DownloadState.SUCCESS);
            File oldFile = new File(state.task.getSavePath() + "_bak");
            File newFile = new File(state.task.getSavePath());
            TLog.log(DownloadThread.TAG,"旧文件:"+oldFile.getAbsolutePath());
            TLog.log(DownloadThread.TAG,"新文件:"+newFile.getAbsolutePath());
            // The rename happens before the task listener is called, so that listener finds the
            // file at savePath on completion.
            boolean result = oldFile.renameTo(newFile);
            if (result) {

                TLog.log(DownloadThread.TAG,"重命名成功,准备删除旧文件:"+oldFile.getAbsolutePath());
            } else {
                TLog.log(DownloadThread.TAG,"重命名失败");
            }
        }
        if (state.task.getListener() != null) {

        	state.task.getListener().onDownload(url, position, currentSize, fileSize);
        }
        // DownloadService receives either the complete or the progress call for each event, never
        // both.
        if (currentSize == fileSize) {
            DownloadService.notifyComplete(state.task.getKey());

        } else {

        	DownloadService.notifyProgress(state.task.getKey(), currentSize, fileSize);
        }
    }
}
