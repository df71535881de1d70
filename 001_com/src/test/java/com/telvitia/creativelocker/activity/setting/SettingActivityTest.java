/*
 * Tests the older settings screen as reached from the home screen's tile. The lock switch and the
 * notification-bar row write to SettingUtils, and a lock screen built afterwards reads the
 * full-screen value. openFromHome is shared with HomeKeyTest and UnlockSecurityTest, which start
 * from the same screen.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.activity.locker.LockActivity;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.SleepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    /** The settings screen as the home screen's settings tile opens it. */
    static SettingActivity openFromHome() {
        // setup() runs the full create, start and resume path, so the tile's click listener is in
        // place before the click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_module_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Drains tasks posted while the screen started, so the views a test reads are in their
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void lockSwitchAndFullScreenTogglesAreStoredAndReadByTheLockScreen() throws Exception {
        SettingActivity settings = openFromHome();
        // Each call removes one record, so the empty loop clears the stopped-service log. The next
        // record read is then the one the switch causes.
        while (shadowOf(app).getNextStoppedService() != null) {
            // drop what the home screen did
        }
        // The lock starts out enabled, so one click turns it off.
        assertTrue(SettingUtils.isLockEnable());

        settings.findViewById(R.id.btn_lock_switch).performClick();
        assertFalse(SettingUtils.isLockEnable());
        // Turning the lock off stops SleepService.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(SleepService.class.getName(), stopped.getComponent().getClassName());

        assertTrue(SettingUtils.isFullScreenEnable());
        assertTrue(lockScreenIsFullScreen());
        settings.findViewById(R.id.rl_notifycation_bar).performClick();
        assertFalse(SettingUtils.isFullScreenEnable());
        assertFalse(lockScreenIsFullScreen());
    }

    /** Whether the lock screen, as SleepService starts it, hides the status bar. */
    private boolean lockScreenIsFullScreen() {
        Intent lock = new Intent(app, LockActivity.class).putExtra("lock", true).putExtra("screen_off", false);
        // Only create() runs, so the full-screen flag must already be on the window once the
        // activity is created.
        Activity locker = Robolectric.buildActivity(LockActivity.class, lock).create().get();
        // A nonzero masked value means FLAG_FULLSCREEN is among the window's flags.
        return (locker.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
