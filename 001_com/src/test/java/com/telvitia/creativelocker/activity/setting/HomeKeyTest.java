/*
 * Checks the Home-key shielding flow under Robolectric. setUp registers one extra activity that
 * answers MAIN with HOME and DEFAULT, so the package manager reports another launcher on the
 * device. The first test picks that launcher through the settings row and step three, then sees
 * HomeKeyHelper answer a Home press and forward it to the launcher. The other tests cover what the
 * helper does when no launcher is stored, when the lock screen is showing, when step 2 is showing,
 * and when the stored launcher is uninstalled. LockActivity.mIsShowing and
 * HomeKeyHelper.bHomeKeyStep2Showing are static flags that the tests set and tearDown resets.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.locker.LockActivity;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Shielding the Home key: the settings row opens HomeKeyActivity, step 3 stores the launcher,
 * and HomeKeyHelper (the app's HOME activity) forwards the Home key to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {

    /**
     * Component of the other launcher. Step three should store its package and class, and the
     * helper's forwarded intent must target it.
     */
    private static final ComponentName LAUNCHER = new ComponentName("org.example.launcher",
            "org.example.launcher.Home");

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // another launcher on the device
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        // The filter matches MAIN with HOME, as launchers declare. DEFAULT is added so that
        // lookups which only accept default activities also find it.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, home);
    }

    @After
    public void tearDown() {
        // Both flags are static, so a value set in one test would otherwise carry over into the
        // next test.
        LockActivity.mIsShowing = false;
        HomeKeyHelper.bHomeKeyStep2Showing = false;
    }

    /**
     * The intent a Home press sends: MAIN with the HOME category and no component, so it resolves
     * through intent filters.
     */
    private static Intent homeKey() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void theLauncherChosenInStepThreeGetsTheHomeKey() throws Exception {
        SettingActivity settings = SettingActivityTest.openFromHome();
        settings.findViewById(R.id.rl_shield_home_key).performClick();
        // Under Robolectric the click only records the started intent, so the test builds
        // HomeKeyActivity from that same intent to go on.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeKeyActivity.class.getName(), open.getComponent().getClassName());
        HomeKeyActivity steps = Robolectric.buildActivity(HomeKeyActivity.class, open).setup().get();

        steps.findViewById(R.id.rl_step_three).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView launchers = list.getListView();
        // A count of 1 means only LAUNCHER is listed, so the app's own HomeKeyHelper is left out
        // although it also answers HOME.
        assertEquals("only the other launchers are offered", 1, launchers.getAdapter().getCount());
        shadowOf(launchers).performItemClick(0);
        // The pick is handled through the main looper, which is drained before the stored values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LAUNCHER.getPackageName(), SettingUtils.getHomeLauncherPackage());
        assertEquals(LAUNCHER.getClassName(), SettingUtils.getHomeLauncherName());
        // startsWith is used because the toast begins with this string and may carry more text
        // after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(steps.getString(R.string.setting_home_key_home_lauch)));
        assertTrue(steps.isFinishing());

        // the app answers the Home key ...
        List<ResolveInfo> homes = app.getPackageManager().queryIntentActivities(homeKey(), 0);
        // The |= keeps the flag true once any resolved entry is HomeKeyHelper, whatever order the
        // results come in.
        boolean answers = false;
        for (ResolveInfo info : homes) {
            answers |= HomeKeyHelper.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(answers);
        // ... and passes it on to the chosen launcher
        HomeKeyHelper helper = Robolectric.buildActivity(HomeKeyHelper.class, homeKey()).create().get();
        Intent forwarded = shadowOf(helper).getNextStartedActivity();
        assertEquals(LAUNCHER, forwarded.getComponent());
        assertTrue(forwarded.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(helper.isFinishing());
    }

    @Test
    public void theHomeKeyStaysOnTheLockScreenAndWithoutALauncherOpensTheSteps() throws Exception {
        HomeKeyHelper helper = Robolectric.buildActivity(HomeKeyHelper.class, homeKey()).create().get();
        // Nothing is stored in SettingUtils yet, so with no launcher to forward to, the helper
        // opens the steps instead.
        assertEquals("no launcher chosen yet: the steps open", HomeKeyActivity.class.getName(),
                shadowOf(helper).getNextStartedActivity().getComponent().getClassName());

        SettingUtils.setHomeLauncherPackage(LAUNCHER.getPackageName());
        SettingUtils.setHomeLauncherName(LAUNCHER.getClassName());
        // With the lock screen marked as showing, the helper starts nothing and only finishes,
        // even though a launcher is stored.
        LockActivity.mIsShowing = true;
        helper = Robolectric.buildActivity(HomeKeyHelper.class, homeKey()).create().get();
        assertNull("the lock screen keeps the Home key", shadowOf(helper).getNextStartedActivity());
        assertTrue(helper.isFinishing());

        // step 2 presses Home itself so that the system asks for the default: that press is not passed on
        LockActivity.mIsShowing = false;
        // The first press with the flag set is swallowed. The test leaves the flag alone, yet the
        // second press is forwarded again, so only one press is held back.
        HomeKeyHelper.bHomeKeyStep2Showing = true;
        helper = Robolectric.buildActivity(HomeKeyHelper.class, homeKey()).create().get();
        assertNull(shadowOf(helper).getNextStartedActivity());
        helper = Robolectric.buildActivity(HomeKeyHelper.class, homeKey()).create().get();
        assertEquals(LAUNCHER, shadowOf(helper).getNextStartedActivity().getComponent());
    }

    @Test
    public void withTheChosenLauncherUninstalledTheHomeKeyOpensTheSteps() throws Exception {
        SettingUtils.setHomeLauncherPackage(LAUNCHER.getPackageName());
        SettingUtils.setHomeLauncherName(LAUNCHER.getClassName());
        // The package is removed after its names were stored, so the stored launcher points at
        // nothing.
        shadowOf(app.getPackageManager()).removePackage(LAUNCHER.getPackageName());
        shadowOf(app).checkActivities(true); // starting a missing activity throws, as on a device

        // The helper must get past the failed start: it still finishes and opens the steps.
        HomeKeyHelper helper = Robolectric.buildActivity(HomeKeyHelper.class, homeKey()).create().get();
        Intent open = shadowOf(helper).getNextStartedActivity();
        assertEquals("the launcher is gone: the steps open to choose another", HomeKeyActivity.class.getName(),
                open == null ? null : open.getComponent().getClassName());
        assertTrue(helper.isFinishing());
    }
}
