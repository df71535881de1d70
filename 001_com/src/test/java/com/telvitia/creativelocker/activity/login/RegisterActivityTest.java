/*
 * Walks the three-step registration screen: step one sends the mobile and asks for an SMS code,
 * step two takes the code, nickname, password twice and gender, and step three shows the server's
 * result. The helpers read the current step as the fragment in content_frame after idling the main
 * looper, and waitForStep polls that until the wanted step class shows. Accounts supplies fresh or
 * already-registered mobiles, reads the code the server sent for a mobile, and logs in or posts
 * directly to confirm what the server now holds. Each test builds its own activity from
 * DialogFactory's register intent after AppHost.prepare.
 */
package com.telvitia.creativelocker.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.fragment.RegisterStepOneFragment;
import com.telvitia.creativelocker.activity.login.fragment.RegisterStepThreeFragment;
import com.telvitia.creativelocker.activity.login.fragment.RegisterStepTwoFragment;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        AppHost.prepare();
        Intent intent = DialogFactory.getRegisterIntent(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private Fragment step() {
        // Idling first lets pending fragment transactions and posted callbacks run, otherwise the
        // previous step could still be reported as current.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Views are looked up through the activity, so only fields of the step currently shown can be
     * found; typing into another step's field fails on a null view.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Polls step() until the fragment is an instance of the given class.
     */
    private void waitForStep(final Class<?> step) throws Exception {
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return step.isInstance(step());
            }
        });
        // Asserts again with the current fragment as the message, so a timed-out wait reports
        // which step was actually showing.
        assertTrue(String.valueOf(step()), step.isInstance(step()));
    }

    /** Step one with the mobile; on to step two once the code is sent. */
    private void sendCodeTo(String mobile) throws Exception {
        // Only valid from a fresh activity, which always opens on step one.
        assertTrue(step() instanceof RegisterStepOneFragment);
        type(R.id.et_mobile, mobile);
        click(R.id.btn_next);
        waitForStep(RegisterStepTwoFragment.class);
    }

    private void fillStepTwo(String code, String nick, String pwd, String pwd2) {
        type(R.id.et_code, code);
        type(R.id.et_nick_name, nick);
        type(R.id.et_pwd, pwd);
        type(R.id.et_pwd2, pwd2);
    }

    @Test
    public void registerWithTheSmsCodeThenLogsIn() throws Exception {
        // An unregistered mobile, so the server agrees to send a code.
        String mobile = Accounts.newMobile();
        sendCodeTo(mobile);
        String code = Accounts.lastCode(mobile);
        assertNotNull(code);
        // the code is on its way: asking again has to wait for the countdown
        assertTrue(activity.isCountingDown());
        // While the countdown runs, asking again only toasts tip_get_code_later.
        click(R.id.btn_get_code);
        assertEquals(activity.getString(R.string.tip_get_code_later), ShadowToast.getTextOfLatestToast());

        fillStepTwo(code, "Fang", "pass1234", "pass1234");
        // The male button is what makes the stored gender "M", checked below.
        click(R.id.btn_male);
        click(R.id.btn_register);
        waitForStep(RegisterStepThreeFragment.class);
        final TextView result = (TextView) activity.findViewById(R.id.tv_result);
        // Step three appears before the server answers, so the test waits for the token that a
        // successful register-and-login leaves.
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Application.getToken() != null;
            }
        });

        // The success text is tip_register_success formatted with the nickname, here "Fang".
        assertEquals(activity.getString(R.string.tip_register_success, "Fang"), result.getText().toString());
        User user = ThemeRepository.loadCurrentUser();
        assertEquals(mobile, user.getLoginName());
        assertEquals("M", user.getGender());
        // the server holds the account under the password typed
        assertEquals("Fang", Accounts.login(mobile, "pass1234").getString("nick_name"));

        click(R.id.btn_done);
        assertTrue(activity.isFinishing());
        // The last broadcast the application sent, taken after done was clicked.
        Intent closeLogin = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.telvitia.crativelocker.intent.action.close_login", closeLogin.getAction());
    }

    @Test
    public void aWrongCodeRegistersNothingAndLeadsBackToStepTwo() throws Exception {
        String mobile = Accounts.newMobile();
        sendCodeTo(mobile);
        // Picks a code that cannot match the real one: if the sent code is "000000" it uses
        // "111111", otherwise "000000".
        String wrong = Accounts.lastCode(mobile).equals("000000") ? "111111" : "000000";
        fillStepTwo(wrong, "Fang", "pass1234", "pass1234");
        click(R.id.btn_register);
        waitForStep(RegisterStepThreeFragment.class);
        final Button done = (Button) activity.findViewById(R.id.btn_done);
        // The done button is waited on as the sign that the server's refusal has arrived.
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done.isEnabled();
            }
        });

        // The result shows the server's message word for word, and done now reads
        // register_back_to_edit instead of finishing.
        assertEquals("No account for " + mobile, ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(activity.getString(R.string.register_back_to_edit), done.getText().toString());
        assertNull(Application.getToken());
        // A direct login with the typed password is refused with code 1, so no account was
        // created.
        JSONObject refused = Accounts.post("auth/login", "login_name", mobile, "password", "pass1234");
        assertEquals(1, refused.getInt("code"));

        click(R.id.btn_done);
        waitForStep(RegisterStepTwoFragment.class);
        // Going back keeps step two's typed fields, so the nickname is still "Fang".
        assertEquals("Fang", ((EditText) activity.findViewById(R.id.et_nick_name)).getText().toString());
    }

    @Test
    public void stepTwoChecksItsFieldsBeforeSending() throws Exception {
        sendCodeTo(Accounts.newMobile());

        // The checks run in order code, nickname, matching passwords; each refusal toasts and
        // keeps step two without sending.
        fillStepTwo("", "Fang", "pass1234", "pass1234");
        click(R.id.btn_register);
        assertEquals(activity.getString(R.string.tip_input_code), ShadowToast.getTextOfLatestToast());

        fillStepTwo("123456", "", "pass1234", "pass1234");
        click(R.id.btn_register);
        assertEquals(activity.getString(R.string.tip_input_nick_name), ShadowToast.getTextOfLatestToast());

        fillStepTwo("123456", "Fang", "pass1234", "pass9999");
        click(R.id.btn_register);
        assertEquals(activity.getString(R.string.tip_input_pwd_not_equal_pwd2), ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof RegisterStepTwoFragment);
    }

    @Test
    public void aRegisteredMobileGetsNoCode() throws Exception {
        // Already registered, so the server refuses to send a code and the screen never leaves
        // step one.
        String mobile = Accounts.register("secret1", "Lin");
        type(R.id.et_mobile, mobile);
        click(R.id.btn_next);
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // The toast is the server's message naming the mobile.
        assertEquals("The mobile " + mobile + " is registered already", ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof RegisterStepOneFragment);
    }
}
