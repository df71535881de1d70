/*
 * Test helpers that drive the app centre under Robolectric. open builds the home activity, clicks
 * its app-centre tile, checks that the started intent names AppCenterActivity, and builds that
 * activity from the same intent. loaded waits until a page's pull-to-refresh list stops refreshing
 * and then checks the adapter's row count. adapter unwraps that list's adapter. indexOf, row and
 * state build on each other: state reads the state text in the view that row lays out, at the
 * position that indexOf finds. The page's fragment must already have its view before loaded or row
 * are called.
 */
package com.telvitia.creativelocker.activity.appcenter;

import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.app.adapter.AppListAdapter;
import com.telvitia.creativelocker.activity.home.HomeActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * What the tests do on the app centre: open it from the launcher, wait for a page's list and
 * find an app's row in it as laid out.
 */
public final class AppCentre {

    private AppCentre() {
    }

    /** The app centre as the launcher's App centre tile opens it. */
    public static FragmentActivity open() {
        // setup() runs the activity through create, start and resume, so the tile view exists and
        // has its click listener before the click.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_module_app).performClick();
        // Takes the next intent from Robolectric's queue of started activities; if the click
        // started nothing this is null and the next line throws.
        Intent centre = shadowOf(home).getNextStartedActivity();
        assertEquals(AppCenterActivity.class.getName(), centre.getComponent().getClassName());
        // Building from the captured intent gives the app centre whatever extras the launcher put
        // on it.
        return Robolectric.buildActivity(AppCenterActivity.class, centre).setup().get();
    }

    /** The list of a page, once the load the page starts on opening is in. */
    public static ListView loaded(Fragment page, final int rows) throws Exception {
        // getView() is null until the fragment's view is created, so this throws if the page has
        // not been laid out yet.
        final PullToRefreshListView pullView = (PullToRefreshListView) page.getView().findViewById(R.id.list);
        final ListView list = pullView.getRefreshableView();
        // the page ends the refresh when the answer is in
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pullView.isRefreshing();
            }
        });
        // getDataSize counts only the adapter's data, so header rows added by the pull-to-refresh
        // list never count toward rows.
        assertEquals(rows, adapter(list).getDataSize());
        return list;
    }

    public static AppListAdapter adapter(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
        // views, so the cast holds only for lists that have them.
        return (AppListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    public static int indexOf(ListView list, String packageName) {
        // Positions here are data positions without headers; the adapter is unwrapped again on
        // every pass.
        for (int i = 0; i < adapter(list).getDataSize(); i++) {
            if (adapter(list).getApp(i).getPackageName().equals(packageName)) {
                return i;
            }
        }
        // A missing package fails the test with this message instead of returning a sentinel
        // index.
        throw new AssertionError("no row for " + packageName);
    }

    /** The row of the app, laid out as shown now. */
    public static View row(ListView list, String packageName) {
        // Runs pending main-looper work, such as change notifications from a finished load, so the
        // layout below reflects the current data.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 480 by 2000 pixel size gives the list a frame to create child views in; rows
        // that do not fit in 2000 pixels get no child, and the lookup below returns null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Adapter position is headers plus data index; the child index then drops the first
        // visible position, e.g. one header, app at index 2, first visible 0 gives child 3.
        int position = list.getHeaderViewsCount() + indexOf(list, packageName);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** What the row says the app can do (download, install, update, open). */
    public static String state(ListView list, String packageName) {
        // Throws if the row was not laid out (null) or has no tv_app_state text view.
        return ((TextView) row(list, packageName).findViewById(R.id.tv_app_state)).getText().toString();
    }
}
