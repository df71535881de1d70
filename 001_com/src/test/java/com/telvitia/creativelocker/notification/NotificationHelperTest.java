/*
 * Uses the StoreScreens and AppCentre helpers to open the app centre and download one app's
 * package. It then inspects the notification posted under the package name's hashCode. setUp binds
 * the download service, empties the download directory and takes the shadow NotificationManager.
 * download clicks a row and waits until that notification stops being ongoing, which ends both a
 * success and a failure. Each test then checks the row's status text, the file on disk, and the
 * single notification's flags, texts and intent.
 */
package com.telvitia.creativelocker.notification;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.fragment;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static com.telvitia.creativelocker.activity.appcenter.AppCentre.adapter;
import static com.telvitia.creativelocker.activity.appcenter.AppCentre.indexOf;
import static com.telvitia.creativelocker.activity.appcenter.AppCentre.loaded;
import static com.telvitia.creativelocker.activity.appcenter.AppCentre.open;
import static com.telvitia.creativelocker.activity.appcenter.AppCentre.row;
import static com.telvitia.creativelocker.activity.appcenter.AppCentre.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.service.AppDownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Download notifications of an app that the app centre downloads from the stand-in server: the
 * finished download names the app and opens the installer; a failed one says so in the same slot.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * Package of the app both tests download; its hashCode is the notification id.
     */
    private static final String TORCH = "com.telvitia.apps.torch";

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        bindDownloadService();
        // Clears earlier downloads, so a file found afterwards was written by this test's download
        // and a missing one was not left behind.
        FileUtils.deleteQuietly(new File(Constants.downloadDir));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Taps the app's download in the app centre and waits until its row no longer offers it. */
    private File download(final ListView list, String packageName) throws Exception {
        // The apk path is taken before the click, from the adapter's app at the package's index.
        File apk = new File(AppDownloadTask.getApkPath(adapter(list).getApp(indexOf(list, packageName))));
        // Clicking the row's pb_progress view starts the download.
        row(list, packageName).findViewById(R.id.pb_progress).performClick();
        final int id = packageName.hashCode();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Notification shown = notifications.getNotification(id);
                // Ongoing means the download is still running; the first notification under this
                // id without FLAG_ONGOING_EVENT is the final success or error.
                return shown != null && (shown.flags & Notification.FLAG_ONGOING_EVENT) == 0;
            }
        });
        return apk;
    }

    @Test
    public void aFinishedDownloadNamesTheAppAndOpensTheInstaller() throws Exception {
        ListView list = loaded(fragment(open(), 0), 3);
        File apk = download(list, TORCH);

        assertEquals(app.getString(R.string.status_install), state(list, TORCH));
        assertTrue(apk.length() > 0);
        Notification done = notifications.getNotification(TORCH.hashCode());
        // One notification in all: the final one took the progress notification's slot instead of
        // adding another.
        assertEquals(1, notifications.size());
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("手电筒 is downloaded", done.tickerText.toString());
        assertEquals("手电筒", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Downloaded, tap to install", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent views the downloaded file with the package-archive MIME type, which
        // opens the installer.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(apk), open.getData());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    @Test
    public void aDownloadWithTheConnectionLostEndsInAnErrorNamingTheApp() throws Exception {
        ListView list = loaded(fragment(open(), 0), 3);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the download cannot go ahead, so it ends in the error
        // notification.
        shadowOf(cm).setActiveNetworkInfo(null);
        File apk = download(list, TORCH);

        // A failed download leaves no file, and the row offers the download again.
        assertFalse(apk.exists());
        assertEquals(app.getString(R.string.status_download), state(list, TORCH));
        Notification error = notifications.getNotification(TORCH.hashCode());
        assertEquals(1, notifications.size());
        assertEquals(Notification.PRIORITY_HIGH, error.priority);
        assertEquals("手电筒 could not be downloaded", error.tickerText.toString());
        assertEquals("The download failed", error.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
