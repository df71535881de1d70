/*
 * Robolectric tests for ThemePagerAdapter's online and local pages, hosted in a bare
 * FragmentActivity and fed by the API server whose base address comes from the creativelocker.api
 * system property. api() and served() read the server's payload directly, so the test has
 * something to compare the screens against. requested() counts matching recorded requests, which
 * lets the tests assert exactly how many page loads each step caused. drag() stands in for the
 * finger that pulls to refresh or scrolls to the end of the list. ThemePreviewTest reuses these
 * static helpers.
 */
package com.telvitia.creativelocker.activity.theme;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.columnList;
import static com.telvitia.creativelocker.activity.StoreScreens.fragment;
import static com.telvitia.creativelocker.activity.StoreScreens.items;
import static com.telvitia.creativelocker.activity.StoreScreens.settle;
import static com.telvitia.creativelocker.activity.StoreScreens.tapFirst;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.theme.adapter.ThemePagerAdapter;
import com.telvitia.creativelocker.activity.theme.fragment.ThemeOnlineFragment;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.adapter.ListBaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The newer theme store's two pages, ThemePagerAdapter's online and local themes. No screen of the
 * app hosts that pager, so a plain FragmentActivity with a ViewPager hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListsTest {

    /**
     * This string is used both as the path read from the server and as the substring counted in
     * the request log.
     */
    private static final String FIRST_PAGE = "res/open/theme/list?_a=1&pageNumber=1&pageSize=20";

    @Before
    public void setUp() {
        AppHost.prepare();
        bindDownloadService();
    }

    /** The API server's payload (dto) for a path, read the plain way. */
    static JSONObject api(String path) throws Exception {
        // Reads the body as UTF-8 JSON and returns its dto object; the stream is closed in the
        // finally block even when parsing throws.
        InputStream in = new URL(System.getProperty("creativelocker.api") + path).openStream();
        try {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("dto");
        } finally {
            in.close();
        }
    }

    /** The themes of the API server's first page, as the online list makes them. */
    static ArrayList<Theme> served() throws Exception {
        // The rows go through Theme.fromJsonArray, as the online list's rows do, so package names
        // and ids compare directly.
        return Theme.fromJsonArray(api(FIRST_PAGE).getJSONArray("rows"));
    }

    /**
     * Returns a count rather than a boolean so tests can assert increments. For example, with
     * before at 0, the first load makes it 1 and a refresh makes it 2.
     */
    static int requested(String part) {
        int n = 0;
        for (String request : AppHost.requests()) {
            if (request.contains(part)) {
                n++;
            }
        }
        return n;
    }

    static FragmentActivity pagerHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The pager needs a view id because fragment pages are attached to their container by id.
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.view_pager);
        host.setContentView(pager);
        pager.setAdapter(new ThemePagerAdapter(host.getSupportFragmentManager()));
        // Idling runs the pending fragment transactions, so both pages exist when the host is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** A finger drawn over the view from one height to another and lifted. */
    private static void drag(View view, int fromY, int toY) {
        // All events share one timestamp. The 30 moves are spread evenly along y at x = 100; from
        // 10 to 610 each step is 600 * i / 30 = 20 px, so y goes 30, 50, up to 610.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void onlinePageShowsTheServedThemesAndOpensTheTappedOneInThePreview() throws Exception {
        JSONObject page = api(FIRST_PAGE);
        JSONArray rows = page.getJSONArray("rows");
        // The count is taken before the host is built, because the online page asks for its first
        // page when it is created.
        int before = requested(FIRST_PAGE);
        FragmentActivity host = pagerHost();
        final ThemeOnlineFragment online = (ThemeOnlineFragment) fragment(host, 0);
        final MultiColumnListView list = columnList(online);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListBaseAdapter) items(list)).getDataSize() > 0;
            }
        });
        // Exactly one first-page request is expected for the page's creation.
        assertEquals(before + 1, requested(FIRST_PAGE));
        assertEquals(rows.length(), items(list).getCount());
        for (int i = 0; i < rows.length(); i++) {
            assertEquals(rows.getJSONObject(i).getString("theme_package"), ((Theme) items(list).getItem(i)).getPackageName());
        }
        // The first cell follows the list's header views; its like bar must show the digg_count of
        // the first row.
        View cell = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ly_like_count_bar).getVisibility());
        assertEquals(rows.getJSONObject(0).getString("digg_count"),
                ((TextView) cell.findViewById(R.id.tv_like_count)).getText().toString());

        // the user's pull asks for the first page again and shows it in place of the old one
        drag(online.getView().findViewById(R.id.list), 10, 610);
        final int refreshed = before + 2;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requested(FIRST_PAGE) == refreshed && !((PullToRefreshColumnView) online.getView()
                        .findViewById(R.id.list)).isRefreshing();
            }
        });
        assertEquals(refreshed, requested(FIRST_PAGE));
        assertEquals(rows.length(), items(list).getCount());

        tapFirst(list);
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives position 0, online mode and all the rows, in the same order as the
        // list.
        assertEquals(0, preview.getIntExtra("position", -1));
        assertFalse(preview.getBooleanExtra("local", false));
        ArrayList<Theme> themes = preview.getParcelableArrayListExtra("themes");
        assertEquals(rows.length(), themes.size());
        ThemePreviewActivity shown = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_like).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_delete).getVisibility());

        // the server's whole total is shown: the end of the list asks for no further page
        assertTrue(rows.length() == page.getInt("total"));
        // An upward drag from 150 to 0 moves the list toward its end (steps of 5 px).
        drag(online.getView().findViewById(R.id.list), 150, 0);
        settle(300);
        // This counts every list request, whatever page it asks for; it still equals the
        // first-page count, so no other page was requested.
        assertEquals(refreshed, requested("/api/res/open/theme/list"));
    }

    @Test
    public void localPageListsTheThemesOnTheDeviceAndOpensThemToApplyOrDelete() throws Exception {
        ArrayList<Theme> served = served();
        // two themes downloaded before, stored as the download stores them
        ThemeRepository.saveTheme(served.get(0));
        ThemeRepository.saveTheme(served.get(2));
        FragmentActivity host = pagerHost();
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        final MultiColumnListView list = columnList(fragment(host, 1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(list) != null && items(list).getCount() > 0;
            }
        });
        assertEquals(2, items(list).getCount());

        tapFirst(list);
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Local mode: the preview offers apply and delete, and hides like and download.
        assertTrue(preview.getBooleanExtra("local", false));
        assertEquals(0, preview.getIntExtra("position", -1));
        ArrayList<Theme> themes = preview.getParcelableArrayListExtra("themes");
        assertEquals(2, themes.size());
        assertEquals(served.get(0).getPackageName(), themes.get(0).getPackageName());
        assertEquals(served.get(2).getPackageName(), themes.get(1).getPackageName());
        ThemePreviewActivity shown = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_apply).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_like).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_download).getVisibility());
    }
}
