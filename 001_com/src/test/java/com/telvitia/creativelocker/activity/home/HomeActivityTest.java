package com.telvitia.creativelocker.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.appcenter.AppCenterActivity;
import com.telvitia.creativelocker.activity.setting.SettingActivity;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.RestoreDBService;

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

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    private Activity launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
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

        home.findViewById(R.id.rl_module_app).performClick();
        assertEquals(AppCenterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rl_module_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunStoresLocalAlbumsAndDefaultThemeOnce() throws Exception {
        assertTrue(SettingUtils.isFirstRun());
        Activity home = launch();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !SettingUtils.isFirstRun();
            }
        });
        assertFalse(SettingUtils.isFirstRun());
        Album love = ModelHelper.selectAlbumById(-1L);
        assertEquals(home.getString(R.string.my_love), love.getName());
        assertEquals(home.getString(R.string.my_favorite), ModelHelper.selectAlbumById(-2L).getName());
        assertNotNull(ModelHelper.selectThemeByPackage(LockUtils.getSysDefaultThemeFull(home).getPackageName()));

        // the lock service and the database restore are started
        String first = shadowOf(app).getNextStartedService().getComponent().getClassName();
        String second = shadowOf(app).getNextStartedService().getComponent().getClassName();
        assertTrue(first + " " + second, (first + " " + second).contains(RestoreDBService.class.getName()));
        assertTrue(first + " " + second, (first + " " + second).contains("SleepService"));
    }

    @Test
    public void withoutSdCardTheHomeScreenClosesWithAToast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertEquals(home.getString(R.string.toast_insert_sdcard_and_try_again), ShadowToast.getTextOfLatestToast());
    }
}
