/*
 * Fills the base grid fragment with a PinGridAdapter and runs feed loading on background threads
 * through ListLoadTask and JsonLoadTask. buildFeed and parseFeed return no feed here, and
 * subclasses may override them. On resume with an existing feed, the fragment either reloads once
 * when forceRefresh is set, or redisplays the current feed at its current scroll ratio. On stop it
 * releases the bitmaps of the visible cells.
 */
package com.telvitia.creativelocker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.PinGridAdapter;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.kit.log.LogUtil;
import com.telvitia.creativelocker.ui.grid.ImageLoadCallback;
import com.telvitia.creativelocker.ui.grid.PinGridCell;

import java.util.List;

import org.json.JSONObject;

public class PinGridFragment extends PinterestAdapterViewFragment {
    protected boolean needsReload;
    /**
     * Consumed by the next onResume: it is cleared first and then triggers a single reload.
     */
    protected boolean forceRefresh;
    /**
     * Created with the fragment and handed to the adapter in createAdapter, so every adapter this
     * fragment creates shares it.
     */
    protected ImageLoadCallback gridCallback = new PinGridCallback(this);

    @Override
    protected void requestFeed() {
    }

    @Override
    protected final void loadFromList(final List list, final int page, final FeedLoadCallback callback) {
        // Priority 4 is below Thread.NORM_PRIORITY (5), so loading runs at lower priority than
        // default threads.
        Thread loadThread = new Thread(new ListLoadTask(this, list, page, callback));
        loadThread.setPriority(4);
        loadThread.start();
    }

    protected Feed buildFeed(List list, int page) {
        return null;
    }

    @Override
    protected final void loadFromJson(final JSONObject json, final String url, final FeedLoadCallback callback) {
        Thread loadThread = new Thread(new JsonLoadTask(this, json, url, callback));
        loadThread.setPriority(4);
        loadThread.start();
    }

    protected Feed parseFeed(JSONObject json, String url) {
        return null;
    }

    @Override
    protected void onPrepareRefresh() {
    }

    protected void onPageSelected(Long id) {
    }

    @Override
    protected final void createAdapter() {
        adapter = new PinGridAdapter(gridCallback);
        adapter.setMeasureListener(adapterListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Finding, showing and configuring the empty view, then hiding it, leaves it prepared but
        // invisible until updateStates shows it.
        gridView.findEmptyView();
        gridView.showEmptyView();
        gridView.setEmptyViewImage(R.string.empty_image);
        gridView.hideEmptyView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "following onresume");
        // This only runs when a feed is already loaded. The first load comes from requestFeed in
        // the base onCreateView.
        if (adapter != null && adapter.getFeed() != null) {
            if (forceRefresh) {
                LogUtil.debug(TAG, "force refresh");
                forceRefresh = false;
                reload();
            } else {
                LogUtil.debug(TAG, "not force refresh");
                updateStates(false);
                // The ratio is scrollY over the grid's measured height. For example, 600 / 2400 =
                // 0.25, so the feed is shown again a quarter of the way down.
                showFeedAt(adapter.getFeed(), (float) scrollView.scrollY / gridView.getMeasuredHeight());
            }
            if (needsReload) {
                needsReload = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (gridView != null) {
            // Release the cells of the visible grid items
            for (int childIndex = gridView.getChildCount() - 1; childIndex >= 0; childIndex--) {
                View child = gridView.getChildAt(childIndex);
                if (child != null) {
                    View cellView = child.findViewById(R.id.pin_grid_cell);
                    if (cellView != null && cellView instanceof PinGridCell) {
                        ((PinGridCell) cellView).releaseBitmap();
                    }
                }
            }
        }
    }

}
