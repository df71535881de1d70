/*
 * Opens WallpaperActvity on category 1 at a given position and checks it against what the API
 * server serves for that category: the wallpapers shown, the stop at the last one, and a single
 * like of the wallpaper at the position. The helpers api and likes read the server directly over a
 * plain URL connection, so the expected values never pass through the app's own code. open polls
 * until the pager's adapter has items, since the page arrives after setup.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import static com.telvitia.creativelocker.activity.StoreScreens.settle;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.content.LikeHelper;

import org.json.JSONArray;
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
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The newer wallpaper pager: one category's online wallpapers (extras category and position),
 * paged from the API server, and the like of the one at the position.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActvityTest {

    /**
     * The category id used for every request; the list URL's ctgId is built from it.
     */
    private static final int CATEGORY = 1;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs after the application is fetched; both tests rely on the state it prepares and on
        // its request log.
        AppHost.prepare();
    }

    /** The API server's rows (its envelope's dto) for a path, read the plain way. */
    private static JSONObject api(String path) throws Exception {
        InputStream in = new URL(System.getProperty("creativelocker.api") + path).openStream();
        try {
            // Reads the whole body as UTF-8 and returns its dto object; a body without dto makes
            // getJSONObject throw.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("dto");
        } finally {
            in.close();
        }
    }

    private WallpaperActvity open(int position) throws Exception {
        Category category = new Category();
        category.setId(CATEGORY);
        // The activity reads its page position and category from these two extras.
        Intent intent = new Intent(app, WallpaperActvity.class).putExtra("position", position)
                .putExtra("category", category);
        final WallpaperActvity pager = Robolectric.buildActivity(WallpaperActvity.class, intent).setup().get();
        // The first page loads after setup returns, so the pager is only usable once its adapter
        // holds items.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.adapter.getCount() > 0;
            }
        });
        return pager;
    }

    /**
     * Returns the like count the server holds for id by scanning page 1 of the category (20 rows);
     * an id not on that page fails the test.
     */
    private static int likes(int id) throws Exception {
        JSONArray rows = api("res/open/wallpaper/list?ctgId=" + CATEGORY + "&pageNumber=1&pageSize=20").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("id") == id) {
                return rows.getJSONObject(i).getInt("digg_count");
            }
        }
        throw new AssertionError("no wallpaper " + id);
    }

    @Test
    public void showsTheCategorysWallpapersAndStopsAtTheLast() throws Exception {
        WallpaperActvity pager = open(0);
        // The request log must show exactly the first page, 20 rows, of this category.
        assertTrue(AppHost.requests().contains(
                "GET /api/res/open/wallpaper/list?ctgId=" + CATEGORY + "&pageNumber=1&pageSize=20"));
        JSONObject served = api("res/open/wallpaper/list?ctgId=" + CATEGORY + "&pageNumber=1&pageSize=20");
        JSONArray rows = served.getJSONArray("rows");
        List<Wallpaper> shown = pager.adapter.getWallpapers();
        // Total equals the rows on page 1, so the first page holds everything; this is what makes
        // the last item the end.
        assertEquals(served.getInt("total"), rows.length());
        assertEquals(rows.length(), shown.size());
        for (int i = 0; i < rows.length(); i++) {
            assertEquals(rows.getJSONObject(i).getInt("id"), shown.get(i).getId().intValue());
            assertEquals(rows.getJSONObject(i).getString("image_url"), shown.get(i).getImageUrl());
        }

        // the last page: the server has no more, so no further page is asked for
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(rows.length() - 1);
        // Gives the pager time to react to reaching the end before the toast and the request log
        // are checked.
        settle(300);
        assertEquals(app.getString(R.string.loading_no_more), ShadowToast.getTextOfLatestToast());
        // No page 2 request was ever made.
        assertFalse(AppHost.requests().toString().contains("wallpaper/list?ctgId=" + CATEGORY + "&pageNumber=2"));
    }

    @Test
    public void likesTheWallpaperAtThePositionOnce() throws Exception {
        final WallpaperActvity pager = open(2);
        // The pager opens at the position from the intent, here 2.
        assertEquals("the pager shows the wallpaper at the position", 2,
                ((ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
        final Wallpaper wallpaper = pager.adapter.getWallpapers().get(2);
        final int id = wallpaper.getId().intValue();
        // The server's count before the like; the like must raise it by exactly one.
        final int before = likes(id);

        pager.findViewById(R.id.btn_like).performClick();
        // A separate LikeHelper over the same stored likes; ensureDao must run before isLiked can
        // answer.
        final LikeHelper likes = new LikeHelper(app);
        likes.ensureDao();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the like is stored locally under type 0 and this wallpaper's id.
                return likes.isLiked(0, id);
            }
        });
        // The like goes out as a digg request for this id.
        assertTrue(AppHost.requests().contains("GET /api/res/open/wallpaper/digg?id=" + id));
        assertEquals(before + 1, likes(id));
        assertEquals(app.getString(R.string.liked), ShadowToast.getTextOfLatestToast());

        // liked already: no second like goes out
        pager.findViewById(R.id.btn_like).performClick();
        // Waits for any request the second tap might have made before the count is read again.
        settle(300);
        // Still one more than before: the second tap sent nothing.
        assertEquals(before + 1, likes(id));
        // Only the wallpaper at position 2 was liked; the first one stays unliked.
        assertFalse(likes.isLiked(0, pager.adapter.getWallpapers().get(0).getId().intValue()));
    }
}
