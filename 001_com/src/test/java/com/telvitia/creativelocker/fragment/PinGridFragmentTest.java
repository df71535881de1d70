/*
 * Hosts PinGridFragment in a FragmentActivity through the Grid subclass, whose overrides pick
 * which ApiManager request feeds the fragment's responseHandler and record pages asked and cells
 * opened. parseFeed turns each answer into a WallpaperFeed, and the adapter lays the cells out in
 * cellRects, which the grid view uses to size its children. Tests step the main looper until the
 * server's answers reach the views. They then check cell layout, that paging stops after the empty
 * page, the tapped item's id, and the empty view with retry after a failed load.
 */
package com.telvitia.creativelocker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.ApiManager;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.api.model.WallpaperFeed;
import com.telvitia.creativelocker.kit.util.DeviceUtils;
import com.telvitia.creativelocker.ui.grid.PinGridCell;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The grid of online wallpapers as WallpaperFollowingFragment asks for it (its PinGridFragment
 * overrides, in Grid below), against the stand-in content server.
 */
@RunWith(RobolectricTestRunner.class)
public class PinGridFragmentTest {

    /** The overrides WallpaperFollowingFragment makes for the online catalogue. */
    public static class Grid extends PinGridFragment {
        /**
         * When set, only the first requestFeed asks for a missing item, so the first load fails
         * and the retry loads the catalogue.
         */
        boolean failFirst;
        /**
         * Id passed to the last onPageSelected; null until a cell is tapped.
         */
        Long opened;
        /**
         * Counts onPrepareRefresh calls, that is, next-page requests.
         */
        int pagesAsked;

        @Override
        protected void requestFeed() {
            if (failFirst) {
                failFirst = false;
                // an item the server does not have: it answers 404
                ApiManager.loadPropWallpaper(Long.valueOf(999), responseHandler);
            } else {
                // The first page starts at 0 with the device's page size.
                ApiManager.loadOnlineWallpapers(0, DeviceUtils.getPageSize(), -1, 9, responseHandler);
            }
        }

        @Override
        protected void onPrepareRefresh() {
            pagesAsked++;
            // The next page starts at the number of items already in the adapter, so pages follow
            // on without overlap.
            ApiManager.loadOnlineWallpapers(adapter.getCount(), DeviceUtils.getPageSize(), -1, 9, responseHandler);
        }

        @Override
        protected Feed parseFeed(JSONObject json, String url) {
            return new WallpaperFeed(json, url);
        }

        @Override
        protected void onPageSelected(Long id) {
            opened = id;
        }
    }

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    private static Grid show(Grid grid) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Committed and then executed at once, so the fragment's view exists when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return grid;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds, each advancing the main looper 20 ms and sleeping 20 ms, give
        // background requests and posted UI work about 4 s; the final idle and assert fail the
        // test if the condition never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (5, 5) inside the view make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void gridShowsTheServersWallpapersPagesOnceAndOpensTheTappedOne() throws Exception {
        final Grid grid = show(new Grid());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the loaded items and the cell views built from them.
                return grid.adapter.getCount() > 0 && grid.gridView.getChildCount() > 0;
            }
        });
        // Asks for up to 100 items and reads the total; the grid must hold all of them after
        // paging has ended.
        int total = AppHost.get("system/loadOnlineWallpapers.do?start=0&count=100").getInt("total");
        assertEquals(total, grid.adapter.getCount());

        // every cell is as tall as the place the grid gave it, next to or under the others
        for (int i = 0; i < grid.gridView.getChildCount(); i++) {
            View cell = grid.gridView.getChildAt(i);
            assertTrue(cell instanceof PinGridCell);
            assertEquals(R.id.pin_grid_cell, cell.getId());
            // Each cell is tagged with its adapter index under R.dimen.pgrid_cell_index, which
            // links it to its rect in cellRects.
            int index = ((Integer) cell.getTag(R.dimen.pgrid_cell_index)).intValue();
            Rect place = (Rect) grid.adapter.cellRects.get(index);
            assertEquals(place.height(), cell.getMeasuredHeight());
        }
        Rect first = (Rect) grid.adapter.cellRects.get(0);
        Rect third = (Rect) grid.adapter.cellRects.get(2);
        // The third cell is placed in the first cell's column, starting below its bottom edge.
        assertEquals(first.left, third.left);
        assertTrue(third.top > first.bottom);
        // the cells draw: frame, marks and the spinner of a picture still on its way
        grid.gridView.draw(new Canvas(Bitmap.createBitmap(grid.gridView.getWidth(),
                Math.max(1, grid.gridView.getHeight()), Bitmap.Config.ARGB_8888)));

        // the end of the list asks the next page once; the empty page ends the paging
        final View footer = grid.getView().findViewById(R.id.message_container);
        // Scrolling to the end shows the footer and asks for the next page exactly once.
        grid.scrollView.scrollTo(0, grid.gridView.getMeasuredHeight());
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(1, grid.pagesAsked);
        // The footer hides once the empty next page has arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return footer.getVisibility() == View.GONE;
            }
        });
        // Scrolling away and back to the end must not ask again once the empty page has ended
        // paging.
        grid.scrollView.scrollTo(0, 0);
        grid.scrollView.scrollTo(0, grid.gridView.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.pagesAsked);
        assertEquals(total, grid.adapter.getCount());

        PinGridCell cell = (PinGridCell) grid.gridView.getChildAt(0);
        int index = ((Integer) cell.getTag(R.dimen.pgrid_cell_index)).intValue();
        tap(cell);
        // The tap reports the adapter's item id for that cell's index.
        assertEquals(Long.valueOf(grid.adapter.getItemId(index)), grid.opened);
    }

    @Test
    public void failedLoadOffersRetryWhichLoadsAgain() throws Exception {
        Grid failing = new Grid();
        // The first request fails; the retry goes through the normal request.
        failing.failFirst = true;
        final Grid grid = show(failing);
        final View empty = grid.getView().findViewById(R.id.fragment_pgrid_empty);
        final TextView message = (TextView) empty.findViewById(R.id.title_tv);
        final String problems = RuntimeEnvironment.getApplication().getString(R.string.problems_loading);
        // Waits until the empty view's title shows the problems_loading text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return problems.equals(message.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, empty.getVisibility());
        // On failure the empty view replaces the grid.
        assertEquals(View.GONE, grid.gridView.getVisibility());

        View retry = empty.findViewById(R.id.action_bt);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retry calls requestFeed again, and since failFirst was cleared, the wallpapers load and
        // the grid shows again.
        retry.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.adapter.getCount() > 0;
            }
        });
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, grid.gridView.getVisibility());
    }
}
