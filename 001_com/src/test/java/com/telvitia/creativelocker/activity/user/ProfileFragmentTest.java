/*
 * Hosts ProfileFragment in a bare FragmentActivity and checks its edits of nick name, gender and
 * birthday against both the server and the stored user, the empty-name refusal, the handling of a
 * session the server has ended, and log out for logged-in and logged-out users. Tests that need a
 * user call logIn before open, so the fragment reads the logged-in account when its view is built.
 * Every edit goes through a dialog from ShadowDialog.getLatestDialog, and results appear
 * asynchronously, so the test polls the shown text with waitForText.
 */
package com.telvitia.creativelocker.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.login.LoginActivity;
import com.telvitia.creativelocker.activity.user.fragment.ProfileFragment;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import net.simonvt.datepicker.DatePicker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * No screen of the app hosts ProfileFragment, so a plain FragmentActivity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Created anew by open; findViewById on it reaches the fragment's views because the fragment
     * fills android.R.id.content.
     */
    private FragmentActivity host;
    /**
     * The mobile register returned; it is the login name and the text the fragment shows as the
     * user's name.
     */
    private String mobile;

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions makes the add happen now, so the fragment's view exists when
        // open returns and the next findViewById finds it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
    }

    private void logIn() throws Exception {
        mobile = Accounts.register("secret1", "Lin");
        Accounts.logInApp(mobile, "secret1");
    }

    /**
     * Reads a TextView's current text; a view missing from the layout gives a
     * NullPointerException.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Every dialog here puts its body as the first child of content_container.
     */
    private static ViewGroup content(Dialog dialog) {
        return (ViewGroup) dialog.findViewById(R.id.content_container);
    }

    @Test
    public void editNickNameGenderAndBirthday() throws Exception {
        logIn();
        open();
        // The registered account starts as female with no birthday, so the birthday text is empty.
        assertEquals(mobile, text(R.id.tv_name));
        assertEquals("Lin", text(R.id.tv_nick_name));
        assertEquals(host.getString(R.string.female), text(R.id.tv_gender));
        assertEquals("", text(R.id.tv_birthday));

        host.findViewById(R.id.rl_nick_name).performClick();
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        ((EditText) content(nickDialog).getChildAt(0)).setText("Lin Fang");
        // OK sends the new name; the label updates only once the server has answered.
        nickDialog.findViewById(R.id.positive_bt).performClick();
        waitForText(R.id.tv_nick_name, "Lin Fang");

        host.findViewById(R.id.rl_gender).performClick();
        ListView genders = (ListView) content(ShadowDialog.getLatestDialog()).getChildAt(0);
        // Item 0 is male, shown below and stored on the server as M.
        shadowOf(genders).performItemClick(0);
        waitForText(R.id.tv_gender, host.getString(R.string.male));

        host.findViewById(R.id.rl_birthday).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) content(dateDialog).getChildAt(0)).init(1990, 4, 12, null);
        dateDialog.findViewById(R.id.positive_bt).performClick();
        waitForText(R.id.tv_birthday, "1990/05/12");

        // what the server holds, and the stored user
        JSONObject member = Accounts.login(mobile, "secret1");
        // A fresh login returns the member as the server now holds it.
        assertEquals("Lin Fang", member.getString("nick_name"));
        assertEquals("M", member.getString("gender"));
        User user = ThemeRepository.loadCurrentUser();
        // The stored user must hold the same birthday value the server keeps.
        assertEquals(member.getLong("birthday"), user.getBirthday());
        assertEquals("M", user.getGender());
    }

    private void waitForText(final int id, final String expected) throws Exception {
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(id));
            }
        });
        // Repeats the check after polling so a timeout fails with the expected and actual text.
        assertEquals(expected, text(id));
    }

    @Test
    public void anEmptyNickNameIsNotSent() throws Exception {
        logIn();
        open();
        host.findViewById(R.id.rl_nick_name).performClick();
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        ((EditText) content(nickDialog).getChildAt(0)).setText("");
        nickDialog.findViewById(R.id.positive_bt).performClick();

        // The empty name is refused on the spot: a toast, the dialog left open, and the server's
        // name unchanged.
        assertEquals(host.getString(R.string.tip_nick_name_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(nickDialog.isShowing());
        assertEquals("Lin", Accounts.login(mobile, "secret1").getString("nick_name"));
    }

    @Test
    public void anEndedSessionDropsTheLogInAndSaysSo() throws Exception {
        logIn();
        open();
        // the password changed on another device: the server ends every session
        JSONObject dto = Accounts.login(mobile, "secret1");
        // The change-password call is authenticated by the token and member id from the login
        // above, passed in the query string.
        Accounts.post("uc/change_my_password?_t=" + dto.getString("token") + "&_m=" + dto.getInt("id"),
                "old_password", "secret1", "new_password_1", "secret2", "new_password_2", "secret2");

        // Any edit now meets the ended session; gender is used here.
        host.findViewById(R.id.rl_gender).performClick();
        shadowOf((ListView) content(ShadowDialog.getLatestDialog()).getChildAt(0)).performItemClick(0);
        // The fragment drops the token when the server refuses; the test polls for that.
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Application.getToken() == null;
            }
        });

        assertNull(Application.getToken());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        // The gender change was never applied, so the server still has F, read with the new
        // password.
        assertEquals("F", Accounts.login(mobile, "secret2").getString("gender"));
    }

    @Test
    public void logOutClearsTheSessionAndThePlatformSignIns() throws Exception {
        logIn();
        // Records a saved platform sign-in before the screen opens, so log out has one to clear.
        OauthHelper.save(Application.context(), SHARE_MEDIA.SINA, "1850000001", "token-1");
        open();

        host.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.setting_logout_dialog_message_for_login),
                ((TextView) content(dialog).getChildAt(0)).getText().toString());
        // Confirming log out clears token, member id and the platform sign-in, and finishes the
        // host.
        dialog.findViewById(R.id.positive_bt).performClick();

        assertNull(Application.getToken());
        assertNull(Application.getMemberId());
        assertFalse(OauthHelper.isAuthenticated(host, SHARE_MEDIA.SINA));
        assertTrue(host.isFinishing());
        assertEquals(host.getString(R.string.tip_logout_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notLoggedInTheLogOutButtonOffersToLogIn() {
        // Without logIn there is no token, so the same button shows the not-logged-in message.
        open();
        host.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.setting_logout_dialog_message_for_unlogin),
                ((TextView) content(dialog).getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.positive_bt).performClick();

        // Confirming here closes the dialog and starts LoginActivity instead of logging anything
        // out.
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
