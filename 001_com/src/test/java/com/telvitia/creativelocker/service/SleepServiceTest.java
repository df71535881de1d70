/*
 * Starts the lock service the way LockUtils does and checks, by sending the broadcasts the system
 * would send, when it launches the lock activity: at once on screen off, after the delay_lock
 * preference, never during a call, and straight away for the sleep and just-lock actions. setUp
 * resets the SettingUtils singleton and turns locking on, so every test starts with locking
 * enabled on the current application. screenOff returns the next started activity, or null when
 * the service started none. Other tests cover the wallpaper handed out at screen off and which
 * services boot and the lock-now broadcast start.
 */
package com.telvitia.creativelocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.activity.locker.LockActivity;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SleepServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // the settings singleton outlives an application under Robolectric: give it this one's
        ReflectionHelpers.setStaticField(SettingUtils.class, "mInstance", null);
        SettingUtils.init(app);
        SettingUtils.setLockEnable(true);
    }

    /** The lock service as the home screen starts it: through LockUtils, with locking on. */
    private SleepService startService() {
        LockUtils.backgroundService(app);
        // backgroundService must have queued a SleepService start as its first start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SleepService.class.getName(), started.getComponent().getClassName());
        // Returns the live service so a test could inspect it; the started intent is the one
        // LockUtils built.
        return Robolectric.buildService(SleepService.class, started).create().startCommand(0, 1).get();
    }

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the started activity, so a later call sees only newer ones; null means nothing
        // was launched.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffBringsUpTheLockScreen() {
        startService();
        Intent lock = screenOff();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("lock", false));
        // NEW_TASK is required because the service starts the activity from a non-activity
        // context.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aDelayedLockWaitsItsSecondsAndScreenOnCancelsIt() {
        // The delay is stored as a string of seconds; commit writes it synchronously, before the
        // service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("delay_lock", "5").commit();
        startService();
        assertNull(screenOff());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the 5 seconds the lock activity is started.
        assertEquals(LockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertNull(screenOff());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Screen on within the delay cancels the pending lock: 10 seconds pass with no activity
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCallClosesTheLockScreenAndKeepsItAwayTillTheLineIsIdle() {
        startService();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        boolean finishSent = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Accumulates over all broadcasts sent, so a finish broadcast sent at any point
            // counts.
            finishSent |= LockConsts.INTENT_ACTION_FINISH_LOCKACTIVITY.equals(sent.getAction());
        }
        assertTrue(finishSent);
        // While the phone rings, screen off brings up no lock screen.
        assertNull(screenOff());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Once the line is idle, screen off locks again.
        assertEquals(LockActivity.class.getName(), screenOff().getComponent().getClassName());
    }

    @Test
    public void sleepAndJustLockActionsLockAtOnce() {
        startService();
        LockUtils.lockNow(app, true);
        // A separate service instance, startId 2, handles the lockNow intent; passing true there
        // gives the lock activity a true screen_off extra.
        Robolectric.buildService(SleepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("screen_off", false));

        LockUtils.justlockNow(app);
        Robolectric.buildService(SleepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 3);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The default of true means a missing extra would fail too, so the just-lock action must
        // set screen_off to false explicitly.
        assertFalse(lock.getBooleanExtra("screen_off", true));
    }

    @Test
    public void withRandomOffTheThemesWallpaperAtScreenOffIsHandedOutOnce() throws Exception {
        com.telvitia.creativelocker.base.Application.setRandomEnabled(false);
        // the current theme's wallpaper, stored as a theme's download stores them
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(7);
        wallpaper.setPreviewUrl(new File(app.getFilesDir(), "wallpaper.j").getAbsolutePath());
        ThemeRepository.saveWallpaper(wallpaper);
        // AppHost stores a theme with id 3 linked to wallpaper 7 under this package name, which
        // then becomes the current theme.
        AppHost.saveTheme(3, "com.telvitia.creativelocker.plugin.theme.blueocean", wallpaper);
        com.telvitia.creativelocker.base.Application.setCurrentTheme("com.telvitia.creativelocker.plugin.theme.blueocean");
        startService();
        screenOff();
        Wallpaper cached = SleepService.takeCachedWallpaper();
        assertEquals(7, cached.getId().intValue());
        assertEquals(wallpaper.getPreviewUrl(), cached.getPreviewUrl());
        // takeCachedWallpaper hands the wallpaper out and clears it, so a second call returns
        // null.
        assertNull(SleepService.takeCachedWallpaper());
    }

    /** Delivers a broadcast as the system does to the receivers the manifest declares for it. */
    private void deliver(Intent intent) {
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must match; none, or several, fails the test before
        // anything is sent.
        assertEquals(1, receivers.size());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootAndTheLockNowBroadcastStartTheServiceAndLock() throws Exception {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SleepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(RestoreDBService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Boot queues three starts in this order: SleepService, RestoreDBService, then the intent
        // with the lock-sleep action.
        assertEquals(LockConsts.INTENT_ACTION_LOCK_SLEEP, shadowOf(app).getNextStartedService().getAction());

        // Locking is switched off first so the check below proves the lock-now broadcast turned it
        // back on.
        SettingUtils.setLockEnable(false);
        deliver(new Intent("com.telvitia.idealocker.LOCK_NOW").putExtra("currentTheme", "com.telvitia.creativelocker.theme.sea"));
        assertTrue(SettingUtils.isLockEnable());
        assertEquals("com.telvitia.creativelocker.theme.sea", SettingUtils.getCurTheme());
        // Skips the start queued before the just-lock one.
        shadowOf(app).getNextStartedService();
        assertEquals(LockConsts.INTENT_ACTION_JUST_LOCK, shadowOf(app).getNextStartedService().getAction());
    }
}
