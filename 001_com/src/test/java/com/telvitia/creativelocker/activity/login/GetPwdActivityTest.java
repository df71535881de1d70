/*
 * Walks the forgot-password screen through its three steps: ask for a code by mobile number, enter
 * the code with the new password twice, and see the result. Accounts registers users, reads the
 * code last sent to a number and logs in. A click's result shows up later, so clickAndWait polls
 * until the wanted step fragment is current or a new toast appears. Each test uses its own
 * registered or fresh number, then checks the step, the toast text and which passwords Accounts
 * now accepts.
 */
package com.telvitia.creativelocker.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.login.fragment.GetPwdStepOneFragment;
import com.telvitia.creativelocker.activity.login.fragment.GetPwdStepThreeFragment;
import com.telvitia.creativelocker.activity.login.fragment.GetPwdStepTwoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GetPwdActivityTest {

    private GetPwdActivity activity;

    @Before
    public void setUp() {
        AppHost.prepare();
        // the login screen's "forgot the password" link starts it without extras
        activity = Robolectric.buildActivity(GetPwdActivity.class).setup().get();
    }

    private Fragment step() {
        // Idles the main looper first so fragment changes committed so far are applied before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the button, then waits until the step shows or a new toast does. */
    private void clickAndWait(int button, final Class<?> step) throws Exception {
        // The toast count is taken before the click, so only a toast shown after it ends the wait.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait: the wanted step, or an error toast.
                return step.isInstance(step()) || ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    private void askCodeFor(String mobile) throws Exception {
        type(R.id.et_mobile, mobile);
        // Success shows step two.
        clickAndWait(R.id.btn_next, GetPwdStepTwoFragment.class);
    }

    private void reset(String code, String pwd, String pwd2) throws Exception {
        type(R.id.et_code, code);
        type(R.id.et_pwd, pwd);
        type(R.id.et_pwd2, pwd2);
        // Success shows step three.
        clickAndWait(R.id.btn_reset, GetPwdStepThreeFragment.class);
    }

    @Test
    public void resetThePasswordWithTheSmsCode() throws Exception {
        String mobile = Accounts.register("old-pass", "Lin");
        askCodeFor(mobile);
        assertTrue(step() instanceof GetPwdStepTwoFragment);
        // Once a code has been sent, the activity reports a countdown running.
        assertTrue(activity.isCountingDown());

        reset(Accounts.lastCode(mobile), "new-pass", "new-pass");

        assertTrue(step() instanceof GetPwdStepThreeFragment);
        assertEquals(activity.getString(R.string.tip_reset_pwd_success, mobile),
                ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        // The new password logs in, and the account keeps the nickname it was registered with.
        assertEquals("Lin", Accounts.login(mobile, "new-pass").getString("nick_name"));
        // Logging in with the old password now returns code 1.
        assertEquals(1, Accounts.post("auth/login", "login_name", mobile, "password", "old-pass").getInt("code"));

        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndThePasswordStays() throws Exception {
        String mobile = Accounts.register("old-pass", "Lin");
        askCodeFor(mobile);
        // Picks a six-digit code that always differs from the real one.
        String wrong = Accounts.lastCode(mobile).equals("000000") ? "111111" : "000000";

        reset(wrong, "new-pass", "new-pass");

        // The refusal arrives as a toast and the screen stays on step two.
        assertEquals("The check code is wrong or was not sent to " + mobile, ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof GetPwdStepTwoFragment);
        assertEquals("Lin", Accounts.login(mobile, "old-pass").getString("nick_name"));
    }

    @Test
    public void anUnknownOrEmptyMobileGetsNoCode() throws Exception {
        // With nothing typed, the toast appears right after the click, so there is no wait.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.tip_input_mobile), ShadowToast.getTextOfLatestToast());

        // A fresh number with no account behind it.
        String mobile = Accounts.newMobile();
        askCodeFor(mobile);
        assertEquals("No account for " + mobile, ShadowToast.getTextOfLatestToast());
        // An unknown number keeps the screen on step one.
        assertTrue(step() instanceof GetPwdStepOneFragment);
    }
}
