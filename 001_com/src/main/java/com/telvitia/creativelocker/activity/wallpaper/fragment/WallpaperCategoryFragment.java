/*
 * Shows wallpaper categories in a pull-to-refresh grid, and tapping one opens the wallpaper list
 * for that category. The category list is requested through the host activity's SpiceManager in
 * three cases: when the view is created, on each pull, and on a click of the empty view. Each
 * request gets its own CategoryRequestListener. That listener reads the "categorys" array, fills a
 * CategoryAdapter, and chooses the adapter and empty-view states before it ends the refresh.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.activity.theme.adapter.CategoryAdapter;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.api.robospice.WallpaperCateogoryRequest;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 壁纸分类列表
 *
 */
public class WallpaperCategoryFragment extends PFragment {

    protected static final String TAG = WallpaperCategoryFragment.class
            .getSimpleName();

    /**
     * Shown while the grid has no rows. It starts in state 2, moves to 1 when a response holds no
     * categories and to 3 on failure, and a click on it starts a fresh load.
     */
    private AdapterEmptyView emptyView;

    private PullToRefreshGridView mPullRefreshGridView;

    private GridView mGridView;

    /**
     * This adapter class comes from the theme package and is reused here for wallpaper categories.
     * The request listener fills it.
     */
    private CategoryAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(v);
        return v;
    }

    /**
     * Creates the empty view first, then the refresh and click handlers, and only then the
     * adapter. The first request is sent last, once mAdapter exists. The host activity has to be a
     * PSFragmentActivity for the SpiceManager cast to succeed.
     */
    private void initViews(View v) {
        // 新建的空view
        emptyView = new AdapterEmptyView(getActivity());
        emptyView.setState(2);

        mPullRefreshGridView = (PullToRefreshGridView) v
                .findViewById(R.id.pullrefresh_gridview);
        mPullRefreshGridView.setEmptyView(emptyView);
        // the failed state's Refresh loads again, as a pull does (PullToRefresh 2.1.1's
        // setRefreshing() only shows the header, so the request is sent here)
        emptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullRefreshGridView.setRefreshing();
                ((PSFragmentActivity)getActivity()).getSpiceManager().execute(new WallpaperCateogoryRequest(), new CategoryRequestListener());
            }
        });
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        PLog.log("refresh theme category");
                        // 加载壁纸分类列表
                        WallpaperCateogoryRequest mThemeCateogoryRequest = new WallpaperCateogoryRequest();
                        ((PSFragmentActivity)getActivity()).getSpiceManager().execute(mThemeCateogoryRequest, new CategoryRequestListener());
                    }
                });

        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = ActivityHelper
                        .getWallpaperCategoryIntent(getActivity());
                // The category at the tapped grid position is passed under the "category" extra,
                // with no offset applied to the position.
                intent.putExtra("category",
                        (Category) mAdapter.getItem(position));
                startActivity(intent);
            }
        });

        mAdapter = new CategoryAdapter();
        // State 1 holds until a response arrives. After that, state 0 means categories were found
        // and state 2 means none, or a failed load.
        mAdapter.setState(1);
        mGridView.setAdapter(mAdapter);

        // 加载壁纸分类列表
        WallpaperCateogoryRequest mThemeCateogoryRequest = new WallpaperCateogoryRequest();
        ((PSFragmentActivity)getActivity()).getSpiceManager().execute(mThemeCateogoryRequest, new CategoryRequestListener());
    }

    /**
     * Receives one category response. Both the success and the failure path finish by hiding the
     * refresh header.
     */
    public final class CategoryRequestListener implements
            RequestListener<JSONObject> {

        @Override
        public void onRequestSuccess(JSONObject result) {
            PLog.log(TAG, "load wallpaper category success:" + result);
            try {
                // If the "categorys" key is missing or an entry is bad, the code jumps to the
                // catch before setData. The adapter then keeps its earlier rows and switches to
                // the failure states.
                JSONArray data = result.getJSONArray("categorys");
                ArrayList<Category> categorylist = new ArrayList<Category>();
                for (int i = 0; i < data.length(); i++) {
                    Category m = new Category();
                    m.fromJSON(data.getJSONObject(i));
                    categorylist.add(m);
                }

                mAdapter.setData(categorylist);
                PLog.log("category size:" + mAdapter.getRealDataSize());
                // An empty array gives adapter state 2 and empty-view state 1, while any
                // categories give adapter state 0. For example, 5 categories lead to state 0 and
                // the empty view is left as it was.
                if (mAdapter.getRealDataSize() > 0) {
                    PLog.log("list normal");
                    mAdapter.setState(0);
                } else {
                    PLog.log("list empty");
                    emptyView.setState(1);
                    mAdapter.setState(2);
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors are routed into the same failure handling as a network error.
                onRequestFailure(new SpiceException(e));
            }

            onFinish();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Sets the failure states: adapter 2, and empty view 3, whose click sends a new
            // request. Any categories already loaded stay in the adapter.
            mAdapter.setState(2);
            emptyView.setState(3);
            mAdapter.notifyDataSetChanged();
            onFinish();
        }

        /**
         * Ends the pull-to-refresh animation once a response has been handled.
         */
        private void onFinish() {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

}
