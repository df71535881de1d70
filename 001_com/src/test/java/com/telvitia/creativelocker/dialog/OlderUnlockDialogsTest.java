/*
 * Shows each unlock dialog on a bare Activity and feeds it input: synthetic touch strokes on its
 * patternView for patterns, and clicks on digit and delete buttons for the keypad. The set dialogs
 * store what was confirmed through LockPreferences or SettingUtils and tell their listener. The
 * unlock dialog compares the stroke with the pattern stored beforehand. Each test reads the
 * outcome from listener flags, isShowing, the Next button's enabled state and the stored settings.
 */
package com.telvitia.creativelocker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
 * unlock dialog lets through only the kept pattern. The patterns are drawn on the dialog's GesturePwdView.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderUnlockDialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // A fresh Activity per test hosts the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Draws the nodes (row * 3 + column) on the dialog's pattern pad with one stroke of the finger,
     * once the pad takes touches: after a whole pattern it takes none till its clear timer has run.
     */
    private static void draw(Dialog dialog, int... nodes) throws InterruptedException {
        View pad = dialog.findViewById(R.id.patternView);
        // Lets the dialog finish layout, so the pad has a width and height before it is drawn and
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        // the pad places its nodes when first drawn
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        // The pad is taken as a 3x3 grid of square cells width/3 wide; node n sits at the centre
        // of column n % 3, row n / 3, e.g. on a 300 px pad node 5 is at (250, 150).
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = cell * (nodes[i] % 3 + 0.5f);
            float y = cell * (nodes[i] / 3 + 0.5f);
            // The first node presses down and each later node moves the finger there, so the nodes
            // form one stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Retries an event the pad refuses, sleeping 20 ms up to 100 times (about 2 s), which
            // covers its clear timer; event times step 10 ms per node from one down time so they
            // belong to one gesture.
            for (int wait = 0; !pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0)) && wait < 100; wait++) {
                Thread.sleep(20);
            }
            if (i == nodes.length - 1) {
                // The up comes 5 ms after the last move, at the same point, and ends the stroke.
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void patternIsKeptOnlyWhenConfirmed() throws Exception {
        // Starts from security "00" so the change to "02" below comes from this dialog.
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
        // Next stays disabled until a pattern has been drawn.
        assertFalse(next.isEnabled());

        // A four-node stroke enables Next; clicking it takes this pattern as the one to confirm.
        draw(dialog, 0, 1, 2, 5);
        assertTrue(next.isEnabled());
        next.performClick();

        // Neither a different four-node pattern nor the three-node prefix 0,1,2 enables Next in
        // the confirm step, and nothing is stored yet.
        draw(dialog, 0, 1, 2, 4);
        assertFalse(next.isEnabled());
        draw(dialog, 0, 1, 2);
        assertFalse(next.isEnabled());
        assertNull(LockPreferences.loadPattern());

        draw(dialog, 0, 1, 2, 5);
        assertTrue(next.isEnabled());
        next.performClick();
        // Runs the work the dialog posted before the listener flag and stored pattern are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(set[0]);
        assertFalse(dialog.isShowing());
        // The pattern is stored as node indices joined by commas, in drawing order.
        assertEquals("0,1,2,5", LockPreferences.loadPattern());
        assertEquals("02", SettingUtils.getSecurity());
    }

    @Test
    public void unlockTakesOnlyTheKeptPattern() throws Exception {
        // The stored pattern begins at the centre node 4, and the first attempt has the same nodes
        // in another order, so only the order differs.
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

        draw(dialog, 0, 1, 2, 4);
        assertEquals(0, unlocked[0]);
        assertTrue(dialog.isShowing());

        draw(dialog, 4, 0, 1, 2);
        assertEquals(1, unlocked[0]);
        assertFalse(dialog.isShowing());
    }

    private static void press(SetPasswordDialog dialog, String keys) {
        // Button ids indexed by digit, so digits[c - '0'] maps '0' to '9' onto their keys; '<'
        // presses delete.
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

        // Typing 12359 and then two deletes removes 9 and 5, and 4 follows, so the first password
        // is 1234.
        press(dialog, "12359<<4");
        next.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.setpassword_confirmpwd_content).getVisibility());
        // Next with an empty confirmation shows the confirm-fail title.
        next.performClick();
        assertEquals(activity.getString(R.string.lockerlockconfirmfail), dialog.titleText.getText().toString());
        // 1235 differs from 1234, so the different-password title shows and security stays "00".
        press(dialog, "1235");
        next.performClick();
        assertEquals(activity.getString(R.string.lockerlockdiffpasswordfail), dialog.titleText.getText().toString());
        assertFalse(set[0]);
        assertEquals("00", SettingUtils.getSecurity());

        // The confirmation field still holds 1235, so deleting the 5 and typing 4 makes it 1234.
        press(dialog, "<4");
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set[0]);
        assertFalse(dialog.isShowing());
        // A keypad password sets security to "01", where a pattern set "02".
        assertEquals("01", SettingUtils.getSecurity());
        assertEquals("1234", SettingUtils.getPassword());
        // closing put the dialog back to its first step with nothing typed
        assertEquals("", dialog.firstPasswordInput.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.setpassword_confirmpwd_content).getVisibility());
    }
}
