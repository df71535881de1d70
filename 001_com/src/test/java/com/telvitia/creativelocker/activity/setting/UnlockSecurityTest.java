/*
 * Drives the security choice on the settings screen and then checks the stored secret against the
 * lock screen's unlock dialogs. pick, type and draw act on the app's dialogs as a user would, and
 * SettingsFragmentTest reuses them. Panel counts the callbacks an unlock dialog sends to its
 * listener, so a test can tell whether a code or pattern was accepted without a lock screen.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.LockPatternView;
import com.telvitia.creativelocker.dialog.OnPanelStateListener;
import com.telvitia.creativelocker.dialog.SetUnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.SetUnlockPatternDialog;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Unlock security chosen on the settings screen (none, password, pattern), stored, and compared
 * by the lock screen's unlock dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockSecurityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    private static void idle() {
        // Runs every task due on the main looper, so posted dialog changes take effect before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the security row and picks one entry of pref_security_name. */
    private static Dialog chooseSecurity(SettingActivity settings, int which) {
        settings.findViewById(R.id.rl_security_lock).performClick();
        return pick(which);
    }

    /** Picks a row of the list of the app's dialog that is showing; the dialog that shows then. */
    static Dialog pick(int which) {
        PinterestDialog choice = (PinterestDialog) ShadowDialog.getLatestDialog();
        // The choice dialog holds its ListView as the first child of content_container, so the
        // list is found by position, not by id.
        ListView list = (ListView) ((ViewGroup) choice.findViewById(R.id.content_container)).getChildAt(0);
        // No row view is passed. Position and id both equal which.
        list.performItemClick(null, which, which);
        idle();
        // Returns the latest dialog: the one the pick opened, or the choice dialog itself if the
        // pick opened none.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, String digits) {
        // keys[i] is the button for digit i, so c - '0' maps each character to its key. Any
        // non-digit character falls outside 0 to 9 and throws.
        int[] keys = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
                R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9};
        for (char c : digits.toCharArray()) {
            dialog.findViewById(keys[c - '0']).performClick();
        }
    }

    /** Draws dots (row * 3 + column) on the pad with one stroke of the finger. */
    static void draw(LockPatternView pad, int... dots) {
        // A pad that was never laid out has width 0, and every dot would land at 0,0. It is laid
        // out at 300 by 300 first.
        if (pad.getWidth() == 0) {
            pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pad.layout(0, 0, 300, 300);
        }
        // The test places the grid in a centred square on the smaller side, so the dots stay
        // evenly spaced on a pad that is not square.
        float side = Math.min(pad.getWidth(), pad.getHeight());
        float left = (pad.getWidth() - side) / 2f;
        float top = (pad.getHeight() - side) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // On a 300 by 300 pad, side is 300 and dot 5 is column 2, row 1. So x = (2 + 0.5) *
            // 100 = 250 and y = (1 + 0.5) * 100 = 150.
            float x = left + (dots[i] % 3 + 0.5f) * side / 3f;
            float y = top + (dots[i] / 3 + 0.5f) * side / 3f;
            // DOWN on the first dot, then MOVE through the rest, so the pad sees one continuous
            // drag.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share down time t, and each event time steps 10 ms later.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == dots.length - 1) {
                // UP at the last dot, 5 ms after its move, ends the stroke so the pad can judge
                // the pattern.
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    /** What the lock screen hears from its unlock dialog (LockActivity is an OnPanelStateListener). */
    static class Panel implements OnPanelStateListener {
        /**
         * Counts rather than flags, so a test can require exactly one open.
         */
        int opened;
        int closed;

        @Override
        public void onPanelOpen() {
            opened++;
        }

        @Override
        public void onPanelClose() {
            closed++;
        }
    }

    @Test
    public void aPasswordSetInTwoStepsUnlocksTheLockScreen() throws Exception {
        SettingActivity settings = SettingActivityTest.openFromHome();
        Dialog set = chooseSecurity(settings, 1);
        assertTrue(set instanceof SetUnlockPasswordDialog);
        Button next = (Button) set.findViewById(R.id.btn_next);

        // Next stays disabled until four digits are in: three leave it off, and the fourth turns
        // it on.
        type(set, "258");
        assertFalse(next.isEnabled());
        type(set, "0");
        assertTrue(next.isEnabled());
        next.performClick();
        // 2581 differs from 2580 in its last digit, so Next stays off. Deleting one digit and
        // typing 0 makes it 2580.
        type(set, "2581");
        assertFalse("the confirmation must match", next.isEnabled());
        set.findViewById(R.id.btn_delete).performClick();
        type(set, "0");
        assertTrue(next.isEnabled());
        next.performClick();

        // "01" marks password security, and the password is stored as entered.
        assertEquals("01", SettingUtils.getSecurity());
        assertEquals("2580", SettingUtils.getPassword());
        assertEquals(settings.getString(R.string.security_password),
                ((TextView) settings.findViewById(R.id.tv_security)).getText().toString());

        // the lock screen's password dialog, opened as LockActivity.unlock() opens it for "01"
        Panel panel = new Panel();
        // The Panel is the listener here, and the dialog is shown on the settings activity.
        UnlockPasswordDialog ask = new UnlockPasswordDialog(settings);
        ask.setCallback(panel);
        ask.show();
        type(ask, "1234");
        // A wrong code sends no open callback.
        assertEquals(0, panel.opened);
        ask.findViewById(R.id.btn_reset).performClick();
        type(ask, "2580");
        // The right code sends onPanelOpen once.
        assertEquals(1, panel.opened);
    }

    @Test
    public void aPatternDrawnTwiceUnlocksTheLockScreenAndAShortOneIsRefused() throws Exception {
        SettingActivity settings = SettingActivityTest.openFromHome();
        Dialog set = chooseSecurity(settings, 2);
        assertTrue(set instanceof SetUnlockPatternDialog);
        LockPatternView pad = (LockPatternView) set.findViewById(R.id.lockPattern);
        Button next = (Button) set.findViewById(R.id.btn_next);
        TextView title = (TextView) set.findViewById(R.id.tv_title);

        // Three dots are refused with the less-than-four message, and Next stays off.
        draw(pad, 0, 1, 2);
        assertFalse(next.isEnabled());
        assertEquals(settings.getString(R.string.set_pattern_less_than_4), title.getText().toString());

        // an L: top row, then down the right-hand column
        draw(pad, 0, 1, 2, 5, 8);
        assertTrue(next.isEnabled());
        next.performClick();
        // The first four dots of the L are not the same pattern, so Next stays off.
        draw(pad, 0, 1, 2, 5);
        assertFalse("the confirmation must match", next.isEnabled());
        draw(pad, 0, 1, 2, 5, 8);
        assertTrue(next.isEnabled());
        next.performClick();

        assertEquals("02", SettingUtils.getSecurity());
        assertEquals(settings.getString(R.string.security_pattern),
                ((TextView) settings.findViewById(R.id.tv_security)).getText().toString());

        // the lock screen's pattern dialog, opened as LockActivity.unlock() opens it for "02"
        Panel panel = new Panel();
        UnlockPatternDialog ask = new UnlockPatternDialog(settings);
        ask.setCallback(panel);
        ask.show();
        idle();
        LockPatternView lockPad = (LockPatternView) ask.findViewById(R.id.lockPattern);
        draw(lockPad, 8, 5, 2, 1, 0);
        assertEquals("the same dots the other way round are another pattern", 0, panel.opened);
        assertTrue(ask.isShowing());
        draw(lockPad, 0, 1, 2, 5, 8);
        // A match both calls back once and dismisses the dialog.
        assertEquals(1, panel.opened);
        assertFalse(ask.isShowing());
    }

    @Test
    public void choosingNoneDropsTheSecurityAndChoosingTheCurrentOneAsksNothing() throws Exception {
        // Both values are set before the screen opens, so the password label shows from the start.
        SettingUtils.setSecurity("01");
        SettingUtils.setPassword("2580");
        SettingActivity settings = SettingActivityTest.openFromHome();
        String[] names = settings.getResources().getStringArray(R.array.pref_security_name);
        TextView shown = (TextView) settings.findViewById(R.id.tv_security);
        assertEquals(names[1], shown.getText().toString());

        // Picking the security already in use opens no new dialog: pick returns the choice dialog
        // itself, and the password is kept.
        Dialog choice = chooseSecurity(settings, 1);
        assertTrue("the password in use is not set again", choice instanceof PinterestDialog);
        assertEquals("2580", SettingUtils.getPassword());

        // From password security, picking none stores "00" at once; this screen asks for no
        // password first.
        chooseSecurity(settings, 0);
        assertEquals("00", SettingUtils.getSecurity());
        assertEquals(names[0], shown.getText().toString());
    }
}
