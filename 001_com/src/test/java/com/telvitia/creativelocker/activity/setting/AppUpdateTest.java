/*
 * Covers the update check on the home and settings screens against the server addressed by the
 * creativelocker.server property. Opening HomeActivity sends the check with the installed
 * versionCode; a newer version brings up an AlertDialog titled with its version and showing its
 * update_log, and accepting it downloads the APK and starts the installer. In settings, the
 * auto-update row reports when the installed version is already the newest, or when there is no
 * network. The helpers fetch raw bytes and the parsed check answer, so expectations are taken from
 * the server rather than hard-coded.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The soft-update check (umeng update stand-in asking the stand-in server's update check): a newer
 * version is offered and its APK downloaded and handed to the installer; the newest says none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The MIME type that marks the installer intent among the activities started.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    /**
     * Reads the whole response into memory; the stream is closed even when reading fails.
     */
    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /**
     * Builds the same query the app sends; for versionCode 1 that is
     * "update/check?package=com.telvitia.creativelocker&versionCode=1" after the property's base,
     * which the request log shows ending in "/creativeLocker/".
     */
    private static JSONObject check(int versionCode) throws Exception {
        return new JSONObject(new String(fetch(System.getProperty("creativelocker.server")
                + "update/check?package=com.telvitia.creativelocker&versionCode=" + versionCode), StandardCharsets.UTF_8));
    }

    @Test
    public void aNewerVersionIsOfferedOnTheHomeScreenAndItsApkDownloadedAndInstalled() throws Exception {
        int before = AppHost.requests().size();
        // Built with no intent; the check starts on opening, as the logged request asserted below
        // shows.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AboutContactTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        // The app sent versionCode=1, so the server's answer to 1 is what the dialog should show.
        JSONObject newest = check(1);
        // The title is version_dialog_version_title followed by the version in parentheses.
        assertEquals(home.getString(R.string.version_dialog_version_title) + "(" + newest.getString("version") + ")",
                shadowOf(offer).getTitle().toString());
        assertEquals(newest.getString("update_log"), shadowOf(offer).getMessage().toString());
        assertTrue(AppHost.requests().subList(before, AppHost.requests().size())
                .contains("GET /creativeLocker/update/check?package=com.telvitia.creativelocker&versionCode=1"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the anonymous Callable store the intent it finds, since a
        // captured local must be effectively final.
        final Intent[] install = new Intent[1];
        AboutContactTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(home).getNextStartedActivity();
                // Drains started intents in order, skipping any that are not ACTION_VIEW with the
                // APK type, until the installer's intent is found.
                while (next != null && install[0] == null) {
                    if (Intent.ACTION_VIEW.equals(next.getAction()) && APK.equals(next.getType())) {
                        install[0] = next;
                    }
                    next = shadowOf(home).getNextStartedActivity();
                }
                return install[0] != null;
            }
        });
        assertNotNull("the installer is asked", install[0]);
        File apk = new File(install[0].getData().getPath());
        // The file passed to the installer must match byte for byte what the update's path serves.
        assertArrayEquals(fetch(newest.getString("path")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theNewestVersionSaysNoneAndWithoutNetworkTheCheckSaysSo() throws Exception {
        // Setting the installed versionCode to the newest one makes the server answer that there
        // is no update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
                check(1).getInt("versionCode");
        final SettingActivity settings = SettingActivityTest.openFromHome();
        settings.findViewById(R.id.rl_auto_update).performClick();
        AboutContactTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getString(R.string.version_dialog_latest_prompt).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(settings.getString(R.string.version_dialog_latest_prompt), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the second click must report a
        // failed connection instead of asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.rl_auto_update).performClick();
        AboutContactTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.getString(R.string.version_dialog_net_fail_prompt).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(settings.getString(R.string.version_dialog_net_fail_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckAnswersOnlyNewerVersionsOfTheSamePackage() throws Exception {
        JSONObject newest = check(1);
        assertTrue(newest.getBoolean("update"));
        assertTrue(newest.getInt("versionCode") > 1);
        // Asking with the newest versionCode itself offers nothing, so only strictly newer
        // versions count.
        assertEquals(false, check(newest.getInt("versionCode")).getBoolean("update"));
        // Another package at versionCode 0 gets no update, so answers are kept per package.
        JSONObject other = new JSONObject(new String(fetch(System.getProperty("creativelocker.server")
                + "update/check?package=org.example.other&versionCode=0"), StandardCharsets.UTF_8));
        assertEquals(false, other.getBoolean("update"));
    }
}
