/*
 * Robolectric tests of GoodsDetailActvity, the web-page screen opened from a coins-centre row. The
 * loaded page carries links starting with ACTION followed by a URL-encoded JSON action, which the
 * web view client handles. openFromTab opens the centre on a tab, taps its first row and builds
 * the detail screen from the intent it started. page fetches the loaded URL again to get its HTML;
 * link picks an action link from it; apply builds the delivery form's link; follow hands a URL to
 * the web view client and waits for a toast. Tests check toasts, whether the screen finishes, and
 * the server state through Coins.call.
 */
package com.telvitia.creativelocker.activity.coins;

import static com.telvitia.creativelocker.activity.coins.Coins.fragment;
import static com.telvitia.creativelocker.activity.coins.Coins.list;
import static com.telvitia.creativelocker.activity.coins.Coins.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.coins.fragment.AwardFragment;
import com.telvitia.creativelocker.activity.coins.fragment.CoinsFragment;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Prefix of the page's action links; what follows it is the URL-encoded JSON action that
     * link() decodes.
     */
    private static final String ACTION = "mixlocker://res/download?action=";

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /** The detail screen a tap on the first row of the coins centre's tab opens. */
    private static GoodsDetailActvity openFromTab(int tab) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CoinsActivity.class);
        start.putExtra("position", tab);
        CoinsActivity centre = Robolectric.buildActivity(CoinsActivity.class, start).setup().get();
        // Tab 0 uses the goods fragment and any other tab uses the awards fragment; only tabs 0
        // and 2 are used.
        final android.support.v4.app.Fragment page = tab == 0 ? fragment(centre, CoinsFragment.class)
                : fragment(centre, AwardFragment.class);
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list(page)).size() > 0;
            }
        });
        List<View> rows = rows(list(page));
        // Goods rows open the detail through their ly_item click, while award rows open it through
        // the list's item click.
        if (tab == 0) {
            rows.get(0).findViewById(R.id.ly_item).performClick();
        } else {
            ListView list = list(page);
            // The first data row sits at adapter position equal to the header count, which is the
            // position passed here.
            list.performItemClick(rows.get(0), list.getHeaderViewsCount(), 0);
        }
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(GoodsDetailActvity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsDetailActvity.class, detail).setup().get();
    }

    private static WebView web(GoodsDetailActvity activity) {
        return ((PullToRefreshWebView) activity.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
    }

    /** The page the screen loaded, as the stand-in serves it. */
    private static String page(GoodsDetailActvity activity) throws Exception {
        // Fetches the last loaded URL again through Accounts.get, so the HTML searched is what the
        // server serves now, not anything the WebView rendered.
        return new String(com.telvitia.creativelocker.Accounts.get(shadowOf(web(activity)).getLastLoadedUrl()),
                StandardCharsets.UTF_8);
    }

    /** The action link of the page the screen loaded. */
    private static String link(GoodsDetailActvity activity, String action) throws Exception {
        String page = page(activity);
        // Captures each href that starts with the quoted ACTION prefix, up to the closing double
        // quote.
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(ACTION) + "[^\"]*)\"").matcher(page);
        while (m.find()) {
            // Matches the decoded text against "action":"name" with no spaces, so a page that
            // writes its JSON with spaces would not match; the returned href stays encoded.
            if (java.net.URLDecoder.decode(m.group(1), "UTF-8").contains("\"action\":\"" + action + "\"")) {
                return m.group(1);
            }
        }
        throw new AssertionError("no " + action + " link in " + page);
    }

    /** The page's link is followed: the web view asks its client first, as a tap on it does. */
    private static boolean follow(final GoodsDetailActvity activity, String url) throws Exception {
        final int toasts = ShadowToast.shownToastCount();
        // Called directly, as the WebView would call it before navigating; true means the client
        // handled the link itself.
        boolean handled = shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), url);
        // Waits for a new toast for up to waitFor's limit, and returns the handled flag whether or
        // not a toast came.
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        return handled;
    }

    @Test
    public void payingForGoodsWithCoinsTakesThemAndGivesThePrize() throws Exception {
        Coins.member(2); // 20 coins
        GoodsDetailActvity detail = openFromTab(0);
        // The goods row opens prize page 1; the award row in the other test opens the same page
        // with form=1.
        assertTrue(shadowOf(web(detail)).getLastLoadedUrl().endsWith("res/open/prize/page/1"));

        assertTrue(follow(detail, link(detail, "payforPrizeInMbit")));

        // The success toast comes with finishing the screen; 20 − 20 leaves 0 coins and one prize
        // on the server and in the stored user.
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JSONObject assets = Coins.assets();
        assertEquals(0, assets.getInt("mbit"));
        assertEquals(1, assets.getInt("prizeCount"));
        assertEquals(0, ThemeRepository.loadCurrentUser().getCoins());

        // the same goods again: no coins left, the server's refusal shows and nothing moves
        GoodsDetailActvity again = openFromTab(0);
        follow(again, link(again, "payforPrizeInMbit"));
        assertEquals("Not enough M coins: this costs 20, you have 0", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, Coins.assets().getInt("prizeCount"));
    }

    /**
     * The link that the page's delivery form builds on Apply, as its script does (a WebView under
     * Robolectric runs no script): the form's data-action with its fields, form-encoded, as formData,
     * after the form's action. typed: field name, value, ...; the fields not named are left empty.
     */
    private static String apply(GoodsDetailActvity activity, String... typed) throws Exception {
        String page = page(activity);
        // The pattern needs the attributes in this order (id, action, then data-action in single
        // quotes); single quotes are needed because the value is JSON with double quotes.
        Matcher form = Pattern.compile("<form id=\"delivery\" action=\"([^\"]*)\" data-action='([^']*)'").matcher(page);
        assertTrue(page, form.find());
        Map<String, String> values = new HashMap<String, String>();
        // typed is read in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < typed.length; i += 2) {
            values.put(typed[i], typed[i + 1]);
        }
        StringBuilder data = new StringBuilder();
        // Takes every input tag in the page whose first attribute is name, in page order, and
        // fields not typed get an empty value.
        Matcher field = Pattern.compile("<input name=\"(\\w+)\"").matcher(page);
        while (field.find()) {
            String value = values.containsKey(field.group(1)) ? values.get(field.group(1)) : "";
            // Pairs are joined with & and form-encoded, so a space becomes a plus sign ("a b"
            // becomes "a+b"), which is the form_data the apply assertion expects.
            data.append(data.length() == 0 ? "" : "&").append(field.group(1)).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        JSONObject action = new JSONObject(form.group(2));
        // getJSONObject throws if the data-action has no param object.
        action.getJSONObject("param").put("formData", data.toString());
        // The link is the form's action, then ?action= and the encoded JSON, the same shape as the
        // page's other action links.
        return form.group(1) + "?action=" + URLEncoder.encode(action.toString(), "UTF-8");
    }

    @Test
    public void aPrizeIsAppliedForWithTheDeliveryForm() throws Exception {
        Coins.member(2);
        assertEquals(0, Coins.call("uc/trade/service/extrangePrize?prizeId=1").getInt("code"));
        GoodsDetailActvity award = openFromTab(2);
        assertTrue(shadowOf(web(award)).getLastLoadedUrl().endsWith("res/open/prize/page/1?form=1"));

        // the page's delivery form sends the link with what was typed in: empty first
        follow(award, apply(award));
        assertEquals("Please fill in the delivery form", ShadowToast.getTextOfLatestToast());
        assertFalse(award.isFinishing());
        assertEquals(10, Coins.call("uc/myPrize").getJSONArray("dto").getJSONObject(0).getInt("process_status"));

        // A filled form succeeds: the status moves from 10 to 20 and the server keeps the form
        // data exactly as encoded.
        follow(award, apply(award, "name", "Lin", "phone", "13800000000", "address", "1 Main St"));
        assertEquals("申请兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(award.isFinishing());
        JSONObject prize = Coins.call("uc/myPrize").getJSONArray("dto").getJSONObject(0);
        assertEquals(20, prize.getInt("process_status"));
        assertEquals("name=Lin&phone=13800000000&address=1+Main+St", prize.getString("form_data"));
    }

    private static ListView dialogList(View root) {
        // Depth-first search of the dialog's decor view for its first ListView; null when there is
        // none, which makes the click below throw.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = dialogList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sharingFromThePageRunsThePagesCallback() throws Exception {
        Coins.member(0);
        GoodsDetailActvity detail = openFromTab(0);
        // The post count is taken first, so the post this share adds is the last one in the list.
        int shared = UMSocialService.getPosted().size();

        // Handling the share link opens the platform chooser dialog searched for below.
        assertTrue(shadowOf(web(detail)).getWebViewClient().shouldOverrideUrlLoading(web(detail), link(detail, "share")));
        ListView platforms = dialogList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicks position 0 with a null view, the way a tap on the first platform reaches the
        // list's item listener.
        platforms.performItemClick(null, 0, 0); // the first platform; not signed in with it yet
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        List<String> posted = UMSocialService.getPosted();
        assertEquals(shared + 1, posted.size());
        assertTrue(posted.get(posted.size() - 1), posted.get(posted.size() - 1).endsWith(": Phone stand"));
        // After the share succeeds, the screen calls back into the page by loading a javascript:
        // URL with the shared text.
        assertEquals("javascript:done({\"text\":\"Phone stand\"})", shadowOf(web(detail)).getLastLoadedUrl());
    }

    @Test
    public void loggedOutThePagesPayAndApplyLinksAskToLogIn() throws Exception {
        int before = AppHost.requests().size();
        GoodsDetailActvity detail = openFromTab(0);

        // Logged out, both links are still handled by the client but only show the not-logged-in
        // toast; the loop below checks that no exchange or apply request was sent.
        assertTrue(follow(detail, link(detail, "payforPrizeInMbit")));
        assertEquals(detail.getString(R.string.tip_unlogin), ShadowToast.getTextOfLatestToast());
        assertTrue(follow(detail, apply(detail, "name", "Lin")));
        assertEquals(detail.getString(R.string.tip_unlogin), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        for (String request : AppHost.requests().subList(before, AppHost.requests().size())) {
            assertFalse(request, request.contains("extrangePrize") || request.contains("applyforPrize"));
        }
    }
}
