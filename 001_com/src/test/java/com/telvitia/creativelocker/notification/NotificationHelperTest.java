package com.telvitia.creativelocker.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.service.AppDownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Download notifications as an app download reports through its task's listener (the way the
 * download thread calls it): progress while it runs, then done or error in the same slot.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private AppDownloadTask task(String pkg) {
        App a = new App();
        a.setName("Torch");
        a.setPackageName(pkg);
        a.setDownloadUrl("http://127.0.0.1/apk/" + pkg + ".apk");
        return new AppDownloadTask(a);
    }

    @Test
    public void anAppDownloadShowsProgressThenDoneOpeningTheInstaller() {
        AppDownloadTask task = task("com.example.torch");
        int id = "com.example.torch".hashCode();

        task.getListener().onDownload("torch.apk", 0, 512, 2048);
        Notification progress = notifications.getNotification(id);
        assertEquals(1, notifications.size());
        assertEquals(25, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Torch", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        task.getListener().onDownload("torch.apk", 0, 2048, 2048);
        Notification done = notifications.getNotification(id);
        assertEquals(1, notifications.size());
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertFalse((done.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Torch is downloaded", done.tickerText.toString());
        assertEquals("Downloaded, tap to install", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(new java.io.File(AppDownloadTask.getApkPath(appOf("com.example.torch"))).getPath(), open.getData().getPath());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    @Test
    public void aFailedDownloadReplacesItsProgressWithAnErrorAndCancelDropsIt() {
        AppDownloadTask task = task("com.example.scan");
        int id = "com.example.scan".hashCode();
        task.getListener().onDownload("scan.apk", 0, 10, 100);
        task.getListener().onError("scan.apk");
        Notification error = notifications.getNotification(id);
        assertEquals(1, notifications.size());
        assertEquals(Notification.PRIORITY_HIGH, error.priority);
        assertEquals(0, error.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertTrue(error.tickerText.toString().contains("Torch"));

        NotificationHelper.cancel2(id);
        assertEquals(0, notifications.size());
    }

    private static App appOf(String pkg) {
        App a = new App();
        a.setPackageName(pkg);
        return a;
    }
}
