/*
 * Robolectric tests that drive the wallpaper store screens against AppHost and check that each
 * screen lists what AppHost serves for the matching request. Each test builds a screen and clicks
 * through it. Each later screen is built from the intent the previous click started, so a click
 * that starts nothing fails the step after it. Screen loads are asynchronous, so the helpers poll
 * with waitFor before comparing. The tests cover the online list and its detail launch, the
 * offline error page and its refresh on three screens, the tabs of the more screen, and an album
 * downloaded into the local albums.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.columnList;
import static com.telvitia.creativelocker.activity.StoreScreens.fragment;
import static com.telvitia.creativelocker.activity.StoreScreens.items;
import static com.telvitia.creativelocker.activity.StoreScreens.tapFirst;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.activity.theme.ThemeActivity;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {

    /**
     * Set afresh in setUp before every test; used for system services and for building the
     * screens' intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppHost is prepared first and the download service is bound after it, before any screen
        // is built, so every test starts from that state.
        AppHost.prepare();
        bindDownloadService();
    }

    /**
     * Compares the count first and then the id at each position, so the order must match as well
     * as the contents. For example, served ids [5, 7] pass only if the adapter has two items and
     * item 0 has id 5.
     */
    private static void assertListed(JSONArray served, ListAdapter shown) throws Exception {
        assertEquals(served.length(), shown.getCount());
        for (int i = 0; i < served.length(); i++) {
            // getId returns a boxed Long; longValue makes both arguments primitive, so the long
            // overload compares the values.
            assertEquals(served.getJSONObject(i).getLong("id"), ((Wallpaper) shown.getItem(i)).getId().longValue());
        }
    }

    /**
     * Blocks until the adapter behind the column list holds at least one real item, then returns
     * that adapter. A served list that is empty never meets this condition.
     */
    private static ListAdapter loaded(final MultiColumnListView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The cast requires the list's adapter to be a ListBaseAdapter; any other adapter
                // throws ClassCastException here.
                return ((ListBaseAdapter) items(list)).getRealDataSize() > 0;
            }
        });
        return items(list);
    }

    /**
     * Unwraps the GridView inside the fragment's pull-to-refresh view and waits until its adapter
     * has exactly count items. The assertion afterwards fails the test even if the wait ends
     * without that count.
     */
    private static GridView grid(FragmentActivity activity, int index, final int count) throws Exception {
        final GridView grid = ((PullToRefreshGridView) fragment(activity, index).getView()
                .findViewById(R.id.pullrefresh_gridview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == count;
            }
        });
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void onlinePageListsTheBoutiqueWallpapersAndOpensTheTappedOne() throws Exception {
        // setup takes the activity through create, start and resume, so its first fragment has a
        // view by the next line.
        FragmentActivity store = Robolectric.buildActivity(WallpaperActivity.class,
                ActivityHelper.getWallpaperIntent(app)).setup().get();
        MultiColumnListView online = columnList(fragment(store, 0));
        // The JSON AppHost returns for this exact query is the expected content of the online
        // page, compared id by id.
        assertListed(AppHost.get("system/loadOnlineWallpapers.do?start=0&count=20&ctg=-1&boutique=1")
                .getJSONArray("wallpapers"), loaded(online));

        tapFirst(online);
        // The tap must have started an activity; getNextStartedActivity consumes it from the
        // shadow.
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The defaults 0 and -1 differ from the expected values, so a missing extra fails instead
        // of passing by chance.
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals(0, detail.getIntExtra("position", -1));
        ArrayList<Wallpaper> wallpapers = detail.getParcelableArrayListExtra("wallpapers");
        // The detail screen receives the whole loaded list, not only the tapped wallpaper.
        assertEquals(items(online).getCount(), wallpapers.size());
    }

    @Test
    public void offlineThePagesShowTheWholeErrorAndTheirRefreshLoadsOnceTheServerIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved here so the same object can be restored before the
        // refresh.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is what the screens see as being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity themes = Robolectric.buildActivity(ThemeActivity.class,
                ActivityHelper.getThemeIntent(app)).setup().get();
        FragmentActivity store = Robolectric.buildActivity(WallpaperActivity.class,
                ActivityHelper.getWallpaperIntent(app)).setup().get();
        store.findViewById(R.id.ly_download_more).performClick();
        FragmentActivity more = Robolectric.buildActivity(WallpaperMoreActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // Switches the more screen to its album page, fragment index 2 below.
        more.findViewById(R.id.tv_album).performClick();
        final View refresh = fragment(store, 0).getView().findViewById(R.id.refresh_bt);
        final View themesRefresh = fragment(themes, 0).getView().findViewById(R.id.refresh_bt);
        final View albumsRefresh = fragment(more, 2).getView().findViewById(R.id.refresh_bt);
        // All three pages must show their refresh button before the layout is measured.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return refresh.isShown() && themesRefresh.isShown() && albumsRefresh.isShown();
            }
        });
        // the title, the message and Refresh each show whole, within the page
        ViewGroup error = (ViewGroup) refresh.getParent();
        for (int i = 0; i < error.getChildCount(); i++) {
            View shown = error.getChildAt(i);
            Rect visible = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is on screen, and a zero
            // height means nothing is drawn.
            assertTrue(i + " hidden", shown.getHeight() > 0 && shown.getGlobalVisibleRect(visible));
            // A visible height equal to the full height means this child is not clipped by the
            // page.
            assertEquals(shown.getHeight(), visible.height());
        }

        // Connectivity is restored before each refresh, so the reload can reach AppHost.
        shadowOf(cm).setActiveNetworkInfo(network);
        refresh.performClick();
        // The column list is looked up again after the refresh rather than reusing a reference
        // taken while offline.
        assertListed(AppHost.get("system/loadOnlineWallpapers.do?start=0&count=20&ctg=-1&boutique=1")
                .getJSONArray("wallpapers"), loaded(columnList(fragment(store, 0))));
        themesRefresh.performClick();
        // Themes are matched by package name, not by id, so assertListed is not used here.
        JSONArray served = AppHost.get("system/loadOnlineThemes.do?start=0&count=20&ctg=-1&boutique=1")
                .getJSONArray("themes");
        ListAdapter shown = loaded(columnList(fragment(themes, 0)));
        assertEquals(served.length(), shown.getCount());
        for (int i = 0; i < served.length(); i++) {
            assertEquals(served.getJSONObject(i).getString("package"), ((Theme) shown.getItem(i)).getPackageName());
        }
        albumsRefresh.performClick();
        // The album page must end up with one cell per served album; grid does its own waiting and
        // counting.
        grid(more, 2, AppHost.get("system/loadWallpaperAlbums.do?start=0&count=10000").getJSONArray("albums").length());
    }

    @Test
    public void moreListsAllWallpapersTheCategoriesAndTheAlbums() throws Exception {
        FragmentActivity store = Robolectric.buildActivity(WallpaperActivity.class,
                ActivityHelper.getWallpaperIntent(app)).setup().get();
        store.findViewById(R.id.ly_download_more).performClick();
        FragmentActivity more = Robolectric.buildActivity(WallpaperMoreActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // The first page of the more screen is checked against a query that differs from the store
        // page only in its boutique value.
        assertListed(AppHost.get("system/loadOnlineWallpapers.do?start=0&count=20&ctg=-1&boutique=9")
                .getJSONArray("wallpapers"), loaded(columnList(fragment(more, 0))));

        more.findViewById(R.id.tv_category).performClick();
        JSONArray categories = AppHost.get("system/loadWallpaperCtgs.do").getJSONArray("categorys");
        // The category tab is fragment index 1, and its grid must hold one cell per served
        // category.
        GridView categoryGrid = grid(more, 1, categories.length());
        Category first = (Category) categoryGrid.getAdapter().getItem(0);
        // Item 0 is clicked with its first child view, position 0 and id 0, which starts the
        // category screen.
        categoryGrid.performItemClick(categoryGrid.getChildAt(0), 0, 0);
        FragmentActivity category = Robolectric.buildActivity(WallpaperCategoryActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) category.findViewById(R.id.tv_category_name)).getText().toString()
                .contains(first.getEnName()));
        // The category screen's list is expected to match the query for the clicked category's id.
        assertListed(AppHost.get("system/loadOnlineWallpapers.do?start=0&count=20&ctg=" + first.getId() + "&boutique=-9")
                .getJSONArray("wallpapers"), loaded(columnList(fragment(category, 0))));

        more.findViewById(R.id.tv_album).performClick();
        JSONArray albums = AppHost.get("system/loadWallpaperAlbums.do?start=0&count=10000").getJSONArray("albums");
        GridView albumGrid = grid(more, 2, albums.length());
        Album album = (Album) albumGrid.getAdapter().getItem(0);
        // Checks that the first cell holds the first served album, so the grid keeps the served
        // order.
        assertEquals(albums.getJSONObject(0).getLong("id"), album.getId().longValue());
        albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
        Intent albumIntent = shadowOf(more).getNextStartedActivity();
        assertEquals(WallpaperAlbumDetailActivity.class.getName(), albumIntent.getComponent().getClassName());
    }

    @Test
    public void anAlbumIsDownloadedIntoTheLocalAlbums() throws Exception {
        // the first run stores the two local albums (my love, my favourites)
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until the first-run flag clears, so the local albums exist before the download
        // below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !SettingUtils.isFirstRun();
            }
        });
        JSONArray albums = AppHost.get("system/loadWallpaperAlbums.do?start=0&count=10000").getJSONArray("albums");
        Album album = new Album();
        // The album extra is built from the first served album, the same way the app parses it.
        album.fromJSON(albums.getJSONObject(0));
        Intent intent = ActivityHelper.getWallpaperAlbumDetailIntent(app).putExtra("album", album);
        FragmentActivity detail = Robolectric.buildActivity(WallpaperAlbumDetailActivity.class, intent).setup().get();
        final JSONArray inAlbum = AppHost.get("system/loadAlbumWallpapers.do?start=0&count=20&albumId=" + album.getId())
                .getJSONArray("wallpapers");
        assertListed(inAlbum, loaded(columnList(fragment(detail, 0))));

        detail.findViewById(R.id.ly_download_album).performClick();
        final long albumId = album.getId();
        // Polls the database until it holds one stored row per wallpaper in the album.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ModelHelper.selectWallpaperByAlbum(albumId).size() == inAlbum.length();
            }
        });
        List<Wallpaper> stored = ModelHelper.selectWallpaperByAlbum(albumId);
        assertEquals(inAlbum.length(), stored.size());
        for (Wallpaper wallpaper : stored) {
            // Each wallpaper's file lives in its own directory. For album 12 and wallpaper 34 the
            // path is WALLPAPER_PATH + "12/34/background.p".
            assertTrue(new File(LockConsts.WALLPAPER_PATH + albumId + "/" + wallpaper.getId(), "background.p").exists());
        }
        // The recorded requests are the failure message, so a missing download-count request shows
        // what was sent instead.
        assertTrue(AppHost.requests().toString(),
                AppHost.requests().toString().contains("system/upgradeAlbumDownCount.do?id=" + albumId));

        // the local page now shows it beside my love and my favourites; its wallpapers open
        FragmentActivity store = Robolectric.buildActivity(WallpaperActivity.class,
                ActivityHelper.getWallpaperIntent(app)).setup().get();
        store.findViewById(R.id.tv_local).performClick();
        // (the fourth cell picks a picture of one's own)
        GridView local = grid(store, 1, 4);
        int index = -1;
        // The last cell is left out of the search because it holds no Album. If the id matches
        // more than once, the last match wins.
        for (int i = 0; i < local.getAdapter().getCount() - 1; i++) {
            // getId returns a Long; comparing it with the primitive albumId unboxes it, so this
            // compares the values.
            if (((Album) local.getAdapter().getItem(i)).getId() == albumId) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        local.performItemClick(local.getChildAt(index), index, index);
        FragmentActivity localDetail = Robolectric.buildActivity(WallpaperLocalDetailActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        // The local detail must list as many wallpapers as the album had online.
        assertEquals(inAlbum.length(), loaded(columnList(fragment(localDetail, 0))).getCount());
    }
}
