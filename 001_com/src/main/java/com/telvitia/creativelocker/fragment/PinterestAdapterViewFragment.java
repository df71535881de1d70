/*
 * Provides an abstract base fragment that connects an ObservableScrollView, a PGridAdapterView and
 * an AdapterFooterView to a PGridAdapter. onCreateView inflates the layout, wires the listeners,
 * creates the adapter once through createAdapter, and calls requestFeed. showFeed and showFeedAt
 * reset the grid and hand a Feed to the adapter. updateStates chooses the empty-view and footer
 * states from connectivity and item count. onDestroyView detaches the adapter and listeners and
 * nulls the view fields, which is why view-using methods check for null.
 */
package com.telvitia.creativelocker.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.PGridAdapter;
import com.telvitia.creativelocker.adapter.PGridAdapterListener;
import com.telvitia.creativelocker.api.ApiResponseHandler;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.base.BaseUtils;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.log.LogUtil;
import com.telvitia.creativelocker.kit.util.DeviceUtils;
import com.telvitia.creativelocker.ui.grid.AdapterFooterView;
import com.telvitia.creativelocker.ui.grid.MeasureListener;
import com.telvitia.creativelocker.ui.grid.PGridAdapterView;
import com.telvitia.creativelocker.ui.scrollview.ObservableScrollView;
import com.telvitia.creativelocker.ui.scrollview.ScrollListener;

import java.util.List;

import org.json.JSONObject;

public abstract class PinterestAdapterViewFragment extends PFragment {
    /**
     * Static, so it is shared by every instance. Every onResume clears it.
     */
    public static boolean sSkipRefresh;
    static String TAG = PinterestAdapterViewFragment.class.getSimpleName();
    protected PGridAdapter adapter;
    protected FeedListener feedListener;
    protected PGridAdapterView gridView;
    protected int layoutResId = R.layout.fragment_pgrid;
    protected boolean reloadPending = true;
    protected Bundle savedState;
    public ObservableScrollView scrollView;
    /**
     * -1 means no position has been recorded. showFeedAt stores a fraction of the grid height
     * here.
     */
    protected float scrollRatio = -1f;
    protected boolean configChanged;
    boolean hasFeed;
    /**
     * These handler and listener objects are built once per fragment and hold this fragment. They
     * outlive view recreation and are re-attached in onCreateView.
     */
    protected ApiResponseHandler responseHandler = new PinterestResponseHandler(this);
    protected AdapterFooterView footerView;

    private View.OnClickListener footerClickListener = new FooterClickListener(this);
    protected ScrollListener scrollListener = new FragmentScrollListener(this);
    protected PGridAdapterListener adapterListener = new FragmentAdapterListener(this);
    protected MeasureListener gridListener = new FragmentMeasureListener(this);


    /**
     * Does nothing while there is no view. Columns, items and layout are reset before setFeed so
     * the new feed is laid out from an empty grid.
     */
    public final void showFeed(Feed f) {
        if (gridView != null) {
            hasFeed = false;
            gridView.resetColumns();
            adapter.clearItems();
            adapter.resetLayout();
            adapter.setFeed(f);
        }
    }

    /**
     * The ratio is recorded only when the scroll view exists, and is stored before showFeed runs.
     */
    public final void showFeedAt(Feed f, float scrollRatio) {
        if (scrollView != null) {
            this.scrollRatio = scrollRatio;
            showFeed(f);
        }
    }

    public final void setFeedListener(FeedListener listener) {
        feedListener = listener;
    }

    protected abstract void loadFromList(List list, int page, FeedLoadCallback callback);

    protected abstract void loadFromJson(JSONObject json, String url, FeedLoadCallback callback);

    protected abstract void onPrepareRefresh();

    public void onFeedReset() {
    }

    protected static void resetState() {
    }

    @Override
    public void reload() {
        // Marks a reload as pending, then leaves it to the subclass's requestFeed to fetch data.
        reloadPending = true;
        requestFeed();
    }

    protected abstract void requestFeed();

    protected abstract void createAdapter();

