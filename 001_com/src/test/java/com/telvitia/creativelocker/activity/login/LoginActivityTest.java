/*
 * Drives the login screen under Robolectric against the account server that the Accounts helper
 * reaches. Each test builds a fresh LoginActivity from DialogFactory's login intent, types into
 * the account and password fields, clicks, and for server-bound logins polls until the activity
 * finishes or a toast appears. Results are read from three places: the activity's state and latest
 * toast, the token held by Application, and the user ThemeRepository stored. Accounts registers a
 * fresh mobile per test so no test depends on another's account, and its post call checks the
 * stored token against the server itself.
 */
package com.telvitia.creativelocker.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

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
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the activity is created against whatever AppHost
        // has set up for this test.
        AppHost.prepare();
        Intent intent = DialogFactory.getLoginIntent(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById in every test.
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Returns as soon as the click is handled; a server answer arrives later, so server-bound
     * callers follow this with waitForAnswer, while the empty-field checks rely on the validation
     * toast being shown during the click.
     */
    private void logIn(String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private void waitForAnswer() throws Exception {
        // Waits for either outcome, finishing on success or a toast on refusal, so the same wait
        // serves the success and the wrong-password test.
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing() || ShadowToast.shownToastCount() > 0;
            }
        });
    }

    @Test
    public void logInStoresTheUserAndTokenAndCloses() throws Exception {
        // The returned mobile is the login name the server registered with this password and
        // nickname.
        String mobile = Accounts.register("secret1", "Lin");

        logIn(mobile, "secret1");
        waitForAnswer();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.tip_login_success), ShadowToast.getTextOfLatestToast());
        // A token and a stored user both exist only after the server accepted the login.
        assertNotNull(Application.getToken());
        User user = ThemeRepository.loadCurrentUser();
        assertEquals("Lin", user.getNickName());
        assertEquals(mobile, user.getLoginName());
        // the stored token is a session the server knows: it takes a profile change
        assertEquals(0, Accounts.post("uc/update_profile?_t=" + Application.getToken() + "&_m=" + user.getId(),
                "memberProfile.nick_name", "Lin").getInt("code"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String mobile = Accounts.register("secret1", "Lin");

        logIn(mobile, "secret2");
        waitForAnswer();

        assertFalse(activity.isFinishing());
        // The toast carries the server's own message, not a string resource, so the refusal text
        // comes straight from the reply.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(Application.getToken());
    }

    @Test
    public void emptyFieldsAreAskedForAndNothingIsSent() throws Exception {
        // No wait follows: an empty account must be refused in the click itself, before anything
        // is sent.
        logIn("", "secret1");
        assertEquals(activity.getString(R.string.tip_input_account), ShadowToast.getTextOfLatestToast());

        // A fresh unregistered mobile fills the account, so only the empty password can cause the
        // refusal.
        logIn(Accounts.newMobile(), "");
        assertEquals(activity.getString(R.string.tip_input_pwd), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.et_pwd).hasFocus());
        // Exactly two toasts, one per click, shows that no server answer arrived later to add a
        // third.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thirdPartyLogInSignsInWithThePlatformAndLogsInOnTheServer() throws Exception {
        // The third-party button opens a dialog whose list offers four platforms with Sina Weibo
        // first.
        activity.findViewById(R.id.btn_third_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView platforms = findList(dialog);
        assertEquals(4, platforms.getAdapter().getCount());
        assertEquals("Sina Weibo", platforms.getAdapter().getItem(0));

        // Picking row 0 chooses Sina Weibo; the wait below looks only for finishing, and if that
        // never happens the assertions that follow fail.
        shadowOf(platforms).performItemClick(0);
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // OauthHelper must record a Sina authorization, showing the platform sign-in ran before
        // the server login.
        assertTrue(OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA));
        User user = ThemeRepository.loadCurrentUser();
        assertEquals("weibo_walker", user.getNickName());
        assertEquals("M", user.getGender());
        assertNotNull(Application.getToken());
    }

    /**
     * Takes the list as the first child of the dialog's content_container; any other first child
     * makes the cast throw.
     */
    static ListView findList(Dialog dialog) {
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(R.id.content_container);
        return (ListView) content.getChildAt(0);
    }

    @Test
    public void theLinksOpenRegisterAndPasswordReset() {
        activity.findViewById(R.id.tv_register).performClick();
        // getNextStartedActivity removes each intent as it reads it, so each click's intent is
        // checked right after that click.
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals(GetPwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
