/*
 * Shows one list of themes in a two-column pull-to-refresh view. The arguments decide the source:
 * the local database through ModelHelper, or the server through ThemeListRequest. A pull loads
 * from offset 0 and replaces the list. Reaching the last item loads the next page while fewer
 * themes are loaded than the reported total. mState allows one load at a time: it is set before a
 * load starts and reset to STATE_NONE in each onFinish. Both result handlers follow the same
 * sequence: clear or append, choose the adapter, empty-view and footer states, then end the
 * refresh.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.activity.theme.adapter.ThemeAdapter;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.robospice.AsyncDBResponseHandler;
import com.telvitia.creativelocker.api.robospice.ThemeListRequest;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;
import com.telvitia.creativelocker.ui.grid.AdapterFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeColumnFragment extends PFragment {

    /**
     * STATE_NONE allows a new load. The other two record whether the running load replaces the
     * list or appends to it.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADMORE = 2;

    private PullToRefreshColumnView mColumnView;
    private ThemeAdapter mAdapter;
    private AdapterEmptyView emptyView;
    private AdapterFooterView footerView;
    private boolean _localData;
    /**
     * These defaults apply only when there are no arguments. With arguments, Bundle.getInt returns
     * 0 for a missing key, so the local page gets 0 for both values.
     */
    private int _ctg = -1;
    private int _boutique = 9;
    private int mState = STATE_NONE;
    /**
     * The total number of themes reported by the last response. Load-more only runs while the
     * loaded count is below this, so the starting value of 0 blocks it before the first response.
     */
    private long mTotalSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle data = getArguments();
        if (data != null) {
            _localData = data.getBoolean("localData");
            _ctg = data.getInt("ctg");
            _boutique = data.getInt("boutique");
        }
        View v = inflater.inflate(R.layout.fragment_column, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        mColumnView = (PullToRefreshColumnView) v.findViewById(R.id.list);
        mColumnView.getRefreshableView().setSelector(R.drawable.transparent_bg);

         emptyView = new AdapterEmptyView(getActivity());
         mColumnView.setEmptyView(emptyView);
        // the failed state's Refresh loads again, as a pull does
        emptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColumnView.setRefreshing();
            }
        });

        mAdapter = new ThemeAdapter();
        // The adapter stays in state 1 until the first result arrives.
        mAdapter.setState(1);
        mColumnView.setAdapter(mAdapter);

        footerView = new AdapterFooterView(getActivity());
        // The footer sits after the last item of the inner list, and each load result updates its
        // state.
        mColumnView.getRefreshableView().addFooterView(footerView);

        mColumnView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
                        // A pull made while another load is running is dropped and its header
                        // closed at once, so at most one request or query is outstanding.
                        if (mState == STATE_NONE) {
                            mState = STATE_REFRESHING;
                            if (_localData) {
                                // Both branches start at offset 0, and the result handler clears
                                // the old list because mState is STATE_REFRESHING.
                                ModelHelper.getThemeList(0, dbHandler);
                            } else {
                                ThemeListRequest request = new ThemeListRequest(0, PDevice
                                        .getPageSize(), _ctg, _boutique);
                                ((PSFragmentActivity) getActivity()).getSpiceManager().execute(
                                        request, new ThemeRequestListener());
                            }
                        } else {
                            mColumnView.onRefreshComplete();
                        }
                    }
                });
        mColumnView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    public void onLastItemVisible() {
                        // For example, with 20 themes loaded and a total of 45, reaching the end
                        // starts a load at the adapter's current count. Once all 45 are loaded,
                        // this check fails and no further load starts.
                        if (mState == STATE_NONE && mAdapter.getRealDataSize() < mTotalSize) {
                            mState = STATE_LOADMORE;
                            if (_localData) {
                                ModelHelper.getThemeList(mAdapter.getCount(), dbHandler);
                            } else {
                                ThemeListRequest request = new ThemeListRequest(
                                        mAdapter.getCount(), PDevice.getPageSize(), _ctg, _boutique);
                                ((PSFragmentActivity) getActivity()).getSpiceManager().execute(
                                        request, new ThemeRequestListener());
                                // Only the remote branch puts the footer in state 0 when the load
                                // starts.
                                footerView.setState(0);
                            }
                        }
                    }
                });
        mColumnView.setOnItemClickListener(itemClickListener);
        mColumnView.setRefreshing();
    }

    /**
     * Opens the theme detail screen, passing the whole loaded list and the tapped index.
     */
    private PLA_AdapterView.OnItemClickListener itemClickListener = new PLA_AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
            ArrayList<Theme> data = mAdapter.getData();
            // Ignore positions beyond the loaded themes; positions are shifted by the list header
            if (position <= data.size()) {
                Intent intent = ActivityHelper.getThemeDetailIntent(getActivity());
                if (_localData) {
                    // The "type" extra tells the detail screen the source: 1 for local themes, 3
                    // for remote ones.
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 3);
                }
                // For example, a tap reported at position 1 sends index 0, the first theme.
                intent.putExtra("position", position - 1);
                intent.putParcelableArrayListExtra("themes", data);
                startActivity(intent);
            }
        }
    };

    /**
     * Handles the result of a remote page request. onFinish always runs at the end: directly on
     * success, or through onRequestFailure on a parse error.
     */
    public final class ThemeRequestListener implements RequestListener<JSONObject> {
        @Override
        public void onRequestSuccess(JSONObject jsonResult) {
            try {
                // Both "total" and "themes" must be present; if either is missing, the call throws
                // and the catch reports a failure.
                mTotalSize = jsonResult.getLong("total");
                JSONArray themeArray = jsonResult.getJSONArray("themes");
                ArrayList<Theme> listData = Theme.makeAll_2(themeArray);

                // Only a pull clears the list; a load-more result is appended after the existing
                // themes.
                if (mState == STATE_REFRESHING) {
                    mAdapter.clear();
                }
                mAdapter.setState(0);
                mAdapter.addData(listData);

                // Footer choice, assuming a page size of 20: no themes gives the empty states and
                // footer 2; 45 loaded of 45 gives footer 1; 15 of 50 gives footer 2; 40 of 50
                // gives footer 0.
                if (mAdapter.getRealDataSize() == 0) {
                    mAdapter.setState(2);
                    emptyView.setState(1);
                    footerView.setState(2);
                } else if (mAdapter.getRealDataSize() >= mTotalSize) {
                    footerView.setState(1);
                } else if (mAdapter.getRealDataSize() < PDevice.getPageSize()) {
                    footerView.setState(2);
                } else {
                    footerView.setState(0);
                }
                mAdapter.notifyDataSetChanged();
                onFinish();
            } catch (Exception e) {
                e.printStackTrace();
                onRequestFailure(new SpiceException(e));
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failed pull and a failed load-more both end here. They set the same failure states
            // and release mState through onFinish.
            mAdapter.setState(2);
            emptyView.setState(3);
            mAdapter.notifyDataSetChanged();
            onFinish();
        }

        private void onFinish() {
            mColumnView.onRefreshComplete();
            // Resetting to STATE_NONE is what allows the next pull or load-more to start.
            mState = STATE_NONE;
        }
    };

    /**
     * Receives database query results for the local page and applies them by the same rules as
     * ThemeRequestListener.
     */
    private AsyncDBResponseHandler dbHandler = new AsyncDBResponseHandler() {

        @Override
        public void onSuccess(List data, long totalSize) {
            try {
                mTotalSize = totalSize;
                // A List that is not an ArrayList throws ClassCastException here, which the catch
                // passes to onFailure.
                ArrayList<Theme> listData = (ArrayList<Theme>) data;
                if (mState == STATE_REFRESHING) {
                    mAdapter.clear();
                }
                mAdapter.setState(0);
                mAdapter.addData(listData);
                if (mAdapter.getRealDataSize() == 0) {
                    mAdapter.setState(2);
                    emptyView.setState(1);
                    footerView.setState(2);
                } else if (mAdapter.getRealDataSize() >= mTotalSize) {
                    footerView.setState(1);
                } else if (mAdapter.getRealDataSize() < PDevice.getPageSize()) {
                    footerView.setState(2);
                } else {
                    footerView.setState(0);
                }
                mAdapter.notifyDataSetChanged();
                onFinish();
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(e);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            mAdapter.setState(2);
            emptyView.setState(3);
            mAdapter.notifyDataSetChanged();
            onFinish();
        }

        @Override
        public void onFinish() {
            mColumnView.onRefreshComplete();
            mState = STATE_NONE;
        }
    };
}
