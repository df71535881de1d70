/*
 * Posts, removes and builds status-bar notifications through the NotificationManager of the
 * context returned by Application.context(). showNotification posts an ongoing notification with a
 * progress bar, and showSimpleNotification posts a high-priority one that closes when tapped.
 * buildNotification returns an unposted builder for the caller to finish and post. Posting reuses
 * the caller's id, so a later call with the same id replaces the earlier notification, and cancel2
 * removes it by that id.
 */
package com.telvitia.creativelocker.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import android.support.v4.app.NotificationCompat;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

public class NotificationHelper {
	
	/**
     * 直接删除通知
     */
    public static void cancel2(int id) {
        NotificationManager notificationManager = (NotificationManager) Application.context().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(id);
    }
    
   /**
    *  显示通知
    */
    public static void showNotification(int id, String ticker, String title, String content,
	            String info, int progress, int max, PendingIntent pIntent) {
    	Context context = Application.context();
    	NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setContentInfo(info);
		// The argument order is max first, then progress: with max 100 and progress 40 the bar is
		// drawn 40 percent full. Passing false requests a determinate bar.
		mBuilder.setProgress(max, progress, false);
		mBuilder.setContentIntent(pIntent);
		mBuilder.setTicker(ticker);
		mBuilder.setWhen(System.currentTimeMillis());
		// An ongoing notification cannot be swiped away by the user, so it stays until cancel2 is
		// called with the same id or it is replaced.
		mBuilder.setOngoing(true);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_big));
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);

		Notification notification = mBuilder.build();
        manager.notify(id, notification);
	}
    
    /**
     * 显示高优先级通知
     */
    public static void showSimpleNotification(int id, String ticker, String title, String content,
            String info, PendingIntent pIntent) {
    	Context context = Application.context();
    	NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setContentInfo(info);
		mBuilder.setContentIntent(pIntent);
		mBuilder.setTicker(ticker);
		// Auto-cancel removes the notification as soon as the user taps it and its content intent
		// fires.
		mBuilder.setAutoCancel(true);
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_big));
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);

		Notification notification = mBuilder.build();
        manager.notify(id, notification);
    }
    
    /**
     * 创建通知（需要配合Manager进行使用）
     */
    public static NotificationCompat.Builder buildNotification(String title, String content, String info, PendingIntent pIntent) {
        Context context = Application.context();

        // The returned builder has no ticker, ongoing flag, auto-cancel or priority set. The
        // caller adds whatever it needs, then passes build() to NotificationManager.notify with
        // its own id.
        return new NotificationCompat.Builder(context).setContentText(content).setWhen(System.currentTimeMillis()).setContentInfo(info)
                .setSmallIcon(R.drawable.ic_notify_small).setContentIntent(pIntent).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_big))
                .setContentTitle(title);
    }
}
