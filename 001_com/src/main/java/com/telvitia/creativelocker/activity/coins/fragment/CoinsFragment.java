/*
 * Lists goods from the server in a pull-to-refresh list, under a header that shows the user's coin
 * count or a login button. The list loads when the view is created and on each pull.
 * CoinsListCallback and CoinsErrorListener fill the adapter and reset the shared loadState, which
 * blocks overlapping requests. A broadcast receiver, registered in initViews and unregistered in
 * onDestroy, updates the coin count when user data changes. onResume redraws the header from the
 * stored user.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.coins.GoodsDetailActvity;
import com.telvitia.creativelocker.activity.coins.adapter.CoinsGoodsAdapter;
import com.telvitia.creativelocker.api.model.Goods;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ExtrangedWithMbitRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PListFragment;
import com.telvitia.creativelocker.ui.grid.EmptyView;

public class CoinsFragment extends PListFragment implements
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, OnClickListener {

    /**
     * loadState values; the callbacks write the raw 0 and test the raw 1, so these numbers must
     * not be changed on their own.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_REFRESHING = 1;
    private final static int STATE_LOADING_MORE = 2;
    private final static String TAG = "GET_GOODS_TAG";

    CoinsGoodsAdapter adapter;
    int loadState = STATE_IDLE;
    /**
     * CoinsListCallback sets this from the size of each response; onLastItemVisible asks for more
     * only while the adapter holds fewer items than this.
     */
    long totalCount = 0;
    View headerView;
    private Button loginButton;
    TextView coinsText;
    private TextView tipText;
    private LinearLayout numLayout;
    private int page = 1;
    EmptyView emptyView;

    /**
     * Built with this fragment when the fragment is constructed. It must be registered before
     * onDestroy runs, because onDestroy unregisters it without checking.
     */
    private BroadcastReceiver receiver = new CoinsUpdateReceiver(this);

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        // Cancels any in-flight list request so its callbacks do not update views after the
        // fragment is destroyed.
        Application.getInstance().cancelAll(TAG);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Redrawn on every resume, so a login completed on another screen switches the header from
        // the login button to the count.
        showUserInfo();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coins, container,
                false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        _listview = (PullToRefreshListView) rootView.findViewById(R.id.list);

        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_cell_coins_header, null);
        loginButton = (Button) headerView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        numLayout = (LinearLayout) headerView.findViewById(R.id.ly_num);
        coinsText = (TextView) headerView.findViewById(R.id.tv_num);
        tipText = (TextView) headerView.findViewById(R.id.tv_tip);
        tipText.setVisibility(View.GONE);
        // The header stays hidden until a list response succeeds; CoinsListCallback makes it
        // visible.
        headerView.setVisibility(View.GONE);

        _listview.getRefreshableView().addHeaderView(headerView);

        emptyView = new EmptyView(getActivity());
        emptyView.setState(3);
        _listview.setEmptyView(emptyView);

        adapter = new CoinsGoodsAdapter();
        adapter.setState(0);
        adapter.setItemListener(this);
        _listview.setAdapter(adapter);
        _listview.setOnRefreshListener(this);
        _listview.setOnLastItemVisibleListener(this);
        _listview.setRefreshing();
        onRefresh(_listview);

        // The receiver fires only for broadcasts that carry exactly this action string.
        IntentFilter filter = new IntentFilter("com.telvitia.crativelocker.intent.action.update_user");
        getActivity().registerReceiver(receiver, filter);
    }

    private void showUserInfo() {
        if (!Application.isLoggedIn()) {
            numLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            tipText.setText(R.string.unlogin_tip);
        } else {
            numLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            User user = ThemeRepository.loadCurrentUser();
            coinsText.setText(String.valueOf(user.getCoins()));
            // The rate text is filled with the fixed value 0.01 through the price_rate format
            // string.
            tipText.setText(getString(R.string.price_rate, Double.valueOf(0.01)));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_login:
            startActivity(DialogFactory.createLoginIntent(getActivity()));
            break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike AwardFragment, this has no login check, so the goods list loads for any user.
        if (loadState == STATE_IDLE) {
            loadState = STATE_REFRESHING;
            page = 1;
            requestGoods(1);

        } else {
            _listview.onRefreshComplete();
        }
    }

    @Override
    public void onLastItemVisible() {
        if (loadState == STATE_IDLE && adapter.getDataSize() < totalCount) {
            loadState = STATE_LOADING_MORE;
            // Pre-increment: after a refresh sets page to 1, the first load-more passes 2.
            requestGoods(++page);
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object obj) {
        Intent intent = new Intent(getActivity(), GoodsDetailActvity.class);
        // The position arrives through the OnClickListener set on the adapter and is used as the
        // adapter index unchanged.
        intent.putExtra("goods", (Goods) adapter.getItem(position));
        intent.putExtra("is_exchange", false);
        startActivity(intent);
    }

    private void requestGoods(int page) {
        // Cancelling by tag drops any earlier list request, so only the newest response updates
        // the list.
        Application.getInstance().cancelAll(TAG);
        ExtrangedWithMbitRequest request = new ExtrangedWithMbitRequest(new CoinsListCallback(
                this), new CoinsErrorListener(this));
        Application.getInstance().addToRequestQueue(request, TAG);
    }
}
