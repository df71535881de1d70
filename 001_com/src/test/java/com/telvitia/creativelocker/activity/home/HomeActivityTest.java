/*
 * Starts HomeActivity as the launcher would and checks its navigation buttons, its one-time
 * first-run setup, the theme and wallpaper galleries filled from the server, and its behaviour
 * without a network or external storage. Each test takes the Robolectric application, runs
 * AppHost.prepare and then builds the activity. Background work is awaited with waitFor, which
 * runs the main looper between real sleeps. Gallery contents are compared with the server's own
 * replies fetched through AppHost.get, and the app's traffic with AppHost.requests().
 */
package com.telvitia.creativelocker.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.appcenter.AppCenterActivity;
import com.telvitia.creativelocker.activity.setting.SettingActivity;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.RestoreDBService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The Robolectric application; its shadow records the services the home screen starts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    private Activity launch() throws Exception {
        // Resolving a MAIN/LAUNCHER intent within the app's own package confirms the manifest
        // makes HomeActivity the launcher; the same intent then builds it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of running the tasks already due on the main looper and sleeping 50 ms,
        // about 5 seconds in all. It returns without failing and leaves the check to the caller.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsGalleriesAndOpensAppCentreAndSettings() throws Exception {
        Activity home = launch();
        assertFalse(home.isFinishing());
        assertNotNull(home.findViewById(R.id.gy_theme));
        assertNotNull(home.findViewById(R.id.gy_wallpaper));

        // Each click starts one activity, and getNextStartedActivity consumes it, so the second
        // check sees only the settings screen.
        home.findViewById(R.id.rl_module_app).performClick();
        assertEquals(AppCenterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rl_module_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunStoresLocalAlbumsAndDefaultThemeOnce() throws Exception {
        // A fresh install is in first-run state; the launch must clear it once its setup is done.
        assertTrue(SettingUtils.isFirstRun());
        Activity home = launch();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !SettingUtils.isFirstRun();
            }
        });
        assertFalse(SettingUtils.isFirstRun());
        // The local albums have fixed ids, -1 and -2, and their names come from string resources
        // in the device language.
        Album love = ModelHelper.selectAlbumById(-1L);
        assertEquals(home.getString(R.string.my_love), love.getName());
        assertEquals(home.getString(R.string.my_favorite), ModelHelper.selectAlbumById(-2L).getName());
        assertNotNull(ModelHelper.selectThemeByPackage(LockUtils.getSysDefaultThemeFull(home).getPackageName()));

        // the lock service and the database restore are started
        String first = shadowOf(app).getNextStartedService().getComponent().getClassName();
        String second = shadowOf(app).getNextStartedService().getComponent().getClassName();
        // The start order is not fixed, so both class names are joined and searched; SleepService
        // is matched by its simple name.
        assertTrue(first + " " + second, (first + " " + second).contains(RestoreDBService.class.getName()));
        assertTrue(first + " " + second, (first + " " + second).contains("SleepService"));
    }

    @Test
    public void galleriesShowTheThemesAndWallpapersTheServerSends() throws Exception {
        Activity home = launch();
        final Adapter themes = ((Gallery) home.findViewById(R.id.gy_theme)).getAdapter();
        final Adapter wallpapers = ((Gallery) home.findViewById(R.id.gy_wallpaper)).getAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done once the first theme's id is no longer -100 and the wallpaper gallery holds
                // five items.
                return ((Theme) themes.getItem(0)).getId() != -100 && wallpapers.getCount() == 5;
            }
        });
        // The same query the app sends (start 0, count 5) is fetched again here, so the gallery
        // must list the server's themes in the same order, package by package.
        JSONArray served = AppHost.get("system/loadOnlineThemes.do?start=0&count=5&ctg=-1&boutique=9")
                .getJSONArray("themes");
        assertEquals(served.length(), themes.getCount());
        for (int i = 0; i < served.length(); i++) {
            assertEquals(served.getJSONObject(i).getString("package"), ((Theme) themes.getItem(i)).getPackageName());
        }
        JSONArray servedWallpapers = AppHost.get("system/loadOnlineWallpapers.do?start=0&count=5&ctg=-1&boutique=9")
                .getJSONArray("wallpapers");
        // For wallpapers only the first item's id is compared with the server's first.
        assertEquals(servedWallpapers.getJSONObject(0).getLong("id"), ((Wallpaper) wallpapers.getItem(0)).getId().longValue());
    }

    @Test
    public void withoutNetworkTheHomeScreenAsksNothingAndShowsTheNetworkToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = AppHost.requests().size();
        Activity home = launch();
        assertEquals(home.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        // Only the requests made after launch are checked; none may load online themes or
        // wallpapers.
        for (String request : AppHost.requests().subList(before, AppHost.requests().size())) {
            assertFalse(request, request.contains("loadOnline"));
        }
    }

    @Test
    public void withoutSdCardTheHomeScreenClosesWithAToast() throws Exception {
        // Storage is marked removed before creation, and only create() runs, because the activity
        // finishes there with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertEquals(home.getString(R.string.toast_insert_sdcard_and_try_again), ShadowToast.getTextOfLatestToast());
    }
}
