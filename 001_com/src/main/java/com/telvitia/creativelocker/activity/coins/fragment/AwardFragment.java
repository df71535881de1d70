/*
 * Shows the user's prizes in a pull-to-refresh list. Page 1 loads when the view is created and on
 * each pull, and further pages load when the last row becomes visible. AwardListCallback and
 * AwardErrorListener fill the adapter and empty view, then set the shared loadState back to idle;
 * while it is not idle, new pulls and load-more calls are dropped. Only logged-in users trigger a
 * request; others see a login prompt in the empty view.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.coins.GoodsDetailActvity;
import com.telvitia.creativelocker.activity.coins.adapter.AwardAdapter;
import com.telvitia.creativelocker.api.model.Goods;
import com.telvitia.creativelocker.api.request.MyPrizeRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.activity.PListFragment;
import com.telvitia.creativelocker.ui.grid.EmptyView;

public class AwardFragment extends PListFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, OnClickListener {

    /**
     * loadState values; the callbacks test the raw 1 and reset to the raw 0, so these numbers must
     * stay in step with them.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_REFRESHING = 1;
    private final static int STATE_LOADING_MORE = 2;
    /**
     * Volley tag for award requests, used to cancel any earlier one before a new request is
     * queued.
     */
    private final static String TAG = "GET_AWARD_TAG";

    AwardAdapter adapter;
    int loadState = STATE_IDLE;
    /**
     * Compared with the adapter's size in onLastItemVisible; more pages are requested only while
     * fewer items than this are held.
     */
    long totalCount;
    private int page;
    EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        _listview = (PullToRefreshListView) rootView.findViewById(R.id.list);

        emptyView = new EmptyView(getActivity());
        emptyView.setState(3);
        _listview.setEmptyView(emptyView);

        adapter = new AwardAdapter();
        adapter.setState(0);
        adapter.setItemClickListener(this);
        _listview.setAdapter(adapter);
        _listview.setOnRefreshListener(this);
        _listview.setOnLastItemVisibleListener(this);
        _listview.getRefreshableView().setOnItemClickListener(this);
        // Shows the spinner and starts the first page through onRefresh, without a user pull.
        _listview.setRefreshing();
        onRefresh(_listview);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (Application.isLoggedIn()) {
            // A second pull while a request is in flight just closes the spinner instead of
            // starting another request.
            if (loadState == STATE_IDLE) {
                loadState = STATE_REFRESHING;
                page = 1;
                requestAwards(1);

            } else {
                _listview.onRefreshComplete();
            }
        } else {
            showUnloginState();
            _listview.onRefreshComplete();
        }
    }

    private void showUnloginState() {
        emptyView.setState(0);
        emptyView.setIcon(R.drawable.ic_empty_unlogin);
        emptyView.setMessage(R.string.tip_unlogin);
        emptyView.setTip(null);
        adapter.setState(3);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLastItemVisible() {
        // Both checks must pass: no request in flight, and fewer items held than totalCount; with
        // 20 held and totalCount 20, nothing is sent.
        if (loadState == STATE_IDLE && adapter.getDataSize() < totalCount) {
            loadState = STATE_LOADING_MORE;
            // Pre-increment advances the page first and sends the new value; after a refresh
            // that sets page to 1, the first load-more asks for page 2.
            requestAwards(++page);
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object obj) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(getActivity(), GoodsDetailActvity.class);
        // The click position is one ahead of the adapter index here, so position 1 reads adapter
        // item 0.
        intent.putExtra("goods", (Goods) adapter.getItem(position - 1));
        intent.putExtra("is_exchange", true);
        startActivity(intent);
    }

    private void requestAwards(int page) {
        // Cancelling by tag first means a late response from an older page request is not
        // delivered after a newer one is queued.
        Application.getInstance().cancelAll(TAG);
        MyPrizeRequest request = new MyPrizeRequest(page,
                new AwardListCallback(this), new AwardErrorListener(this));
        Application.getInstance().addToRequestQueue(request, TAG);
    }
}
