/*
 * Downloads the weather plugin APK from BASESERVER plus system/weatherPlugin.do to a fixed path
 * and opens the package installer on it, showing progress in an ongoing notification with id 998.
 * The public static downloading flag is raised just before the request. It is lowered on error, on
 * full progress, on completion and on cancel. Progress is redrawn at most once per second, plus
 * once when the copied length reaches the file length.
 */
package com.telvitia.creativelocker.activity.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.HttpUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;

import java.io.File;

public class DownloadWeatherWidgetTask extends AsyncTask<Void, Long, File> implements LockConsts{

    protected static final String TAG = DownloadWeatherWidgetTask.class.getSimpleName();
    
    private Context mActivity;
    private NotificationManager mNotifyMgr;
    private Notification mDownloadingNotice;
    private RemoteViews mLoadingView;
    /**
     * Static, so all instances share one value, and code without a reference to the task can read
     * it. Each task writes it from both its worker thread and the main thread.
     */
    public static boolean downloading = false;
    private long mLastUpdate;
    
    public DownloadWeatherWidgetTask(Context activity) {
        mActivity = activity;
        mNotifyMgr = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void installApk(File file){
        Intent intent = new Intent();  
        intent.setAction("android.intent.action.VIEW");     
        Uri uri = Uri.fromFile(file);  
        intent.setDataAndType(uri, "application/vnd.android.package-archive");  
        mActivity.startActivity(intent);
    }
    
    @Override
    protected File doInBackground(Void... params) {
        File apkFile = null;
        if(PDevice.isSdcardReady()){
            File dir = new File(DOWNLOAD_PATH);
            if(!dir.exists()){
                dir.mkdirs();
            }
            // The path is fixed rather than timestamped, so every run deletes and then overwrites
            // the previous plugin file.
            apkFile = new File(WEATHER_WIDGET_APK_PATH);
            FileUtils.deleteQuietly(apkFile);
            downloading = true;
            apkFile = HttpUtils.toFile(LockConsts.BASESERVER + "system/weatherPlugin.do", apkFile.getAbsolutePath(), mActivity, new HttpUtils.OnDownloadListener() {
                @Override
                public void onError(String url) {
                    mNotifyMgr.cancel(998);
                    // An error does not cancel the task. It removes the notification and the file
                    // at the fixed path and lowers the flag.
                    FileUtils.deleteQuietly(new File(WEATHER_WIDGET_APK_PATH));
                    downloading = false;
                }
                @Override
                public void onDownload(int readLen,long copyLen, long fileLen) {
                    publishProgress(copyLen,fileLen);
                }
            });
        }
        return apkFile;
        
    }
    
    @Override
    protected void onPostExecute(File file) {
        // Lowered before anything else so the flag is clear whatever the outcome below.
        downloading = false;
        if(file!=null&&!isCancelled()){
            installApk(file);
        }
        // A null result or a file missing from disk, such as one removed by onError, shows the
        // failure toast and clears the notification.
        if(file==null||!file.exists()){
            Application.showToastShort(R.string.toast_download_weather_plugin_fail);
            mNotifyMgr.cancel(998);
        }
    };
    
    @Override
    protected void onPreExecute() {
        mLoadingView = new RemoteViews(mActivity.getPackageName(), R.layout.download_apk_notfiy);  
        mDownloadingNotice = new Notification(R.drawable.app_icon_notify, mActivity.getString(R.string.begin_download_weather_widget_apk),System.currentTimeMillis()); 
        mDownloadingNotice.flags |= Notification.FLAG_ONGOING_EVENT;
        mDownloadingNotice.contentView = mLoadingView;
        PendingIntent contentIntent = PendingIntent.getActivity(mActivity, 0, new Intent(), 0);  
        mDownloadingNotice.contentIntent = contentIntent;
    }
    
    @Override
    protected void onProgressUpdate(Long... length) {
        if(System.currentTimeMillis()-mLastUpdate >= 1000 || length[0].longValue()==length[1].longValue()){
            mLoadingView.setProgressBar(R.id.pb_notify_download, 100, (int)(100*length[0]/length[1]), false);
            mLoadingView.setTextViewText(R.id.tv_notify_percent, PDevice.percent(length[0], length[1]));
            // The name line is set on each redraw because this notification uses the same layout
            // as the app update download.
            mLoadingView.setTextViewText(R.id.tv_notify_name, mActivity.getString(R.string.downloading_weather_widget));
            mNotifyMgr.notify(998, mDownloadingNotice);
            mLastUpdate = System.currentTimeMillis();
        }
        if(length[0].longValue()==length[1].longValue()){
            mNotifyMgr.cancel(998);
            // Reaching full length also ends the flag here, before onPostExecute runs.
            downloading = false;
        }
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        downloading = false;
    }
}