    /**
     * While online, isResponse true shows a loading-problem message with a retry action. False
     * shows the no-results message with no action. Offline, the empty view is put in state 1. Item
     * count then picks the states: no items gives empty view 1 and footer 2. Otherwise the empty
     * view goes to 2, and the footer is 2 below a full page and 1 at a full page or more. For
     * example, with a page size of 20, 12 items give footer 2 and 20 items give footer 1.
     */
    protected final void updateStates(boolean isResponse) {
        LogUtil.debug(TAG, "updateStates after get data");
        if (gridView != null) {
            if (DeviceUtils.isConnected()) {
                if (isResponse) {
                    String msg0 = getString(R.string.problems_loading);
                    gridView.setEmptyViewAction(R.string.retry, new RetryClickListener(this));
                    gridView.setEmptyViewImage(R.string.drawer_hint);
                    gridView.setEmptyViewMessage(msg0);
                } else if ((gridView != null)) {
                    String msg1 = String.format(getString(R.string.empty_image), new Object[]{null});
                    String msg2 = String.format(getString(R.string.no_results), new Object[]{null});
                    gridView.setEmptyViewSubtitle(msg1);
                    gridView.setEmptyViewMessage(msg2);
                    gridView.showEmptyView();
                    gridView.setEmptyViewAction(0, null);
                }
            } else {
                gridView.setEmptyViewState(1);
            }
            LogUtil.debug(TAG, "adapter :" + adapter);
            if (adapter == null || adapter.getCount() == 0) {
                LogUtil.debug(TAG, "there is not data or adapter is null set empty view");
                PGridAdapterView.setEmptyViewStateFor(gridView, 1);
                AdapterFooterView.setState(footerView, 2);
            } else {
                PGridAdapterView.setEmptyViewStateFor(gridView, 2);
                if (adapter.getCount() < DeviceUtils.getPageSize()) {
                    AdapterFooterView.setState(footerView, 2);
                } else {
                    AdapterFooterView.setState(footerView, 1);
                }
            }
        }
    }

    public final void notifyScrollPosition() {
        if (feedListener != null) {
            // Reports the raw scroll offset in pixels. This needs a live scroll view.
            feedListener.onScrollPositionChanged(scrollView.scrollY);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The flag is set before super so onResume can see that the configuration changed.
        configChanged = true;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onResume's restore check. onCreateView overwrites it with the bundle it
        // receives.
        savedState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        View rootView = inflater.inflate(layoutResId, container, false);
        scrollView = ((ObservableScrollView) rootView.findViewById(R.id.fragment_pgrid_scrollview));
        scrollView.setScrollListener(scrollListener);
        gridView = ((PGridAdapterView) rootView.findViewById(R.id.fragment_pgrid));
        gridView.setScrollView(scrollView);
        gridView.setOnItemClickListener(null);
        gridView.setMeasureListener(gridListener);
        // The adapter is created only once per fragment instance, so it and its feed survive the
        // view being destroyed and recreated.
        if (adapter == null) {
            createAdapter();
        }
        gridView.attachAdapter(adapter);
        gridView.setEmptyViewClickListener(footerClickListener);
        footerView = ((AdapterFooterView) rootView.findViewById(R.id.fragment_pgrid_footer));
        AdapterFooterView.initialize();
        LogUtil.debug(TAG, "init");
        // Every view creation asks the subclass for a feed.
        requestFeed();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and listeners so that the longer-lived adapter and scroll listener
        // hold no destroyed views. The fields are then nulled.
        if (gridView != null) {
            gridView.attachAdapter(null);
            gridView.setScrollView(null);
            gridView.setOnItemClickListener(null);
            gridView.clearRecycledViews();
            gridView = null;
        }
        if (scrollView != null) {
            scrollView.setScrollListener(null);
            scrollView = null;
        }
        footerView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        if ((adapter != null) && (adapter.getFeed() != null)) {
            // The current feed is started before the base resume runs.
            adapter.getFeed().onStart();
        }
        super.onResume();
        sSkipRefresh = false;
        // With saved state present, an empty grid or an earlier configuration change marks the
        // fragment as configuration-changed.
        if (((gridView.getChildCount() == 0) || configChanged) && (savedState != null)) {
            configChanged = true;
        }
        if (BaseUtils.shouldReload(activity)) {
            reload();
        } else if (BaseUtils.isLoading(activity)) {
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (gridView != null) {
            gridView.forceLayout();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.debug(TAG, "onSaveInstanceState");
        // The old offset is removed first so that a stale value is not kept when there is no
        // scroll view to measure.
        outState.remove("yOffset");
        if (scrollView != null) {
            // Storing a ratio instead of pixels keeps the position valid when heights change. For
            // example, 300 / 1200 = 0.25 maps to 600 pixels on a 2400-pixel grid.
            outState.putFloat("yOffset", (float) scrollView.scrollY / gridView.getMeasuredHeight());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The flag is cleared before the base stop runs.
        hasFeed = false;
        super.onStop();
    }
}
