package com.telvitia.creativelocker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.util.LockPreferences;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older unlock-setting dialogs: a new pattern (or keypad password) is kept only when drawn the same twice, and the
 * unlock dialog lets through only the kept pattern. The patterns come in as GesturePwdView hands
 * them to its listener (node indexes joined by commas).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderUnlockDialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void patternIsKeptOnlyWhenConfirmed() {
        SettingUtils.setSecurity("00");
        final boolean[] set = {false};
        SetUnlockPatternDialog2 dialog = new SetUnlockPatternDialog2(activity, (byte) 0);
        dialog.setListener(new OnPatternSetListener() {
            @Override
            public void onPatternSet() {
                set[0] = true;
            }
        });
        dialog.show();
        Button next = (Button) dialog.findViewById(R.id.nextButton);
        assertFalse(next.isEnabled());

        dialog.onPatternComplete("0,1,2,5");
        assertTrue(next.isEnabled());
        next.performClick();

        dialog.onPatternComplete("0,1,2,4");
        assertFalse(next.isEnabled());
        dialog.onPatternTooShort();
        assertFalse(next.isEnabled());
        assertNull(LockPreferences.loadPattern());

        dialog.onPatternComplete("0,1,2,5");
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(set[0]);
        assertFalse(dialog.isShowing());
        assertEquals("0,1,2,5", LockPreferences.loadPattern());
        assertEquals("02", SettingUtils.getSecurity());
    }

    @Test
    public void unlockTakesOnlyTheKeptPattern() {
        LockPreferences.savePattern("4,0,1,2");
        final int[] unlocked = {0};
        UnlockPatternDialog2 dialog = new UnlockPatternDialog2(activity, (byte) 0);
        // its messages are shown through the owner activity, as for a dialog the activity manages
        dialog.setOwnerActivity(activity);
        dialog.setListener(new OnUnlockPatternListener() {
            @Override
            public void onUnlocked() {
                unlocked[0]++;
            }

            @Override
            public void onUnlockCancelled() {
                unlocked[0] = -1;
            }
        });
        dialog.show();

        dialog.onPatternComplete("0,1,2,4");
        assertEquals(0, unlocked[0]);
        assertTrue(dialog.isShowing());

        dialog.onPatternComplete("4,0,1,2");
        assertEquals(1, unlocked[0]);
        assertFalse(dialog.isShowing());
    }

    private static void press(SetPasswordDialog dialog, String keys) {
        int[] digits = {R.id.set_password_bt_0, R.id.set_password_bt_1, R.id.set_password_bt_2,
                R.id.set_password_bt_3, R.id.set_password_bt_4, R.id.set_password_bt_5, R.id.set_password_bt_6,
                R.id.set_password_bt_7, R.id.set_password_bt_8, R.id.set_password_bt_9};
        for (char c : keys.toCharArray()) {
            dialog.findViewById(c == '<' ? R.id.set_password_bt_del : digits[c - '0']).performClick();
        }
    }

    @Test
    public void keypadPasswordIsKeptOnlyWhenTypedTheSameTwice() {
        SettingUtils.setSecurity("00");
        final boolean[] set = {false};
        SetPasswordDialog dialog = new SetPasswordDialog(activity, (byte) 0);
        dialog.setOnPasswordSetListener(new OnPasswordSetListener() {
            @Override
            public void onPasswordSet() {
                set[0] = true;
            }
        });
        dialog.show();
        View next = dialog.findViewById(R.id.set_password_bt_next);

        press(dialog, "12359<<4");
        next.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.setpassword_confirmpwd_content).getVisibility());
        next.performClick();
        assertEquals(activity.getString(R.string.lockerlockconfirmfail), dialog.titleText.getText().toString());
        press(dialog, "1235");
        next.performClick();
        assertEquals(activity.getString(R.string.lockerlockdiffpasswordfail), dialog.titleText.getText().toString());
        assertFalse(set[0]);
        assertEquals("00", SettingUtils.getSecurity());

        press(dialog, "<4");
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set[0]);
        assertFalse(dialog.isShowing());
        assertEquals("01", SettingUtils.getSecurity());
        assertEquals("1234", SettingUtils.getPassword());
        // closing put the dialog back to its first step with nothing typed
        assertEquals("", dialog.firstPasswordInput.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.setpassword_confirmpwd_content).getVisibility());
    }
}
