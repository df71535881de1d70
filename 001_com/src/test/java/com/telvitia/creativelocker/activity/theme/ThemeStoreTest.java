/*
 * Robolectric tests that drive the theme store screens and check each list against the JSON that
 * AppHost serves for the same query. Each test builds a screen from an intent, either the store
 * intent from ActivityHelper or the one an earlier click started. It then waits for one fragment's
 * column list to fill and compares it with the served "themes" array item by item. Taps are
 * checked through the intent they leave behind. Only where the next screen matters is it built
 * from that captured intent, so extras flow along the same path the app uses.
 */
package com.telvitia.creativelocker.activity.theme;

import static com.telvitia.creativelocker.activity.StoreScreens.columnList;
import static com.telvitia.creativelocker.activity.StoreScreens.fragment;
import static com.telvitia.creativelocker.activity.StoreScreens.items;
import static com.telvitia.creativelocker.activity.StoreScreens.tapFirst;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    /**
     * The Robolectric application, needed only to build the store intent.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any screen is built, because every list below is compared with what AppHost
        // answers.
        AppHost.prepare();
    }

    /**
     * Compares the counts first, so a length mismatch fails before any item is read. It then
     * matches each served object's "package" against the adapter item at the same index, so order
     * matters: served [a, b] shown as [b, a] fails at i = 0.
     */
    private static void assertListed(JSONArray served, ListAdapter shown) throws Exception {
        assertEquals(served.length(), shown.getCount());
        for (int i = 0; i < served.length(); i++) {
            assertEquals(served.getJSONObject(i).getString("package"), ((Theme) shown.getItem(i)).getPackageName());
        }
    }

    /**
     * The list fills after setup returns, so this waits until the ListBaseAdapter reports real
     * data. It then re-reads the adapter rather than keeping the one seen during the wait.
     */
    private static ListAdapter loaded(final MultiColumnListView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListBaseAdapter) items(list)).getRealDataSize() > 0;
            }
        });
        return items(list);
    }

    @Test
    public void hotPageListsTheBoutiqueThemesAndOpensTheTappedOne() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when the next line looks them up.
        FragmentActivity store = Robolectric.buildActivity(ThemeActivity.class, ActivityHelper.getThemeIntent(app))
                .setup().get();
        // Fragment 0 is the hot page. Its first request asks for the first 20 boutique=1 themes
        // across all categories (ctg=-1), and that is the list compared here.
        MultiColumnListView hot = columnList(fragment(store, 0));
        assertListed(AppHost.get("system/loadOnlineThemes.do?start=0&count=20&ctg=-1&boutique=1").getJSONArray("themes"),
                loaded(hot));

        // The detail intent carries the whole shown list plus the tapped position, so the tapped
        // theme is at index 0. Type 3 is the value the hot page is expected to send.
        tapFirst(hot);
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals(0, detail.getIntExtra("position", -1));
        ArrayList<Theme> themes = detail.getParcelableArrayListExtra("themes");
        assertEquals(items(hot).getCount(), themes.size());
    }

    @Test
    public void moreListsAllThemesAndTheCategoriesOpenTheirThemes() throws Exception {
        FragmentActivity store = Robolectric.buildActivity(ThemeActivity.class, ActivityHelper.getThemeIntent(app))
                .setup().get();
        // This click only records an intent, so ThemeMoreActivity is built from that intent by
        // hand on the next line.
        store.findViewById(R.id.ly_download_more).performClick();
        Intent moreIntent = shadowOf(store).getNextStartedActivity();
        FragmentActivity more = Robolectric.buildActivity(ThemeMoreActivity.class, moreIntent).setup().get();
        // The more screen's first page is the boutique=9 query, not the hot page's boutique=1.
        assertListed(AppHost.get("system/loadOnlineThemes.do?start=0&count=20&ctg=-1&boutique=9").getJSONArray("themes"),
                loaded(columnList(fragment(more, 0))));

        more.findViewById(R.id.tv_local).performClick();
        // The categories sit in a pull-to-refresh wrapper, so the real GridView is taken from
        // getRefreshableView().
        final GridView categories = ((PullToRefreshGridView) fragment(more, 1).getView()
                .findViewById(R.id.pullrefresh_gridview)).getRefreshableView();
        final JSONArray served = AppHost.get("system/loadThemeCtgs.do").getJSONArray("categorys");
        // The wait targets the exact served count rather than just "non-empty", so a partly filled
        // grid does not end it early.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getAdapter().getCount() == served.length();
            }
        });
        assertEquals(served.length(), categories.getAdapter().getCount());
        // Index 1 is used and its en_name checked, so the click below can be tied to a known
        // category.
        Category second = (Category) categories.getAdapter().getItem(1);
        assertEquals(served.getJSONObject(1).getString("en_name"), second.getEnName());

        // Position 1 and id 1 match the category read above. The click starts
        // ThemeCategoryActivity from the more screen, not from the store.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent categoryIntent = shadowOf(more).getNextStartedActivity();
        FragmentActivity category = Robolectric.buildActivity(ThemeCategoryActivity.class, categoryIntent).setup().get();
        // The category screen shows the English name wrapped in parentheses.
        assertEquals("(" + second.getEnName() + ")", ((TextView) category.findViewById(R.id.tv_category_name)).getText().toString());
        // The category's list is the query with that category's id and boutique=-9.
        assertListed(AppHost.get("system/loadOnlineThemes.do?start=0&count=20&ctg=" + second.getId() + "&boutique=-9")
                .getJSONArray("themes"), loaded(columnList(fragment(category, 0))));
    }

    @Test
    public void localPageListsTheThemesOnTheDevice() throws Exception {
        // the first run of the home screen stores the built-in theme in the local list
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The local list is read only after the first-run flag has cleared. Otherwise the built-in
        // theme might not be stored yet.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !SettingUtils.isFirstRun();
            }
        });
        FragmentActivity store = Robolectric.buildActivity(ThemeActivity.class, ActivityHelper.getThemeIntent(app))
                .setup().get();
        store.findViewById(R.id.tv_local).performClick();
        // After the tv_local click, fragment 1 is the local page.
        MultiColumnListView local = columnList(fragment(store, 1));
        ListAdapter themes = loaded(local);
        // Only the built-in theme is expected, and LockUtils must recognise it as the system
        // default.
        assertEquals(1, themes.getCount());
        Theme builtIn = (Theme) themes.getItem(0);
        assertTrue(LockUtils.isSysDefaultTheme(builtIn));

        tapFirst(local);
        Intent detail = shadowOf(store).getNextStartedActivity();
        // A local tap is expected to send type 1, whereas the hot page sends 3.
        assertEquals(1, detail.getIntExtra("type", 0));
    }
}
