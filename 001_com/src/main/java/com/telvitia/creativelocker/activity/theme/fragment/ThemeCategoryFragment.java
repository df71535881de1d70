/*
 * Shows theme categories in a pull-to-refresh grid and opens a category's theme list when a cell
 * is tapped. onCreateView builds the views and also sends the first category request through the
 * hosting activity's spice manager. A pull, or a tap on the empty view, sends the same request
 * again. Each request reports to a new CategoryRequestListener. The listener parses the JSON into
 * Category objects, gives them to the adapter, sets the adapter and empty-view states, and ends
 * the refresh animation.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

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
import com.telvitia.creativelocker.api.robospice.ThemeCateogoryRequest;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCategoryFragment extends PFragment {
    protected static final String TAG = ThemeCategoryFragment.class.getSimpleName();

    private GridView mGridView;
    private CategoryAdapter mAdapter;
    private PullToRefreshGridView mPullRefreshGridView;
    private AdapterEmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        // The empty view is built in code and attached to the wrapper as the grid's empty view. It
        // is switched to state 3 only when a load fails.
        emptyView = new AdapterEmptyView(getActivity());
        emptyView.setState(2);
        mPullRefreshGridView = (PullToRefreshGridView) v.findViewById(R.id.pullrefresh_gridview);
        mPullRefreshGridView.setEmptyView(emptyView);
        // the failed state's Refresh loads again, as a pull does (PullToRefresh 2.1.1's
        // setRefreshing() only shows the header, so the request is sent here)
        emptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullRefreshGridView.setRefreshing();
                ((PSFragmentActivity) getActivity()).getSpiceManager().execute(
                        new ThemeCateogoryRequest(), new CategoryRequestListener());
            }
        });
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                        PLog.log("refresh theme category");
                        // Each pull builds a fresh request and listener, the same way the first
                        // load does.
                        ThemeCateogoryRequest themeCateogoryRequest = new ThemeCateogoryRequest();
                        ((PSFragmentActivity) getActivity()).getSpiceManager().execute(
                                themeCateogoryRequest, new CategoryRequestListener());
                    }
                });
        // The selector, click handling and adapter are set on the inner grid, not on the
        // pull-to-refresh wrapper.
        mGridView = mPullRefreshGridView.getRefreshableView();
        // A transparent selector means a pressed cell shows no highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = ActivityHelper.getThemeCategoryIntent(getActivity());
                // The tapped Category goes to the category activity as the "category" extra. The
                // position indexes the adapter directly, with no header offset.
                intent.putExtra("category", (Category) mAdapter.getItem(position));
                startActivity(intent);
            }
        });

        mAdapter = new CategoryAdapter();
        // The adapter stays in state 1 until the first response sets 0 for data, or 2 for an empty
        // list or a failure.
        mAdapter.setState(1);
        mGridView.setAdapter(mAdapter);

        // The first load starts as soon as the views exist. The host activity must be a
        // PSFragmentActivity, or this cast throws.
        ThemeCateogoryRequest themeCateogoryRequest = new ThemeCateogoryRequest();
        ((PSFragmentActivity) getActivity()).getSpiceManager().execute(themeCateogoryRequest,
                new CategoryRequestListener());
    }

    /**
     * Handles both outcomes of a category request and updates the fragment's adapter, empty view
     * and grid directly.
     */
    public final class CategoryRequestListener implements RequestListener<JSONObject> {

        @Override
        public void onRequestSuccess(JSONObject jsonResult) {
            PLog.log(TAG, "load theme category success:" + jsonResult);
            try {
                // The response must contain a "categorys" array. A missing key throws
                // JSONException, which the catch turns into a failure.
                JSONArray ctgArray = jsonResult.getJSONArray("categorys");
                ArrayList<Category> data = new ArrayList<Category>();
                for (int i = 0; i < ctgArray.length(); i++) {
                    Category ctgItem = new Category();
                    ctgItem.fromJSON(ctgArray.getJSONObject(i));
                    data.add(ctgItem);
                }
                // The whole parsed list is handed to the adapter in one call, and its size then
                // picks the adapter state.
                mAdapter.setData(data);
                PLog.log("category size:" + mAdapter.getRealDataSize());
                // For example, three parsed categories give state 0 and a grid of three cells; an
                // empty array gives state 2.
                if ((mAdapter.getRealDataSize()) > 0) {
                    PLog.log("list normal");
                    mAdapter.setState(0);
                } else {
                    PLog.log("list empty");
                    mAdapter.setState(2);
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error takes the same failure path as a network error, so the grid ends
                // in state 2 and the empty view in state 3.
                onRequestFailure(new SpiceException(e));
            }
            onFinish();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mAdapter.setState(2);
            emptyView.setState(3);
            mAdapter.notifyDataSetChanged();
            onFinish();
        }

        private void onFinish() {
            // Ends the pull-to-refresh header, both for the first load and for later pulls.
            mPullRefreshGridView.onRefreshComplete();
        }
    }
}
