/*
 * Tests ToolFragment's plugin shortcuts hosted in a bare FragmentActivity. A click on a tool that
 * is not installed looks it up on the server by package name and offers it in a dialog. Accepting
 * sends the server's App record to EsOPTService. The first test then runs that service, and the
 * DownloadService it starts, by hand from the captured intents, following the apk through to the
 * installer notification. The private waitFor keeps idling the main looper between polls, so
 * results that background work posts to the main thread are actually handled.
 */
package com.telvitia.creativelocker.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.service.EsOPTService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * No screen of the app hosts ToolFragment, so a plain FragmentActivity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    /**
     * Package names of the two plugins. FLASHLIGHT's hashCode is also the id of its download
     * notification.
     */
    private static final String FLASHLIGHT = "com.telvitia.creativelocker.inner.plugin.flashlight";
    private static final String QRCODE = "com.telvitia.creativelocker.inner.plugin.qrcode";

    private Application app;
    private FragmentActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // setup() resumes the host before the fragment is added, so the fragment joins an already
        // running activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ToolFragment()).commit();
        // Forces the commit to run now, so the fragment's views exist before a test calls
        // findViewById on the host.
        host.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s in all, and idles the main looper each
     * round. It never fails on timeout; the asserts that follow do. The last idle runs anything
     * posted after the final poll.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Callable<Boolean> dialogShown() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // getLatestDialog can be a dialog that is already closed, so isShowing is checked
                // too.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    private void install(String pkg) {
        // A PackageInfo holding only the package name is enough for the shadow package manager to
        // report the tool as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void aMissingToolIsLookedUpOfferedAndItsDownloadStarted() throws Exception {
        host.findViewById(R.id.ly_flashlight).performClick();
        waitFor(dialogShown());

        // The lookup must hit the qry endpoint with the tool's package name as the query
        // parameter.
        assertTrue(AppHost.requests().contains("GET /api/res/open/application/qry?packageName=" + FLASHLIGHT));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The message is read as the first child of the dialog's content_container.
        TextView message = (TextView) ((ViewGroup) offer.findViewById(R.id.content_container)).getChildAt(0);
        assertEquals(app.getString(R.string.dialog_plugin_flashlight_message), message.getText().toString());

        offer.findViewById(R.id.positive_bt).performClick();
        // the install goes to the operations service with the app the server named...
        Intent install = shadowOf(app).getNextStartedService();
        assertEquals(EsOPTService.class.getName(), install.getComponent().getClassName());
        // The test pins op to 21 and checks that the app extra is the server's record, carrying
        // both the package and the download URL.
        assertEquals(21, install.getIntExtra("op", 0));
        App tool = install.getParcelableExtra("app");
        assertEquals(FLASHLIGHT, tool.getPackageName());
        // The URL must point at the local test server on any port. Passing it as the assert
        // message shows the actual value on failure.
        assertTrue(tool.getDownloadUrl(), tool.getDownloadUrl().matches("http://127\\.0\\.0\\.1:\\d+/creativeLocker/files/apps/1/app\\.apk"));

        // ...whose task hands the apk's download to the download service
        Robolectric.buildService(EsOPTService.class, install).create().startCommand(0, 1);
        // A one-slot array lets the anonymous Callable hand the captured intent out, since the
        // local it writes to must be effectively final.
        final Intent[] download = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedService removes the intent it returns, so each poll's result is
                // kept rather than asked for again.
                download[0] = shadowOf(app).getNextStartedService();
                return download[0] != null;
            }
        });
        assertNotNull(download[0]);
        assertEquals("com.telvitia.creativelocker.action.download", download[0].getAction());
        AppDownloadTask task = download[0].getParcelableExtra("task");
        // The download task is keyed by the download URL and saves to the path AppDownloadTask
        // derives from the App.
        assertEquals(tool.getDownloadUrl(), task.getKey());
        assertEquals(AppDownloadTask.getApkPath(tool), task.getSavePath());

        // the download service fetches it; its done notification opens the installer
        Robolectric.buildService(DownloadService.class, download[0]).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final int id = FLASHLIGHT.hashCode();
        // Completion is detected by FLAG_AUTO_CANCEL appearing on the notification with that id. A
        // notification without the flag does not end the wait.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Notification n = shadowOf(notifications).getNotification(id);
                return n != null && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0;
            }
        });
        File apk = new File(AppDownloadTask.getApkPath(tool));
        assertTrue(AppHost.requests().contains("GET /creativeLocker/files/apps/1/app.apk"));
        assertTrue(apk.length() > 0);
        // contentIntent is a PendingIntent; the shadow returns the Intent it wraps, which must
        // view the saved apk.
        Intent installer = shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void anInstalledToolIsOpenedAndALongPressUninstallsIt() {
        install(QRCODE);
        host.findViewById(R.id.ly_qrcode).performClick();
        // An installed tool is opened by the action built from its package name plus
        // ".SHOW_QRCODE".
        assertEquals(QRCODE + ".SHOW_QRCODE", shadowOf(host).getNextStartedActivity().getAction());

        host.findViewById(R.id.ly_qrcode).performLongClick();
        Intent uninstall = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall request is ACTION_DELETE on a "package:" URI.
        assertEquals("package:" + QRCODE, uninstall.getDataString());
    }

    @Test
    public void aSecondClickWhileLookingUpWaitsAndADownloadedApkIsInstalledAtOnce() throws Exception {
        host.findViewById(R.id.ly_qrcode).performClick();
        // The second click comes while the first lookup is still pending, so it only shows the
        // loading toast.
        host.findViewById(R.id.ly_qrcode).performClick();
        assertEquals(app.getString(R.string.tip_loading_plugin_info), ShadowToast.getTextOfLatestToast());

        // the apk is already on the card when the answer comes: the installer opens, no offer
        App tool = new App();
        tool.setPackageName(QRCODE);
        File apk = new File(AppDownloadTask.getApkPath(tool));
        apk.getParentFile().mkdirs();
        // This leaves an empty file at the save path. Its presence alone, not its size, is
        // expected to send the fragment straight to the installer.
        new FileOutputStream(apk).close();
        // Waits for both the lookup request and a started activity. peek leaves the intent in
        // place for the assertion below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.requests().contains("GET /api/res/open/application/qry?packageName=" + QRCODE)
                        && shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Intent installer = shadowOf(host).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getPath(), installer.getData().getPath());
        // No offer dialog may be showing, whether or not any dialog was ever created.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
