/*
 * Robolectric tests of the app centre screens against the server's app data. setUp prepares the
 * device, binds DownloadService, installs the notes package at version 3 and empties the download
 * directory, so every test starts with one app needing an update and no apk on disk. Each test
 * opens the centre through the AppCentre helpers and waits for page 0 or page 1 to load. It then
 * checks row states, the detail and preview screens, the download, install and open flow, or the
 * update-all button. The server's request log shows what the app sent.
 */
package com.telvitia.creativelocker.activity.appcenter;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.app.AppDetailActivity;
import com.telvitia.creativelocker.activity.app.ImagePreviewActivity;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.service.AppDownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private static final String TORCH = "com.telvitia.apps.torch";
    private static final String NOTES = "com.telvitia.apps.notes";

    private Application app;

    @Before
    public void setUp() {
        // app must be set before install uses its package manager.
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // Makes the app's bindService for DownloadService connect, so the download taps below
        // reach a real service.
        bindDownloadService();
        // on the device: the notes app at version 3 (the server has 5), and no downloaded apks
        install(NOTES, 3);
        // Removes apks left by an earlier test, since files on disk outlive each Robolectric
        // application.
        FileUtils.deleteQuietly(new File(Constants.downloadDir));
    }

    private void install(String packageName, int versionCode) {
        // A PackageInfo with only the name and versionCode is enough for the shadow package
        // manager to report the package as installed at that version.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void theListShowsEachAppWithWhatItCanDoAndOpensItsDetail() throws Exception {
        FragmentActivity centre = open();
        // Waits until the first page shows 3 apps. TORCH is not installed, so its row offers a
        // download. NOTES is at version 3, below the server's version, so its row offers an
        // update.
        ListView list = loaded(fragment(centre, 0), 3);
        assertEquals(app.getString(R.string.status_download), state(list, TORCH));
        assertEquals(app.getString(R.string.status_update), state(list, NOTES));
        View torch = row(list, TORCH);
        assertEquals("手电筒", ((TextView) torch.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(app.getString(R.string.app_dc, "12.8K"),
                ((TextView) torch.findViewById(R.id.tv_download_count)).getText().toString());

        // Robolectric only records the started intent, so the test builds AppDetailActivity itself
        // from that intent and its "app" extra.
        torch.findViewById(R.id.rl_root).performClick();
        Intent detailIntent = shadowOf(centre).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        App torchApp = detailIntent.getParcelableExtra("app");
        assertEquals(TORCH, torchApp.getPackageName());

        FragmentActivity detail = Robolectric.buildActivity(AppDetailActivity.class, detailIntent).setup().get();
        assertEquals("手电筒", ((TextView) detail.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(app.getString(R.string.app_version, "1.2"),
                ((TextView) detail.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(app.getString(R.string.app_support_system, "2.2"),
                ((TextView) detail.findViewById(R.id.tv_app_support_system)).getText().toString());
        assertEquals("一键打开闪光灯，锁屏时也能用。",
                ((TextView) detail.findViewById(R.id.tv_app_summary)).getText().toString());
        // The second preview slot is shown and the third hidden, which matches the two preview
        // images this app has.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_img2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_img3).getVisibility());

        detail.findViewById(R.id.iv_img2).performClick();
        Intent previewIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        // Tapping the second image opens the preview at index 1, and the pager holds all preview
        // URLs.
        assertEquals(1, previewIntent.getIntExtra("position", -1));
        FragmentActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) preview.findViewById(R.id.pager);
        assertEquals(torchApp.getPreviewImageUrls().size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anAppIsDownloadedThenInstalledThenOpened() throws Exception {
        FragmentActivity centre = open();
        final ListView list = loaded(fragment(centre, 0), 3);
        final App torch = adapter(list).getApp(indexOf(list, TORCH));
        File apk = new File(AppDownloadTask.getApkPath(torch));
        // Deleted so the wait below only passes after a fresh download.
        apk.delete();

        // The tap on the progress control starts the download. The row switches to install once
        // the file is complete.
        row(list, TORCH).findViewById(R.id.pb_progress).performClick();
        final String install = app.getString(R.string.status_install);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return install.equals(state(list, TORCH));
            }
        });
        assertEquals(install, state(list, TORCH));
        assertTrue(apk.length() > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification uses the package name's hashCode as its id.
        assertNotNull(shadowOf(nm).getNotification(TORCH.hashCode()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A separate wait, because the download report request may arrive after the
                // install state shows.
                return AppHost.requests().contains("GET /api/res/open/application/doOneLoad?packageName=" + TORCH);
            }
        });
        assertTrue(AppHost.requests().contains("GET /api/res/open/application/doOneLoad?packageName=" + TORCH));

        row(list, TORCH).findViewById(R.id.ib_install).performClick();
        Intent installer = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // the installer puts it on the device; the system tells the app, and the row offers to open it
        install(TORCH, torch.getVersionCode());
        ComponentName launcher = new ComponentName(TORCH, TORCH + ".MainActivity");
        // A launcher activity with a MAIN/LAUNCHER filter is registered so the package has
        // something for the open button to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // PACKAGE_ADDED goes through the app's manifest receivers, which must turn the row to open
        // before the assertion below.
        AppHost.packageEvent(Intent.ACTION_PACKAGE_ADDED, TORCH);
        assertEquals(app.getString(R.string.status_open), state(list, TORCH));

        row(list, TORCH).findViewById(R.id.ib_install).performClick();
        // The same button, tapped again, now starts the package's launcher activity.
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(launcher, opened.getComponent());
    }

    @Test
    public void updatesListTheInstalledAppsTheServerHasNewerAndUpdateAllDownloadsThem() throws Exception {
        FragmentActivity centre = open();
        // Page 1 lists exactly one update: NOTES, installed at version 3.
        final ListView updates = loaded(fragment(centre, 1), 1);
        assertEquals(NOTES, adapter(updates).getApp(0).getPackageName());
        // what the page sent: the device's packages with their versions
        String sent = null;
        // The log holds only the request line and query, so this checks that the POST was made,
        // not what its body contained.
        for (String request : AppHost.requests()) {
            if (request.startsWith("POST /api/res/open/application/my_updates")) {
                sent = request;
            }
        }
        assertNotNull(sent);

        TextView updateAll = (TextView) fragment(centre, 1).getView().findViewById(R.id.btn_update_all);
        assertEquals(View.VISIBLE, updateAll.getVisibility());
        final App notes = adapter(updates).getApp(0);
        // Deleted so the wait below only passes after a new download.
        new File(AppDownloadTask.getApkPath(notes)).delete();
        updateAll.performClick();
        // The toast appears at once on the tap, before any file is written.
        assertEquals(app.getString(R.string.tip_updating), ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(AppDownloadTask.getApkPath(notes)).length() > 0;
            }
        });
        assertTrue(new File(AppDownloadTask.getApkPath(notes)).exists());
    }

    @Test
    public void withEverythingUpToDateTheUpdatesPageSaysSo() throws Exception {
        // Version 5 replaces the version 3 from setUp, so the server has nothing newer to offer.
        install(NOTES, 5);
        FragmentActivity centre = open();
        Fragment page = fragment(centre, 1);
        // Waits for a page with no rows. The empty view then carries the up-to-date message, and
        // the update-all button is hidden.
        final ListView updates = loaded(page, 0);
        View empty = updates.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.update_app_empty),
                ((TextView) empty.findViewById(R.id.message_tv)).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.btn_update_all).getVisibility());
        assertFalse(adapter(updates).getDataSize() > 0);
    }
}
