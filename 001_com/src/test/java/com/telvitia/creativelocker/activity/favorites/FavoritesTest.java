/*
 * Drives FavoritesFragment and FavoritesDetailActivity under Robolectric against a server whose
 * base address comes from the creativelocker.api system property. Each test first registers a
 * member, logs the app in and saves favourites through the API. It then opens the fragment in a
 * bare FragmentActivity, waits for its first load, and taps a row to start the detail screen,
 * which is built from the captured intent. Server state is checked by calling the API directly
 * with the app's session. The app's own traffic is checked by scanning AppHost.requests(). Helpers
 * poll in real time and run the main looper between polls, because replies reach the views only
 * after both have passed.
 */
package com.telvitia.creativelocker.activity.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.service.EsOPTService;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * No screen of the app hosts FavoritesFragment (the side menu names a favourites mode, but nothing
 * hosts the menu or listens to its modes), so a plain FragmentActivity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Built fresh before each test; it holds the fragment and receives the detail screen's start
     * intents and results.
     */
    private FragmentActivity host;
    /**
     * Set by show(); pullList, titles and open all read it, so show must run first.
     */
    private FavoritesFragment fragment;

    @Before
    public void setUp() {
        // Runs before the activity is built; tests compare AppHost.requests() before and after
        // their own actions to see only the traffic they caused.
        AppHost.prepare();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** GETs an API path with the app's session and returns the server's envelope. */
    private static JSONObject call(String path) throws Exception {
        // The session parameters are joined with & when the path already has a query, otherwise
        // with ?. For example, uc/myAssetInfo becomes uc/myAssetInfo?_t=<token>&_m=<member id>,
        // using whatever Application holds at call time.
        String url = System.getProperty("creativelocker.api") + path + (path.contains("?") ? "&" : "?") + "_t="
                + Application.getToken() + "&_m=" + Application.getMemberId();
        // The body is decoded as UTF-8 and must parse as a JSON object; otherwise JSONException
        // fails the test.
        return new JSONObject(new String(Accounts.get(url), StandardCharsets.UTF_8));
    }

    /** A member logged in to the app who saved the butterflies (id, category) given, in that order. */
    private static void member(int... butterflies) throws Exception {
        // call() sends the app's session, so the app is logged in as the new member before any
        // favourite is added.
        String mobile = Accounts.register("pass-1", "Fav");
        Accounts.logInApp(mobile, "pass-1");
        // The varargs are read as (id, category) pairs, so their count must be even. For example,
        // member(11, 2, 12, 3) saves butterfly 11 in category 2, then 12 in category 3.
        for (int i = 0; i < butterflies.length; i += 2) {
            JSONObject reply = call("uc/addMyFavor?bflyId=" + butterflies[i] + "&bflyCtgId=" + butterflies[i + 1]);
            // A code of 0 means the server accepted the favourite; on failure the whole reply is
            // the assertion message.
            assertEquals(reply.toString(), 0, reply.getInt("code"));
        }
    }

    private static JSONArray serverFavourites() throws Exception {
        // Reads the first page of up to 20 favourites from the envelope's dto.rows, which is
        // enough for tests that save at most two.
        return call("uc/myFavors?pageNumber=1&pageSize=20").getJSONObject("dto").getJSONArray("rows");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times. Each round moves the main looper's clock 50 ms forward, running
        // the tasks that fall due, then sleeps 20 ms of real time, about 4 seconds of wall time at
        // most. It returns even if the condition never held, leaving the failure to the caller's
        // assertions.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How often the server was asked for the member's favourites. */
    private static int listLoads() {
        int n = 0;
        for (String request : AppHost.requests()) {
            // Counts every request whose text contains the list path, whatever page or size it
            // asked for.
            if (request.contains("uc/myFavors")) {
                n++;
            }
        }
        return n;
    }

    private PullToRefreshListView pullList() {
        // Looked up in the fragment's own view, which exists only after show() has added the
        // fragment.
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.list);
    }

    /** The titles of the rows as they show (the pull-to-refresh header left out). */
    private List<String> titles() {
        ListView list = pullList().getRefreshableView();
        List<String> titles = new ArrayList<String>();
        // Starts after the header views and stops before the footers, so index 0 of the result is
        // the first data row. Each row is inflated anew from the adapter, and rows without
        // tv_title are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The list opened, once the load it starts on opening is in. */
    private void show(final int rows) throws Exception {
        // A new fragment on every call, added over android.R.id.content.
        // executePendingTransactions creates its view at once, so the load it starts on opening
        // has begun before the wait.
        fragment = new FavoritesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the refresh indicator to stop as well means the load has finished,
                // not only that the row count matches. For show(0) this is what ends the wait,
                // since zero rows hold from the start.
                return titles().size() == rows && !pullList().isRefreshing();
            }
        });
    }

    /** Taps the row (list position 1 is the first row, after the refresh header) and opens what it starts. */
    private FavoritesDetailActivity open(int position) {
        ListView list = pullList().getRefreshableView();
        // The position counts the refresh header, so position 1 is the first favourite row.
        list.performItemClick(null, position, 0);
        // The tap only records the started intent on the host's shadow; the detail activity is
        // then built from that intent here.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(FavoritesDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(FavoritesDetailActivity.class, detail).setup().get();
    }

    private static void clickAndWaitForToast(View button) throws Exception {
        // Counting toasts before the click lets the wait end on a new toast even when its text
        // matches the previous one.
        final int toasts = ShadowToast.shownToastCount();
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @Test
    public void theListShowsTheMembersFavouritesNewestFirstAndATapOpensOne() throws Exception {
        // Butterfly 11 is saved before 12, so 12 is newest. Its title shows first, and tapping the
        // first row opens page 12.
        member(11, 2, 12, 3);
        show(2);

        assertEquals(2, titles().size());
        assertEquals("A song for the rain", titles().get(0));
        assertEquals("Morning news", titles().get(1));
        // Only the first page is checked; the page size sent is left open.
        assertTrue(AppHost.requests().toString().contains("GET /api/uc/myFavors?pageNumber=1&pageSize="));

        FavoritesDetailActivity detail = open(1);
        WebView web = ((PullToRefreshWebView) detail.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        // The detail's web view loads the butterfly's open page, whose path ends with the
        // butterfly id.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("res/open/bfly/page/12"));
    }

    @Test
    public void loggedOutTheListAsksToLogInAndAsksTheServerNothing() throws Exception {
        // No member is created here, so the app is logged out; only requests after this index are
        // the fragment's.
        int before = AppHost.requests().size();
        show(0);

        // The list's empty view stands in for rows when nothing is loaded, and it must carry the
        // log-in prompt text.
        View empty = pullList().getRefreshableView().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(shows(empty, "您还未登录,赶紧登录吧"));
        for (String request : AppHost.requests().subList(before, AppHost.requests().size())) {
            assertFalse(request, request.contains("uc/myFavors"));
        }
    }

    @Test
    public void theDetailRemovesTheFavouriteAddsItBackAndTheListRefreshesOnReturn() throws Exception {
        member(11, 2);
        show(1);
        FavoritesDetailActivity detail = open(1);
        View toggle = detail.titleBar.findViewById(R.id.btn_right_1);
        // This is the id of the server's favourite record, not the butterfly id 11. The removal
        // request must name it as cid.
        int firstId = serverFavourites().getJSONObject(0).getInt("id");

        clickAndWaitForToast(toggle);
        assertEquals(detail.getString(R.string.tip_cancel_favorites_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverFavourites().length());
        // The trailing & shows cid is followed by the session parameters, so the id is matched
        // whole.
        assertTrue(AppHost.requests().toString().contains("GET /api/uc/cancelCollect?cid=" + firstId + "&"));

        // A second tap on the same toggle saves the butterfly again, which gives the server a new
        // record with a new id.
        clickAndWaitForToast(toggle);
        assertEquals(detail.getString(R.string.tip_add_favorite_success), ShadowToast.getTextOfLatestToast());
        JSONArray saved = serverFavourites();
        assertEquals(1, saved.length());
        assertEquals(11, saved.getJSONObject(0).getInt("bfly_id"));
        // the screen now holds the server's new copy, so a second removal names its new id
        assertEquals(saved.getJSONObject(0).getInt("id"), detail.favorites.getId());

        // leaving tells the list to load again
        detail.titleBar.findViewById(R.id.btn_left).performClick();
        // Leaving after a change finishes the screen with RESULT_OK.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller. receiveResult
        // finds the request the host made with a matching intent and delivers RESULT_OK to the
        // fragment.
        Intent started = new Intent(host, FavoritesDetailActivity.class);
        // Snapshot of list loads, so the wait and the assertion see exactly one new load.
        final int loads = listLoads();
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listLoads() > loads && !pullList().isRefreshing();
            }
        });
        // Exactly one reload, and the favourite that was added back is the only row.
        assertEquals(loads + 1, listLoads());
        assertEquals(1, titles().size());
    }

    @Test
    public void loggedOutTheDetailsRemovalIsRefused() throws Exception {
        member(11, 2);
        show(1);
        FavoritesDetailActivity detail = open(1);
        // Clearing the user id and token after the screen is open logs the app out while the
        // detail still shows a saved favourite.
        Application.setUserId(null);
        Application.setAccessToken((String) null);

        clickAndWaitForToast(detail.titleBar.findViewById(R.id.btn_right_1));
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        // The removal is refused: the screen still marks the favourite as saved and records no
        // change, so leaving would not ask the list to reload.
        assertTrue(detail.favorited);
        assertFalse(detail.favoritesChanged);
    }

    @Test
    public void sharingAFavouriteEarnsTheMemberCoinsAndRefreshesTheAssets() throws Exception {
        member(13, 4);
        show(1);
        final FavoritesDetailActivity detail = open(1);
        // Posts made through UMSocialService are kept in a list here; its size beforehand
        // separates this test's post.
        int shared = UMSocialService.getPosted().size();
        // The member's coin balance (mbit) on the server before sharing.
        int coins = call("uc/myAssetInfo").getJSONObject("dto").getInt("mbit");

        detail.titleBar.findViewById(R.id.btn_right).performClick();
        ListView platforms = dialogList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        platforms.performItemClick(null, 0, 0); // the first platform; not signed in with it yet
        // The wait ends when the app asks for a service start, which this test expects only after
        // the share was credited.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
            }
        });

        List<String> posted = UMSocialService.getPosted();
        assertEquals(shared + 1, posted.size());
        String post = posted.get(posted.size() - 1);
        // A post reads as platform, colon, text. The first platform is sina, and the text carries
        // the butterfly's title and the page link for id 13.
        assertTrue(post, post.startsWith("sina: Five-minute stretch") && post.contains("res/open/bfly/page/13"));
        assertTrue(AppHost.requests().toString().contains("uc/trade/service/mbit_after_share"));
        // A credited share adds 5 coins; for example, a balance of 20 becomes 25.
        assertEquals(coins + 5, call("uc/myAssetInfo").getJSONObject("dto").getInt("mbit"));

        // the counted share asks the operations service to bring the new balance in
        Intent op = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EsOPTService.class.getName(), op.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from that intent and
        // run with flags 0 and start id 1.
        Robolectric.buildService(EsOPTService.class, op).create().startCommand(0, 1);
        final int expected = coins + 5;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // loadCurrentUser reads the member kept locally, which the service updates with
                // the new balance.
                return ThemeRepository.loadCurrentUser().getCoins() == expected;
            }
        });
        assertEquals(expected, ThemeRepository.loadCurrentUser().getCoins());
    }

    @Test
    public void loggedOutASharePostsButEarnsNothing() throws Exception {
        member(13, 4);
        show(1);
        FavoritesDetailActivity detail = open(1);
        Application.setUserId(null);
        Application.setAccessToken((String) null);
        int shared = UMSocialService.getPosted().size();

        detail.titleBar.findViewById(R.id.btn_right).performClick();
        dialogList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the credit request for butterfly 13, which goes out even though no
                // session is set.
                return AppHost.requests().toString().contains("mbit_after_share?bflyId=13");
            }
        });

        // the post went out; the server refused to count it, so the assets are not fetched
        assertEquals(shared + 1, UMSocialService.getPosted().size());
        // No recorded service start means the assets were not fetched after the refused credit.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Depth-first search for the first ListView in the share dialog's view tree; it returns null
     * when there is none.
     */
    private static ListView dialogList(View root) {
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

    /**
     * Depth-first search for a TextView whose text equals the given text exactly.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
