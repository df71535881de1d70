/*
 * Helpers for the coins tests. call sends a GET to the API base from the creativelocker.api
 * property, appends the app's current token and member id, and parses the JSON answer. member
 * registers and logs in through Accounts, earns coins through call, then logs in again and returns
 * that User. assets reads the server's balances the same way. The view helpers find a fragment,
 * reach its pull-to-refresh list, collect its data rows and search text in view trees. waitFor
 * pumps the main looper while answers arrive on other threads. Because call reads the session on
 * every call, a login changes what later calls send.
 */
package com.telvitia.creativelocker.activity.coins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.base.Application;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The coins side of the stand-in as the coins tests see it: members with coins, their balances. */
final class Coins {

    private Coins() {
    }

    /** GETs an API path (with the app's session when it has one) and returns the server's envelope. */
    static JSONObject call(String path) throws Exception {
        // Read from Application on each call, so calls made after member() carry that member's
        // session.
        String session = "_t=" + Application.getToken() + "&_m=" + Application.getMemberId();
        // Chooses the separator from the path: "uc/myPrize" gets "?_t=…", while
        // "…mbit_after_share?bflyId=11&bflyCtgId=2" gets "&_t=…".
        String url = System.getProperty("creativelocker.api") + path + (path.contains("?") ? "&" : "?") + session;
        // The body is decoded as UTF-8; a body that is not a JSON object makes the constructor
        // throw and fails the caller.
        return new JSONObject(new String(Accounts.get(url), StandardCharsets.UTF_8));
    }

    /**
     * A member logged in to the app, who earned coins the way the server gives them: the day's
     * share reward (10) and 5 for each butterfly shared (ids 11.., category 2..).
     */
    static User member(int shares) throws Exception {
        // The same password serves the registration and both logins below.
        String mobile = Accounts.register("pass-1", "Coin");
        Accounts.logInApp(mobile, "pass-1");
        // Code 0 is taken as success for every reward call; any other code fails the setup at
        // once.
        assertEquals(0, call("uc/trade/service/dailyShareReward").getInt("code"));
        for (int i = 0; i < shares; i++) {
            // For shares = 2 this shares ids 11 and 12 with categories 2 and 3, giving 10 + 2 × 5
            // = 20 coins.
            assertEquals(0, call("uc/trade/service/mbit_after_share?bflyId=" + (11 + i) + "&bflyCtgId=" + (2 + i)).getInt("code"));
        }
        // The second login comes after the coins were given, so the returned User is taken after
        // the rewards rather than at registration.
        return Accounts.logInApp(mobile, "pass-1");
    }

    /** The server's balances of the app's member: {mbit, energy, prizeCount}. */
    static JSONObject assets() throws Exception {
        // Throws if the answer has no dto object, for example when the server refuses the session.
        return call("uc/myAssetInfo").getJSONObject("dto");
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only fragments the manager holds now are searched, and the first of the type wins; a
        // pager tab must therefore be created before its fragment is looked up.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static PullToRefreshListView pullList(Fragment fragment) {
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.list);
    }

    static ListView list(Fragment fragment) {
        return pullList(fragment).getRefreshableView();
    }

    /** The rows of the list (headers and footers left out) as they show: each row's view. */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        // Walks adapter positions from the header count up to the count minus footers. Each
        // getView with a null convertView inflates a new view, so these rows are copies and not
        // the views on screen.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Views in that range without a tv_desc, such as other row layouts, are dropped, so
            // the result holds only item rows.
            if (row.findViewById(R.id.tv_desc) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** True when a text view under root shows the text. */
    static boolean shows(View root, String text) {
        // Compares the whole text exactly, then searches children depth-first; the first match
        // ends the search.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View root, int id) {
        // Throws if the view has no such id or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper, its clock included (the pull-to-refresh lists' scroll animations),
     * until done or 10 s: the server answers on Volley's threads.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round. A round advances the looper clock by 50 ms
        // and sleeps 20 ms of real time, so 200 rounds cover 10 s of looper time and about 4 s of
        // wall time. A timeout does not fail; the caller's assertions decide.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Runs whatever is due once more, so callbacks posted by the last answer run even when the
        // condition held on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
