/*
 * Robolectric tests for the settings screen's weather animation row, run against a content server
 * whose base address comes from the creativelocker.server system property. Each test starts from a
 * prepared AppHost with no plug-in archive on disk, so the row's branch depends only on what the
 * test puts on disk or registers in the package manager. The first test goes through the offer
 * dialog, the download and the installer request. The second seeds the archive, then registers
 * plug-in versions 1 and 2 and sends the change broadcast, to check that the animation setting is
 * reset or picked from the list.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The weather animation row: without the weather plug-in (or with one older than versionCode 2)
 * it offers the plug-in, downloads it from the content server and asks to install it; with it, it
 * chooses the animation.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

    private static final String PLUGIN = "com.telvitia.creativelocker.weather";
    private static final String APK = "application/vnd.android.package-archive";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // The archive must be gone before each test; a file left by an earlier test would make the
        // row ask to install at once instead of offering the download.
        new File(LockConsts.WEATHER_WIDGET_APK_PATH).delete();
    }

    /**
     * Reads the plug-in archive straight from the server, outside the app, so the file the app
     * downloaded can be compared byte for byte. The stream is closed even if reading throws.
     */
    private static byte[] served() throws Exception {
        InputStream in = new URL(System.getProperty("creativelocker.server") + "system/weatherPlugin.do").openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /**
     * Registers only package info (name and versionCode) with Robolectric's package manager. No
     * archive is involved; the app just finds the package when it queries for it.
     */
    private void installPlugin(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PLUGIN;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls the activity's started-activity queue until an intent is a VIEW of the package-archive
     * type; any other intent taken off the queue on the way is dropped. The one-element array
     * carries the match out of the anonymous Callable, which can only capture final locals.
     */
    private static Intent installerAsked(final SettingActivity settings) throws Exception {
        final Intent[] install = new Intent[1];
        AboutContactTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The loop stops at the first match, so any intents started after the installer
                // stay queued.
                for (Intent next = shadowOf(settings).getNextStartedActivity(); next != null && install[0] == null;
                        next = shadowOf(settings).getNextStartedActivity()) {
                    if (Intent.ACTION_VIEW.equals(next.getAction()) && APK.equals(next.getType())) {
                        install[0] = next;
                    }
                }
                return install[0] != null;
            }
        });
        return install[0];
    }

    @Test
    public void withoutThePluginTheRowDownloadsItFromTheServerAndAsksToInstallIt() throws Exception {
        // The log size before the click marks where this test's requests begin, so the subList
        // check below looks only at requests made since then.
        int before = AppHost.requests().size();
        SettingActivity settings = SettingActivityTest.openFromHome();
        settings.findViewById(R.id.rl_dynamic_weather).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dialog_weather_title), shadowOf(ask).getTitle().toString());
        // The positive button is what starts the download; the installer intent can only appear
        // after it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = installerAsked(settings);
        assertNotNull("the installer is asked", install);
        File apk = new File(install.getData().getPath());
        // Canonical paths make the comparison hold even when the two paths differ in relative
        // segments or links.
        assertEquals(new File(LockConsts.WEATHER_WIDGET_APK_PATH).getCanonicalPath(), apk.getCanonicalPath());
        assertArrayEquals(served(), Files.readAllBytes(apk.toPath()));
        // The logged request carries the server's path prefix, so it reads
        // /creativeLocker/system/weatherPlugin.do, while served() only appends
        // system/weatherPlugin.do to the base address.
        assertTrue(AppHost.requests().subList(before, AppHost.requests().size())
                .contains("GET /creativeLocker/system/weatherPlugin.do"));
        // The task's static flag must be back to false once the download has ended.
        assertFalse(DownloadWeatherWidgetTask.downloading);
    }

    @Test
    public void aDownloadedPluginIsInstalledAtOnceAndAnInstalledOneChoosesTheAnimation() throws Exception {
        File apk = new File(LockConsts.WEATHER_WIDGET_APK_PATH);
        apk.getParentFile().mkdirs();
        // An archive already on disk makes the row skip the dialog and the download and start the
        // installer straight away.
        Files.write(apk.toPath(), served());
        SettingActivity settings = SettingActivityTest.openFromHome();
        settings.findViewById(R.id.rl_dynamic_weather).performClick();
        // No dialog comes first here, so the first started activity is the installer request.
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getCanonicalPath(), new File(install.getData().getPath()).getCanonicalPath());

        // a plug-in too old to play animations keeps the weather static
        SettingUtils.setWeatherAnim("1");
        installPlugin(1);
        app.sendBroadcast(new Intent("com.telvitia.idealocker.weather_widget_changed"));
        // Idling the main looper delivers the broadcast that was just sent, before the setting is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", SettingUtils.getWeatherAnim());

        installPlugin(2);
        settings.findViewById(R.id.rl_dynamic_weather).performClick();
        PinterestDialog choice = (PinterestDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) choice.findViewById(R.id.content_container)).getChildAt(0);
        // Index 1 picks the second entry. The name and value arrays are read at the same index, so
        // both describe the same choice.
        list.performItemClick(null, 1, 1);
        String[] names = settings.getResources().getStringArray(R.array.pref_weather_anim_name);
        String[] values = settings.getResources().getStringArray(R.array.pref_weather_anim_value);
        assertEquals(values[1], SettingUtils.getWeatherAnim());
        assertEquals(names[1], ((TextView) settings.findViewById(R.id.tv_weather_anim)).getText().toString());
    }
}
