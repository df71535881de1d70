/*
 * Drives ButterflyDialog against the live API named by the creativelocker.api property. Each test
 * logs a member in, catches butterflies through the API to get a Category2, and shows the dialog
 * on a bare Activity. It then acts on the dialog's buttons or on links in the page its WebView
 * loaded. Outcomes are checked in several places: on the server (like count, favourites, the mbit
 * balance), in toasts, in posts recorded by UMSocialService, and in service intents the dialog
 * starts. Every page read fetches the WebView's last loaded URL again, so it shows the server's
 * current state.
 */
package com.telvitia.creativelocker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Category2;
import com.telvitia.creativelocker.api.model.Music;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.service.EsOPTService;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ButterflyDialogTest {

    /**
     * Prefix of the custom-scheme links in the page; follow quotes it in its pattern so the '?'
     * and '.' match literally.
     */
    private static final String ACTION = "mixlocker://res/download?action=";

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Registers and logs in before every test, since call appends Application's token and
        // member id and needs that session to exist.
        Accounts.logInApp(Accounts.register("pass-1", "Bfly"), "pass-1");
    }

    /** GETs an API path with the app's session and returns the server's envelope. */
    private static JSONObject call(String path) throws Exception {
        // Chooses '&' when the path already has a query and '?' otherwise, so "uc/myFavors"
        // becomes "uc/myFavors?_t=…&_m=…" while "a?b=1" becomes "a?b=1&_t=…&_m=…".
        String url = System.getProperty("creativelocker.api") + path + (path.contains("?") ? "&" : "?")
                + "_t=" + Application.getToken() + "&_m=" + Application.getMemberId();
        // The body is decoded as UTF-8 and parsed as one JSON object; a body that is not JSON
        // makes the JSONObject constructor throw.
        return new JSONObject(new String(Accounts.get(url), StandardCharsets.UTF_8));
    }

    private static int coins() throws Exception {
        // The balance the share and download tests compare before and after: the integer mbit
        // field of the envelope's dto.
        return call("uc/myAssetInfo").getJSONObject("dto").getInt("mbit");
    }

    /**
     * The dialog the lock screen opens on a tap of the member's last caught butterfly (the
     * catches-th shake), over the screen, with the lock screen's share service.
     */
    private static ButterflyDialog open(int catches) throws Exception {
        // Callers pass at least 1, so dto holds the last catch before Category2.fromJson reads it.
        JSONObject dto = null;
        for (int i = 0; i < catches; i++) {
            // Each call catches one more butterfly and only the last dto is kept, so open(2) shows
            // the member's second catch.
            dto = call("res/butterfly/catchBfly").getJSONObject("dto");
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The share service handed to the dialog; the share test later reads the posts it
        // recorded.
        UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        ButterflyDialog dialog = new ButterflyDialog(screen, Category2.fromJson(dto), share);
        dialog.setOwnerActivity(screen);
        dialog.show();
        // Runs the main-looper work posted while showing, such as loading the page, before callers
        // inspect the web view.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static WebView web(ButterflyDialog dialog) {
        return (WebView) dialog.findViewById(R.id.webview);
    }

    /** The page the dialog shows, as the server serves it now. */
    private static String page(ButterflyDialog dialog) throws Exception {
        // Must be called before any javascript: URL is loaded into the view, because
        // getLastLoadedUrl would then return that URL instead of the page's.
        return new String(Accounts.get(shadowOf(web(dialog)).getLastLoadedUrl()), StandardCharsets.UTF_8);
    }

    /** A tap on the page's action link: the web view asks its client first. */
    private static boolean follow(ButterflyDialog dialog, String action) throws Exception {
        // Captures each href starting with ACTION up to its closing quote; the action name is
        // URL-encoded in the link, so each match is decoded before searching for
        // "action":"<name>".
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(ACTION) + "[^\"]*)\"").matcher(page(dialog));
        while (m.find()) {
            if (URLDecoder.decode(m.group(1), "UTF-8").contains("\"action\":\"" + action + "\"")) {
                // Passes the raw, still-encoded link to the dialog's WebViewClient as a tap would;
                // true means the client took the link instead of letting the WebView navigate.
                return shadowOf(web(dialog)).getWebViewClient().shouldOverrideUrlLoading(web(dialog), m.group(1));
            }
        }
        // Putting the whole page in the failure shows which links it did carry.
        throw new AssertionError("no " + action + " link on " + page(dialog));
    }

    private static int likes(ButterflyDialog dialog) throws Exception {
        // Takes the first run of digits before " likes", e.g. "12 likes" gives 12; a page without
        // such text fails the assertTrue.
        Matcher m = Pattern.compile("(\\d+) likes").matcher(page(dialog));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static void waitForToast(final String text) throws Exception {
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the most recent toast has exactly this text; if the wait ends
                // without a match, the assertEquals after it reports what was shown instead.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first ListView under root, root included, returning null when
     * none exists; used to find the platform list inside the latest dialog's window.
     */
    private static ListView listIn(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        // Putting the instanceof check in the loop condition ends the loop at once for a view that
        // is not a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theLikeButtonCountsALikeOnTheServer() throws Exception {
        ButterflyDialog dialog = open(1);
        int before = likes(dialog);

        dialog.findViewById(R.id.btn_like).performClick();

        waitForToast("已赞");
        // likes fetches the page again, so a count raised on the server shows up here.
        assertEquals(before + 1, likes(dialog));
    }

    @Test
    public void theFavouriteButtonAddsTheButterflyToTheFavouritesAndATapAgainTakesItOut() throws Exception {
        ButterflyDialog dialog = open(1);

        dialog.findViewById(R.id.btn_favorite).performClick();
        waitForToast(dialog.getContext().getString(R.string.tip_add_favorite_success));
        JSONArray rows = call("uc/myFavors").getJSONObject("dto").getJSONArray("rows");
        assertEquals(1, rows.length());
        // 11 is the bfly_id of the member's first catch, the same id the share test's callback
        // carries for open(1).
        assertEquals(11, rows.getJSONObject(0).getInt("bfly_id"));

        // The same button toggles: a second click removes the favourite, and the list must be
        // empty again.
        dialog.findViewById(R.id.btn_favorite).performClick();
        waitForToast(dialog.getContext().getString(R.string.tip_cancel_favorites_success));
        assertEquals(0, call("uc/myFavors").getJSONObject("dto").getJSONArray("rows").length());
    }

    @Test
    public void sharingFromThePageEarnsTheMemberCoinsAndRunsThePagesCallback() throws Exception {
        ButterflyDialog dialog = open(1);
        final int before = coins();
        // Number of posts recorded before this test; the new post is looked up at this index.
        int shared = UMSocialService.getPosted().size();

        assertTrue(follow(dialog, "share"));
        // Clicks the first entry of the platform list in the dialog the share link opened; the
        // assertion below expects that post to start with "sina:".
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Sharing is rewarded with 5 mbit; the wait ends once the server balance shows it.
                return coins() == before + 5;
            }
        });

        assertEquals(before + 5, coins());
        List<String> posted = UMSocialService.getPosted();
        assertEquals(shared + 1, posted.size());
        assertTrue(posted.get(shared), posted.get(shared).startsWith("sina: Morning news"));
        // After posting, the dialog loads a javascript: URL calling the page's done function with
        // the butterfly's ids and the shared text.
        assertEquals("javascript:done({\"bflyId\":11,\"bflyCtgId\":2,\"text\":\"Morning news\"})",
                shadowOf(web(dialog)).getLastLoadedUrl());
    }

    @Test
    public void thePagesDownloadLinkDownloadsTheButterflysSongAndGivesItsCoins() throws Exception {
        final ButterflyDialog dialog = open(2); // the second catch: a song
        final int before = coins();

        // The download link must both close the dialog and credit 3 mbit, so the wait checks both
        // conditions together.
        assertTrue(follow(dialog, "doBflyDownload"));
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !dialog.isShowing() && coins() == before + 3;
            }
        });

        assertFalse(dialog.isShowing());
        assertEquals(before + 3, coins());
        Music song = null;
        // Drains every service start the application recorded and keeps the music extra of the
        // last EsOPTService start that carries one; other starts are skipped.
        for (Intent op; (op = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            if (EsOPTService.class.getName().equals(op.getComponent().getClassName()) && op.hasExtra("music")) {
                song = op.getParcelableExtra("music");
            }
        }
        assertNotNull(song);
        assertEquals("A song for the rain", song.getName());
        // The song's download URL must answer with a body.
        assertNotNull(Accounts.get(song.getDownloadUrl()));
    }
}
