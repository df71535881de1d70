/*
 * Checks the About and Contact screens under Robolectric. About shows the package's versionName,
 * copies the QQ group to the clipboard, and on the Weibo button first signs in with Sina and then
 * posts a follow; Contact loads the contact info from the API server and turns each row into a
 * dial, mail or clipboard copy. Expected values are read from the package manager and from the
 * server directly, so the test follows their data rather than fixed strings. The static waitFor
 * here is also used by AppUpdateTest.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.SettingsNavigator;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * About (version, follow on Weibo, the QQ group) and Contact us (the server's contact info; each
 * row dials, mails or copies).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutContactTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Captured before AppHost.prepare and used for the clipboard, package info and intents.
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    /**
     * Polls at most 100 times, idling the main looper and sleeping 50 ms between checks, so it
     * waits about five seconds; it returns without failing when the condition never holds, so
     * callers assert after it.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs callbacks posted after the final check, so UI updates tied to the
        // answer are applied before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; String.valueOf turns a null text
        // into "null", and an empty clipboard makes getPrimaryClip() return null and this line
        // throw.
        return String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
    }

    /** What the stand-in API server answers to a path, read the plain way. */
    private static JSONObject api(String path) throws Exception {
        // The path is appended to the creativelocker.api property, so for "sys/config/contactInfo"
        // to reach the logged "GET /api/sys/config/contactInfo" the property has to end in
        // "/api/".
        InputStream in = new URL(System.getProperty("creativelocker.api") + path).openStream();
        try {
            // The whole body is read and decoded as UTF-8 before parsing; the finally closes the
            // stream even when parsing fails.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    @Test
    public void aboutShowsTheVersionCopiesTheQqGroupAndFollowsOnWeiboAfterSigningIn() throws Exception {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                SettingsNavigator.getAboutIntent(app)).setup().get();
        // Taking versionName from the package manager keeps the expected "Version ..." text in
        // step with the build.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("Version " + version, ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        about.findViewById(R.id.btn_qq).performClick();
        assertEquals("100000001", clipboard());
        assertEquals(about.getString(R.string.tip_qq_group_no_copied), ShadowToast.getTextOfLatestToast());

        // Not yet authorized with Sina, so the later check proves the follow click signed in
        // first.
        assertTrue(!OauthHelper.isAuthenticated(about, SHARE_MEDIA.SINA));
        about.findViewById(R.id.btn_weibo).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return about.getString(R.string.tip_follow_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(about.getString(R.string.tip_follow_success), ShadowToast.getTextOfLatestToast());
        assertTrue("signed in with Weibo first", OauthHelper.isAuthenticated(about, SHARE_MEDIA.SINA));
        // The failure message prints everything posted, to show what was sent instead.
        assertTrue(UMSocialService.getPosted().toString(),
                UMSocialService.getPosted().contains(SHARE_MEDIA.SINA + ": follow 1000000001"));

        about.findViewById(R.id.btn_contact).performClick();
        assertEquals(ContactActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactUsShowsTheServersContactInfoAndEachRowDialsMailsOrCopies() throws Exception {
        // Requests are counted from here, so only those made while opening Contact are searched.
        int before = AppHost.requests().size();
        final ContactActivity contact = Robolectric.buildActivity(ContactActivity.class,
                new Intent(app, ContactActivity.class)).setup().get();
        final EmptyView state = (EmptyView) contact.findViewById(R.id.empty_view);
        // The empty view turns GONE once the contact info has loaded, which is the signal to read
        // the rows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return state.getVisibility() == View.GONE;
            }
        });
        assertTrue(AppHost.requests().subList(before, AppHost.requests().size())
                .contains("GET /api/sys/config/contactInfo"));
        // The expected values come from the same endpoint the screen called, read on a separate
        // request.
        JSONObject served = api("sys/config/contactInfo").getJSONObject("dto");
        assertEquals(served.getString("mobile"), ((TextView) contact.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals(served.getString("telephone"), ((TextView) contact.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals(served.getString("email"), ((TextView) contact.findViewById(R.id.tv_email)).getText().toString());
        assertEquals(served.getString("qq"), ((TextView) contact.findViewById(R.id.tv_qq)).getText().toString());

        // The mobile and tel rows start ACTION_DIAL with a tel: URI, email starts ACTION_SENDTO
        // with mailto:, and qq only copies and toasts.
        contact.findViewById(R.id.mobile).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + served.getString("mobile"), dial.getDataString());
        contact.findViewById(R.id.tel).performClick();
        assertEquals("tel:" + served.getString("telephone"), shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + served.getString("email"), mail.getDataString());
        contact.findViewById(R.id.qq).performClick();
        assertEquals(served.getString("qq"), clipboard());
        assertEquals(contact.getString(R.string.tip_qq_no_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRefusesAnUnknownSetting() throws Exception {
        // An unknown config key answers code 1 with a null dto.
        JSONObject reply = api("sys/config/noSuchSetting");
        assertEquals(1, reply.getInt("code"));
        assertTrue(reply.isNull("dto"));
    }
}
