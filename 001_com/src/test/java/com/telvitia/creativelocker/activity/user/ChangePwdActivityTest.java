/*
 * Tests ChangePwdActivity against the account server. Each test registers a user, logs in, and
 * opens the screen with DialogFactory's password intent. submit then fills the three fields,
 * clicks, and waits until that click yields either a new toast or a new dialog owned by this
 * activity. Outcomes are checked both on screen and by logging in to the server directly through
 * Accounts.
 */
package com.telvitia.creativelocker.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.LoginActivity;
import com.telvitia.creativelocker.base.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private ChangePwdActivity activity;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // register returns the mobile used as the login name. "Lin" is the nickname later read
        // back to prove which password works.
        mobile = Accounts.register("secret1", "Lin");
        Accounts.logInApp(mobile, "secret1");
        activity = Robolectric.buildActivity(ChangePwdActivity.class,
                DialogFactory.getPasswordIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private void submit(String old, String pwd, String repeat) throws Exception {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_new_pwd_repeat)).setText(repeat);
        // The toast count and last dialog are recorded before the click, so only outcomes of this
        // click end the wait. That also lets several submits run in one test.
        final int toasts = ShadowToast.shownToastCount();
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_submit).performClick();
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // A toast ends the wait for errors; a fresh, showing dialog owned by this activity
                // ends it for success. The identity check against before stops an older dialog
                // from counting.
                return ShadowToast.shownToastCount() > toasts
                        || (latest != before && latest != null && latest.isShowing() && latest.getOwnerActivity() == activity);
            }
        });
    }

    @Test
    public void changeThePasswordThenLogInAgain() throws Exception {
        submit("secret1", "secret2", "secret2");

        Dialog relogin = ShadowDialog.getLatestDialog();
        assertTrue(relogin.isShowing());
        // Confirming the dialog must clear the stored token, finish the screen and start
        // LoginActivity.
        relogin.findViewById(R.id.positive_bt).performClick();

        assertNull(Application.getToken());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Lin", Accounts.login(mobile, "secret2").getString("nick_name"));
        // The new password now logs in, while the old one gets code 1 back from auth/login.
        assertEquals(1, Accounts.post("auth/login", "login_name", mobile, "password", "secret1").getInt("code"));
    }

    @Test
    public void theServerChecksTheOldPassword() throws Exception {
        submit("wrong", "secret2", "secret2");
        // The toast shows the server's own message for a wrong old password.
        assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("Lin", Accounts.login(mobile, "secret1").getString("nick_name"));
    }

    @Test
    public void emptyOrUnequalNewPasswordsAreRefusedBeforeSending() throws Exception {
        // Three refusals run in sequence, in the order the checks are made: empty old password,
        // empty new password, then a mismatch.
        submit("", "secret2", "secret2");
        assertEquals(activity.getString(R.string.tip_old_pwd_is_empty), ShadowToast.getTextOfLatestToast());
        submit("secret1", "", "");
        assertEquals(activity.getString(R.string.tip_new_pwd_is_empty), ShadowToast.getTextOfLatestToast());
        submit("secret1", "secret2", "secret3");
        assertEquals(activity.getString(R.string.tip_new_pwd_not_equal), ShadowToast.getTextOfLatestToast());
        // After all three refusals the server still accepts the original password.
        assertEquals("Lin", Accounts.login(mobile, "secret1").getString("nick_name"));
    }
}
