/*
 * Static helpers for clients of DownloadService. bindToService starts the service, then binds with
 * flag 0. It records one connection per ContextWrapper it creates and returns a token naming that
 * wrapper. The shared static service field is filled from the LocalBinder on connect. It is
 * cleared on disconnect or when the last recorded connection is unbound. isDownloading, addTask
 * and getTask go to that field. While it is null they log a message and return false, drop the
 * task, or return null.
 */
package com.telvitia.creativelocker.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

public class DownloadUtils {

    
    public static class ServiceToken {
        ContextWrapper context;

        ServiceToken(ContextWrapper context) {
            this.context = context;
        }
    }

    /**
     * Keyed by the wrapper each bind call creates, so unbinding must pass the token from that same
     * call.
     */
    private static HashMap<Context, ServiceConnectionWrapper> connections
            = new HashMap<Context, ServiceConnectionWrapper>();
    /**
     * Shared by every binder in the process; one disconnect clears it for all of them.
     */
    public static DownloadService service = null;

    public static ServiceToken bindToService(Context context) {
        return bindToService(context, null);
    }

    public static ServiceToken bindToService(Context activity,
            ServiceConnection callback) {
        ContextWrapper cw = new ContextWrapper(activity);
        // The service is started before binding because flag 0 in bindService does not create it.
        // Being started also keeps it running after clients unbind.
        cw.startService(new Intent(cw, DownloadService.class));
        ServiceConnectionWrapper ccw = new ServiceConnectionWrapper(callback);
        if (cw.bindService(new Intent().setClass(cw, DownloadService.class), ccw, 0)) {
            // The connection is recorded only when bindService returns true; on false the caller
            // gets null.
            connections.put(cw, ccw);
            return new ServiceToken(cw);
        }

        Log.e("DownloadUtils", "Failed to bind to service");
        return null;
    }

  
    public static void unbindService(ServiceToken token) {
        if (token == null) {
            Log.e("DownloadUtils", "Trying to unbind with null token");
            return;
        }

        ContextWrapper cw = token.context;

        ServiceConnectionWrapper ccw = connections.remove(cw);
        if (ccw == null) {
            Log.e("DownloadUtils", "Trying to unbind for unknown Context");
            return;
        }

        cw.unbindService(ccw);
        // Clears the shared reference only when no other recorded connection remains.
        if (connections.isEmpty()) {
            service = null;
        }
    }

    private static class ServiceConnectionWrapper implements ServiceConnection {
        ServiceConnection delegate;

        ServiceConnectionWrapper(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
        	// The cast requires the binder to be DownloadService's LocalBinder, as in a
        	// same-process bind.
        	DownloadUtils.service = ((DownloadService.LocalBinder) service).getService();

            if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }
        }

       
        public void onServiceDisconnected(ComponentName name) {
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            // Cleared after the delegate runs, so the delegate's onServiceDisconnected still sees
            // the old service.
            DownloadUtils.service = null;
        }
    }
    
	/**
	 * 是否正在下载
	 * 
	 * @param key
	 */
	public static boolean isDownloading(String key) {
		if (DownloadUtils.service != null) {
			return DownloadUtils.service.hasTask(key);
		} else {
			Log.d("DownloadUtils", "下载服务被关闭..");
			return false;
		}
	}
	
	public static void addTask(DownloadTask task){
		if (DownloadUtils.service != null) {
			// Until onServiceConnected has run, tasks added here are dropped with only a debug
			// log.
			DownloadUtils.service.enqueue(task);
		} else {
			Log.d("DownloadUtils", "下载服务被关闭..");
		}
	}

	

	/**
	 * 获取下载任务
	 * 
	 * @param key
	 */
	public static DownloadTask getTask(String key) {
		if (DownloadUtils.service != null) {
			return DownloadUtils.service.getTask(key);
		} else {
			Log.d("DownloadUtils", "下载服务被关闭..");
			return null;
		}
	}

	
}
