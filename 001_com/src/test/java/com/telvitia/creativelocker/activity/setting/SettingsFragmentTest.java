/*
 * Tests SettingsFragment inside a bare FragmentActivity. Its toggles write to SettingUtils and
 * show the stored state. Its rows start AboutActivity and HomeKeyActivity, and the update button
 * leads to an offer dialog. Changing the unlock security first asks for the secret in use. The
 * test reuses pick, type and draw from UnlockSecurityTest and waitFor from AboutContactTest.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.LockPatternView;
import com.telvitia.creativelocker.dialog.SetUnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.SetUnlockPatternDialog;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.SleepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The newer settings list. No screen of the app hosts it (see README), so the test puts it in a
 * plain FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    private static FragmentActivity host(SettingsFragment fragment) {
        // The commit is asynchronous. executePendingTransactions attaches the fragment right away
        // so its views exist, and idling the looper runs what it posted while starting.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        // Reads a row's label as a String so it can be compared with getString results.
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void togglesAreStoredAndReadBackAndTheRowsOpenTheirScreens() throws Exception {
        final FragmentActivity host = host(new SettingsFragment());
        ToggleButton lock = (ToggleButton) host.findViewById(R.id.tb_lock_enable);
        // The lock toggle starts checked. The stopped-service records left from startup are
        // dropped, so the next record read comes from the click.
        assertTrue(lock.isChecked());
        while (shadowOf(app).getNextStoppedService() != null) {
            // drop what the start did
        }
        lock.performClick();
        assertFalse(SettingUtils.isLockEnable());
        assertFalse(lock.isChecked());
        assertEquals(SleepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ToggleButton statusBar = (ToggleButton) host.findViewById(R.id.tb_status_bar);
        // This toggle is the inverse of full screen. It starts unchecked while full screen is on,
        // and checking it stores full screen as false.
        assertFalse(statusBar.isChecked());
        host.findViewById(R.id.rl_status_bar).performClick();
        assertTrue(statusBar.isChecked());
        assertFalse("the lock screen keeps the status bar", SettingUtils.isFullScreenEnable());

        host.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.rl_disable_home).performClick();
        assertEquals(HomeKeyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.btn_update).performClick();
        // The offer dialog appears only after background work, so the test polls until an
        // AlertDialog is the latest dialog.
        AboutContactTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is also the failure message, so a mismatch shows what was offered. The title
        // must end with the offered version.
        assertTrue(shadowOf(offer).getTitle().toString(), shadowOf(offer).getTitle().toString().endsWith("1.1"));
    }

    @Test
    public void changingTheSecurityAsksForThePresentSecretFirst() throws Exception {
        FragmentActivity host = host(new SettingsFragment());

        host.findViewById(R.id.rl_security_lock).performClick();
        // Entry 1 is the password. With no security set yet, the pick goes straight to setting
        // one.
        Dialog set = UnlockSecurityTest.pick(1);
        assertTrue(set instanceof SetUnlockPasswordDialog);
        Button next = (Button) set.findViewById(R.id.btn_next);
        // The code is typed twice, the second time as its confirmation, and each Next moves on one
        // step.
        UnlockSecurityTest.type(set, "2580");
        next.performClick();
        UnlockSecurityTest.type(set, "2580");
        next.performClick();
        // Password security is stored as "01", and the row's label follows it.
        assertEquals("01", SettingUtils.getSecurity());
        assertEquals(host.getString(R.string.security_password), text(host, R.id.tv_security));

        // to a pattern: the password in use is asked first; closing its dialog changes nothing
        host.findViewById(R.id.rl_security_lock).performClick();
        Dialog ask = UnlockSecurityTest.pick(2);
        assertTrue(ask instanceof UnlockPasswordDialog);
        // Cancelling the check leaves the stored security at "01".
        ask.cancel();
        assertEquals("01", SettingUtils.getSecurity());
        host.findViewById(R.id.rl_security_lock).performClick();
        ask = UnlockSecurityTest.pick(2);
        UnlockSecurityTest.type(ask, "1111");
        // A wrong code keeps the check open.
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_reset).performClick();
        UnlockSecurityTest.type(ask, "2580");
        // The right code, typed after btn_reset, closes the check, and the pattern setter becomes
        // the latest dialog.
        assertFalse(ask.isShowing());
        set = ShadowDialog.getLatestDialog();
        assertTrue(set instanceof SetUnlockPatternDialog);
        LockPatternView pad = (LockPatternView) set.findViewById(R.id.lockPattern);
        next = (Button) set.findViewById(R.id.btn_next);
        // With dots numbered row * 3 + column, 6, 4, 2, 5 is bottom-left, centre, top-right, then
        // middle-right. That is four dots, the shortest length accepted.
        UnlockSecurityTest.draw(pad, 6, 4, 2, 5);
        next.performClick();
        UnlockSecurityTest.draw(pad, 6, 4, 2, 5);
        next.performClick();
        assertEquals("02", SettingUtils.getSecurity());
        assertEquals(host.getString(R.string.security_pattern), text(host, R.id.tv_security));

        // to none: the pattern in use is asked first
        host.findViewById(R.id.rl_security_lock).performClick();
        ask = UnlockSecurityTest.pick(0);
        assertTrue(ask instanceof UnlockPatternDialog);
        // Going to none asks for the pattern. Drawing it correctly is enough to store "00", with
        // no Next to press.
        UnlockSecurityTest.draw((LockPatternView) ask.findViewById(R.id.lockPattern), 6, 4, 2, 5);
        assertEquals("00", SettingUtils.getSecurity());
        assertEquals(host.getString(R.string.security_none), text(host, R.id.tv_security));
    }
}
