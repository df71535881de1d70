/*
 * Shows wallpaper albums in a pull-to-refresh grid and opens an album's detail screen when one is
 * tapped. The album list is requested through the host activity's SpiceManager in three cases:
 * when the view is first created, on each pull, and on a tap of the empty view. Each request
 * reports to a new AlbumRequestListener. The listener parses the response into the adapter, sets
 * the adapter and empty-view states from the result, and ends the refresh animation.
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
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperAlbumAdapter;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.robospice.WallpaperAlbumRequest;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.ui.grid.AdapterEmptyView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 壁纸专辑列表
 *
 */
public class WallpaperAlbumFragment extends PFragment {

    protected static final String TAG = WallpaperAlbumFragment.class
            .getSimpleName();

    /**
     * Shown by the grid while the adapter has no rows. It starts in state 2 and is set to state 3
     * when a request fails; a click on it starts a new load.
     */
    private AdapterEmptyView emptyView;

    private PullToRefreshGridView mPullRefreshGridView;

    private GridView mGridView;

    /**
     * The item click handler and the request listener read this field only when they run, so it
     * only has to be assigned before the first request is sent, not before those listeners are
     * created.
     */
    private WallpaperAlbumAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(v);
        return v;
    }

    /**
     * Sets up the empty view, the refresh listener and the click handler, then sends the first
     * album request. The host activity must be a PSFragmentActivity, because every request is
     * executed through its SpiceManager after a cast.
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
                ((PSFragmentActivity)getActivity()).getSpiceManager().execute(new WallpaperAlbumRequest(), new AlbumRequestListener());
            }
        });
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        PLog.log("refresh theme category");
                        // 加载专辑列表
                        WallpaperAlbumRequest mThemeCateogoryRequest = new WallpaperAlbumRequest();
                        ((PSFragmentActivity)getActivity()).getSpiceManager().execute(mThemeCateogoryRequest, new AlbumRequestListener());
                    }
                });

        mGridView = mPullRefreshGridView.getRefreshableView();
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = ActivityHelper
                        .getWallpaperAlbumDetailIntent(getActivity());
                // The tapped position is used unchanged as the adapter index, and the album found
                // there is passed as the "album" extra.
                intent.putExtra("album",
                        (Album) mAdapter.getItem(position));
                startActivity(intent);
            }
        });

        mAdapter = new WallpaperAlbumAdapter();
        // The adapter stays in state 1 until the first response moves it to 0 (albums found) or 2
        // (none, or failure).
        mAdapter.setState(1);
        // The first request below is sent only after the adapter is created and attached, so the
        // listener always finds mAdapter set.
        mGridView.setAdapter(mAdapter);

        // 加载专辑列表
        WallpaperAlbumRequest mThemeCateogoryRequest = new WallpaperAlbumRequest();
        ((PSFragmentActivity)getActivity()).getSpiceManager().execute(mThemeCateogoryRequest, new AlbumRequestListener());
    }

    /**
     * Handles each album response. Both outcomes end in onFinish, so the pull header is dismissed
     * whether the load worked or not.
     */
    public final class AlbumRequestListener implements
            RequestListener<JSONObject> {

        @Override
        public void onRequestSuccess(JSONObject result) {
            PLog.log(TAG, "load wallpaper album success:" + result);
            try {
                // If the "albums" key is missing or an entry fails to parse, setData is skipped,
                // so no album from this response reaches the adapter.
                JSONArray data = result.getJSONArray("albums");
                ArrayList<Album> themelist = new ArrayList<Album>();
                for (int i = 0; i < data.length(); i++) {
                    Album m = new Album();
                    m.fromJSON(data.getJSONObject(i));
                    themelist.add(m);
                }

                // The adapter state follows the count reported after setData. For example, 3
                // albums give state 0 and an empty array gives state 2.
                mAdapter.setData(themelist);
                PLog.log("album size:" + mAdapter.getRealDataSize());
                if (mAdapter.getRealDataSize() > 0) {
                    PLog.log("list normal");
                    mAdapter.setState(0);
                } else {
                    PLog.log("list empty");
                    mAdapter.setState(2);
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors are wrapped so they are shown the same way as a request failure.
                onRequestFailure(new SpiceException(e));
            }

            onFinish();
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure, the adapter's existing rows are left as they are, but its state becomes
            // 2 and the empty view's becomes 3. A click on the empty view in that state sends a
            // new request.
            mAdapter.setState(2);
            emptyView.setState(3);
            mAdapter.notifyDataSetChanged();
            onFinish();
        }

        /**
         * Hides the pull-to-refresh header. It is called at the end of both the success and the
         * failure path.
         */
        private void onFinish() {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

}
