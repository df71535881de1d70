/*
 * Lists energy cards under a header, tinted in the energy colour, that shows the user's energy
 * count or a login button. The list loads when the view is created and on each pull, through
 * EnergyListCallback and EnergyErrorListener; these share loadState with this fragment to block
 * overlapping loads. Tapping a card asks for confirmation in a dialog. Confirming calls buyEnergy,
 * whose callback reloads the list and saves the returned user. A receiver registered in initViews
 * and unregistered in onDestroy keeps the energy count current.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.coins.adapter.EnergyAdapter;
import com.telvitia.creativelocker.api.model.Energy;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.BuyEnergyCardRequest;
import com.telvitia.creativelocker.api.request.EnergyCardsRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PListFragment;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

public class EnergyFragment extends PListFragment implements
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, OnClickListener {

    /**
     * loadState values; the callbacks use the raw numbers 0 and 1 directly.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_REFRESHING = 1;
    private final static int STATE_LOADING_MORE = 2;
    /**
     * List requests and purchase requests use separate tags, so cancelling one kind never drops
     * the other.
     */
    private final static String TAG = "GET_ENEYGY_TAG";
    private final static String BUY_TAG = "BUY_ENERGY_TAG";

    private static final String LOG_TAG = EnergyFragment.class.getSimpleName();


    EnergyAdapter adapter;
    int loadState = STATE_IDLE;
    /**
     * Compared with the adapter's size in onLastItemVisible to decide whether to ask for more.
     */
    long totalCount = 0;
    View headerView;
    private Button loginButton;
    TextView coinsText;
    private TextView tipText;
    private LinearLayout numLayout;
    private int page = 1;
    EmptyView emptyView;
    private ImageView iconView;
    /**
     * When a user-update broadcast arrives, this receiver fills coinsText with the energy count,
     * not the coin count.
     */
    private BroadcastReceiver receiver = new EnergyUpdateReceiver(this);

    @Override
    public void onDestroy() {
        // Only list requests are cancelled here; a pending purchase under BUY_TAG is left to run.
        Application.getInstance().cancelAll(TAG);
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        showUserInfo();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the coins layout; initViews recolours its header for energy.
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
        iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
        coinsText = (TextView) headerView.findViewById(R.id.tv_num);
        tipText = (TextView) headerView.findViewById(R.id.tv_tip);
        tipText.setVisibility(View.GONE);
        // Stays hidden until EnergyListCallback gets a successful response and shows it.
        headerView.setVisibility(View.GONE);

        // 设置头部主题色
        iconView.setImageResource(R.drawable.ic_header_energy);
        headerView.findViewById(R.id.ly_header).setBackgroundResource(
                R.color.energy_main_color);
        loginButton.setTextColor(getResources().getColor(
                R.color.energy_main_color));

        _listview.getRefreshableView().addHeaderView(headerView);

        emptyView = new EmptyView(getActivity());
        emptyView.setState(3);
        _listview.setEmptyView(emptyView);

        adapter = new EnergyAdapter();
        adapter.setState(0);
        adapter.setItemListener(this);
        _listview.setAdapter(adapter);
        _listview.setOnRefreshListener(this);
        _listview.setOnLastItemVisibleListener(this);
        // Shows the spinner and starts the first load through onRefresh, so it needs no user pull.
        _listview.setRefreshing();
        onRefresh(_listview);

        IntentFilter filter = new IntentFilter("com.telvitia.crativelocker.intent.action.update_user");
        getActivity().registerReceiver(receiver, filter);
    }

    private void showUserInfo() {

        // Login is judged here by an empty access token, while onItemClick2 uses
        // Application.isLoggedIn.
        if (TextUtils.isEmpty(Application.getAccessToken())) {
            numLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            tipText.setText(R.string.unlogin_tip);
        } else {
            numLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);

            User user = ThemeRepository.loadCurrentUser();
            // With a token but no stored user, the count text keeps its previous value.
            if (null != user) {
                coinsText.setText(String.valueOf(user.getEnergies()));
            }
            
            tipText.setText(getString(R.string.price_rate, Double.valueOf(0.01)));
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadState == STATE_IDLE) {
            loadState = STATE_REFRESHING;
            TLog.log(LOG_TAG, "刷新体力....");
            page = 1;
            requestEnergy(1);

        } else {
            // A pull during a load only closes the spinner; the running request still resets
            // loadState when it ends.
            _listview.onRefreshComplete();
        }
    }

    @Override
    public void onLastItemVisible() {
        if (loadState == STATE_IDLE && adapter.getDataSize() < totalCount) {
            TLog.log(LOG_TAG, "加载更多体力....");
            loadState = STATE_LOADING_MORE;
            // Pre-increment sends the next page value, though requestEnergy ignores its page
            // argument.
            requestEnergy(++page);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's login button is handled here; other ids go to the superclass handler
        // alone.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_login:
            startActivity(DialogFactory.createLoginIntent(getActivity()));
            break;
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object obj) {
        // Guests get a toast instead of the purchase dialog.
        if (!Application.isLoggedIn()) {
            Application.showToastShort(R.string.tip_unlogin);
        } else {
            // obj must be an Energy, or this cast throws ClassCastException.
            final Energy energy = (Energy) obj;

            PinterestDialog dialog = new PinterestDialog(getActivity());
            dialog.setTitle("兑换体力");
            // The message shows the coin cost from getMbitExpended and the energy amount from
            // getStrengthVal.
            dialog.setMessage("确定要花费" + energy.getMbitExpended() + "M币兑换"
                    + energy.getStrengthVal() + "体力吗?");
            dialog.setPositiveButton(R.string.ok, new BuyEnergyClickListener(this, energy));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        }
    }

    // 兑换体力卡
    void buyEnergy(int id) {
        // The wait dialog stays up until BuyEnergyCallback.onFinish or BuyEnergyErrorListener
        // hides it.
        showWaitDialog();
        // Cancels an earlier purchase request still in flight, so only the latest purchase's
        // response is delivered.
        Application.getInstance().cancelAll(BUY_TAG);
        BuyEnergyCardRequest request = new BuyEnergyCardRequest(id, new BuyEnergyCallback(this),
                new BuyEnergyErrorListener(this));
        Application.getInstance().addToRequestQueue(request, BUY_TAG);
    }

    private void requestEnergy(int page) {
        // Cancelling by TAG means only the newest list request's response is delivered.
        Application.getInstance().cancelAll(TAG);
        EnergyCardsRequest request = new EnergyCardsRequest(new EnergyListCallback(this),
                new EnergyErrorListener(this));
        Application.getInstance().addToRequestQueue(request, TAG);
    }
}
