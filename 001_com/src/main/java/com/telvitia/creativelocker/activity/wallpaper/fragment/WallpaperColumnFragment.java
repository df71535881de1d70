/*
 * Loads pages of wallpapers into a multi-column pull-to-refresh list. The fragment arguments
 * choose the source: an album's wallpapers or a filtered general list from the network, or stored
 * wallpapers through ModelHelper. A pull replaces the list with the first page, and reaching the
 * last item appends the next page. mState lets only one load run at a time. Both result handlers
 * follow the same steps: clear on refresh, append the rows, set the adapter, empty-view and footer
 * states from the count and mTotalSize, then reset mState. Tapping a wallpaper opens the detail
 * screen with the whole loaded list.
 */
package com.telvitia.creativelocker.activity.wallpaper.fragment;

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
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperAdapter;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.robospice.AsyncDBResponseHandler;
import com.telvitia.creativelocker.api.robospice.WallpaperForAlbumListRequest;
import com.telvitia.creativelocker.api.robospice.WallpaperListRequest;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;
import com.telvitia.creativelocker.ui.grid.AdapterFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WallpaperColumnFragment extends PFragment implements
        LockConsts {

    // 空闲状态
    private static final int STATE_NONE = 0;
    // 全部向下刷新首页数据
    private static final int STATE_REFRESHING = 1;
    // 全部向上拉加载更多数据
    private static final int STATE_LOADMORE = 2;

    /**
     * The inner MultiColumnListView holds the selector and the footer, while this wrapper takes
     * the adapter, the listeners and the refresh calls.
     */
    private PullToRefreshColumnView mColumnView;

    private WallpaperAdapter mAdapter;

    private AdapterEmptyView emptyView;

    private AdapterFooterView footerView;

    private boolean _localData; // 本地壁纸则从数据库读取
    /**
     * Used as the album id in album requests and local queries. In local mode, the values -1 and
     * -2 also choose detail types 2 and 3.
     */
    private long _albumId;
    private boolean _forAlbum;
    /**
     * The defaults -1 and 9 for _ctg and _boutique apply only when no argument bundle is given.
     * When a bundle exists, Bundle.getInt returns 0 for a missing key and overrides them.
     */
    private int _ctg = -1;
    private int _boutique = 9;

    // 当前加载状态
    private int mState = STATE_NONE;
    /**
     * The total count from the last response. It starts at 0, so load-more cannot fire before a
     * first page arrives.
     */
    private long mTotalSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            _localData = bundle.getBoolean("localData");
            _ctg = bundle.getInt("ctg");
            _boutique = bundle.getInt("boutique");
            _forAlbum = bundle.getBoolean("forAlbum");
            _albumId = bundle.getLong("albumId");
        }
        View v = inflater.inflate(R.layout.fragment_column, container, false);
        initViews(v);
        return v;
    }

    /**
     * Adds the footer and sets every listener before the final setRefreshing(). That call is the
     * only step here that starts the first load; no request is executed directly in this method.
     */
    private void initViews(View v) {
        mColumnView = (PullToRefreshColumnView) v.findViewById(R.id.list);
        mColumnView.getRefreshableView().setSelector(R.drawable.transparent_bg);
        // new一个空的view
        emptyView = new AdapterEmptyView(getActivity());
        mColumnView.setEmptyView(emptyView);
        // the failed state's Refresh loads again, as a pull does
        emptyView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mColumnView.setRefreshing();
            }
        });
        // 壁纸数据适配器
        mAdapter = new WallpaperAdapter();
        // State 1 lasts until the first page arrives; the handlers then set 0 when there is data
        // and 2 when the list is empty or a load failed.
        mAdapter.setState(1);
        mColumnView.setAdapter(mAdapter);

        // 加载更多的数据的view
        footerView = new AdapterFooterView(getActivity());
        // The footer goes on the inner list, and the result handlers set it to state 0 (show
        // load-more), 1 (all loaded) or 2 (hide load-more).
        mColumnView.getRefreshableView().addFooterView(footerView);

        // 下拉刷新
        mColumnView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<MultiColumnListView> refreshView) {
                        // A pull made while another load is running sends no request. The else
                        // branch only hides the header so it does not stay visible.
                        if (mState == STATE_NONE) {
                            mState = STATE_REFRESHING;
                            // _forAlbum is checked before _localData, so album mode wins even if
                            // both are set. Every first page starts at offset 0.
                            if (_forAlbum) {
                                WallpaperForAlbumListRequest request = new WallpaperForAlbumListRequest(
                                        0, PDevice.getPageSize(), _albumId);
                                ((PSFragmentActivity)getActivity()).getSpiceManager().execute(
                                        request, new WallpaperRequestListener());
                            } else if (_localData) {
                                PLog.log("begin refresh local wallpaper");
                                // The local query takes only an offset and the album id, not a
                                // page size, and its result arrives on dbHandler.
                                ModelHelper.getWallpaperList(0, _albumId,
                                        dbHandler);
                            } else {
                                PLog.log("begin refresh wallpaper");
                                WallpaperListRequest request = new WallpaperListRequest(
                                        0, PDevice.getPageSize(),
                                        _ctg, _boutique);
                                ((PSFragmentActivity)getActivity()).getSpiceManager().execute(
                                        request, new WallpaperRequestListener());
                            }
                        } else {
                            mColumnView.onRefreshComplete();
                        }

                    }
                });
        // 加载更多的监听
        mColumnView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Runs only when no load is active and fewer rows are held than the total.
                        // For example, with 40 of 45 loaded the next request starts at offset 40;
                        // with 45 of 45, or while mTotalSize is still 0, nothing is sent.
                        if (mState == STATE_NONE
                                && mAdapter.getRealDataSize() < mTotalSize) {
                            mState = STATE_LOADMORE;
                            if (_forAlbum) {
                                WallpaperForAlbumListRequest request = new WallpaperForAlbumListRequest(
                                        (int) mAdapter.getRealDataSize(),
                                        PDevice.getPageSize(), _albumId);
                                ((PSFragmentActivity)getActivity()).getSpiceManager().execute(
                                        request, new WallpaperRequestListener());
                            } else if (_localData) {
                                PLog.log("begin load next local wallpaper");
                                ModelHelper.getWallpaperList(
                                        (int) mAdapter.getRealDataSize(),
                                        _albumId, dbHandler);
                            } else {
                                PLog.log("begin load next wallpaper");
                                WallpaperListRequest request = new WallpaperListRequest(
                                        (int) mAdapter.getRealDataSize(),
                                        PDevice.getPageSize(), _ctg,
                                        _boutique);
                                ((PSFragmentActivity)getActivity()).getSpiceManager().execute(
                                        request, new WallpaperRequestListener());
                            }
                        }
                    }
                });

        mColumnView.setOnItemClickListener(itemClickListener);
        // Starts the first page load.
        mColumnView.setRefreshing();
    }

    /**
     * The second "position" extra replaces the first, so the detail screen receives position - 1.
     * Taps at positions above data.size() open nothing.
     */
    private PLA_AdapterView.OnItemClickListener itemClickListener = new PLA_AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(PLA_AdapterView<?> parent, View view,
                                int position, long id) {
            ArrayList<Wallpaper> data = mAdapter.getData();
            if (position <= data.size()) {
                Intent intent = ActivityHelper
                        .getWallpaperDetailIntent(getActivity());
                intent.putExtra("position", position);
                int type = 1;
                // Network lists send type 1 with no albumId. Local lists send 2 for album id -1, 3
                // for -2 and 4 for any other id, together with the id.
                if (_localData) {
                    if (_albumId == -1L) {
                        type = 2;
                    } else if (_albumId == -2L) {
                        type = 3;
                    } else {
                        type = 4;
                    }
                    intent.putExtra("albumId", _albumId);
                }
                intent.putExtra("type", type);
                intent.putExtra("position", position - 1);
                // The whole loaded list is sent, not just the tapped item.
                intent.putParcelableArrayListExtra("wallpapers", data);
                startActivity(intent);
            }
        }
    };


    /**
     * Receives local pages. It follows the same steps as WallpaperRequestListener, but it gets the
     * list and the total directly instead of parsing JSON.
     */
    private AsyncDBResponseHandler dbHandler = new AsyncDBResponseHandler() {
        @Override
        public void onSuccess(List data, long total) {
            try {
                PLog.log("list size:" + data.size() + " total:" + total + " state:" + mState);
                mTotalSize = total;
                // An unchecked cast: the handler relies on ModelHelper delivering an ArrayList of
                // Wallpaper.
                ArrayList<Wallpaper> wallpapers = (ArrayList<Wallpaper>) data;
                // A refresh replaces the old rows, while a load-more appends to them.
                if (mState == STATE_REFRESHING) {
                    mAdapter.clear();
                }
                mAdapter.setState(0);

                mAdapter.addData(wallpapers);
                // Footer choice with a page size of 20 and a total of 45: after 20 rows the footer
                // shows load-more (0), after 40 it still shows, and after 45 it is marked complete
                // (1). With 8 rows held of a total of 30, the third branch hides it (2).
                if (mAdapter.getRealDataSize() == 0) {
                    // 为空
                    mAdapter.setState(2);
                    // 显示没数据
                    emptyView.setState(1);
                    footerView.setState(2);
                } else if (mAdapter.getRealDataSize() >= mTotalSize) {
                    // 已全部加载完毕
                    footerView.setState(1);
                } else if (mAdapter.getRealDataSize() < PDevice.getPageSize()) {
                    // 隐藏loadmore
                    footerView.setState(2);
                } else {
                    //显示loadmore
                    footerView.setState(0);
                }
                mAdapter.notifyDataSetChanged();
                onFinish();
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while applying the page falls into the failure display and still
                // resets mState.
                onFailure(e);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // The adapter goes to state 2 and the empty view to state 3, whose click starts a new
            // refresh. Rows already loaded are kept.
            mAdapter.setState(2);
            // 显示重试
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

    /**
     * Handles network pages for both the album request and the general request. Responses must
     * carry "total" and a "wallpapers" array.
     */
    public final class WallpaperRequestListener implements
            RequestListener<JSONObject> {

        @Override
        public void onRequestSuccess(JSONObject result) {

            try {
                // The total is stored before the array is parsed. If parsing then fails, the new
                // total is kept, but no rows are added.
                mTotalSize = result.getLong("total");
                ArrayList<Wallpaper> wallpapers = Wallpaper.makeAll_2(result
                        .getJSONArray("wallpapers"));
                if (mState == STATE_REFRESHING) {
                    mAdapter.clear();
                }
                mAdapter.setState(0);

                // Applied in order: clear on refresh, then append, then check the count. For
                // example, a total of 12 with a page of 12 gives 12 >= 12, so the footer is marked
                // complete.
                mAdapter.addData(wallpapers);

                if (mAdapter.getRealDataSize() == 0) {
                    // 为空
                    mAdapter.setState(2);
                    // 显示没数据
                    emptyView.setState(1);
                    footerView.setState(2);
                } else if (mAdapter.getRealDataSize() >= mTotalSize) {
                    // 已全部加载完毕
                    footerView.setState(1);
                } else if (mAdapter.getRealDataSize() < PDevice.getPageSize()) {
                    // 隐藏loadmore
                    footerView.setState(2);
                } else {
                    //显示loadmore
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
            // The failure display here matches dbHandler.onFailure: adapter state 2, empty view
            // state 3, existing rows kept.
            mAdapter.setState(2);
            // 显示重试
            emptyView.setState(3);
            mAdapter.notifyDataSetChanged();
            onFinish();
        }

        /**
         * Hides the refresh header and returns mState to idle so further loads can run.
         */
        private void onFinish() {
            mColumnView.onRefreshComplete();
            mState = STATE_NONE;
        }

    }

}
