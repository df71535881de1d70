/*
 * Shows themes fetched from the server page by page in a pull-to-refresh grid with a footer row. A
 * pull sends page 1, and reaching the last item sends the next page while more remain on the
 * server. `state` lets only one request run at a time. Responses come back through
 * ThemeOnlineCallback and ThemeOnlineErrorListener, which update `adapter`, `emptyView`,
 * `footerView` and `totalCount` and set `state` back to idle. For that reason those fields are
 * package-visible rather than private.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.theme.adapter.ThemeGridAdapter;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.request.ThemeListRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.ui.grid.AdapterFooterView;
import com.telvitia.creativelocker.ui.grid.EmptyView;

import java.util.ArrayList;

public class ThemeOnlineFragment
		extends
			PFragment
		implements
			PullToRefreshBase.OnLastItemVisibleListener,
			PullToRefreshBase.OnRefreshListener<MultiColumnListView>,
			PLA_AdapterView.OnItemClickListener {
	private final static int		STATE_IDLE		   = 0;
	private final static int		STATE_REFRESHING   = 1;
	private final static int		STATE_LOADING_MORE = 2;
	/**
	 * Tags every list request so requestThemes and onDestroy can cancel whatever is still pending.
	 */
	private static final String		REQUEST_TAG		   = "theme_list";
	private static final String		TAG				   = ThemeOnlineFragment.class.getSimpleName();
	PullToRefreshColumnView			listView;
	ThemeGridAdapter				adapter;
	EmptyView						emptyView;
	AdapterFooterView				footerView;
	int								state			   = STATE_IDLE;
	/**
	 * Starts at 0, so onLastItemVisible cannot load more until the first response has set the
	 * server total.
	 */
	long							totalCount		   = 0;
	/**
	 * One-based page number. It is reset to 1 on refresh, increased on load-more and given back by
	 * showError when a later page fails.
	 */
	private int						page			   = 1;

	@Override
	public void onDestroy() {
		TLog.log(TAG, "onDestroy");
		View root = this.getView();
		if (root != null) {
			ImageUtils.unbindDrawables(root);
		}
		// Pending requests are cancelled before the fields below are nulled, because both
		// callbacks dereference them.
		Application.getInstance().cancelAll(REQUEST_TAG);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<MultiColumnListView>) null);
		listView.setOnLastItemVisibleListener(null);
		listView.setOnItemClickListener(null);
		adapter.clear();

		adapter = null;
		listView = null;
		footerView = null;
		emptyView = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TLog.log(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_column, container,
				false);

		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (PullToRefreshColumnView) view.findViewById(R.id.list);
		listView.getRefreshableView().setSelector(R.color.transparent);
		emptyView = new EmptyView(this.getActivity());
		listView.setEmptyView(emptyView);
		adapter = new ThemeGridAdapter();

		WindowManager wm = (WindowManager) this.getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenWidth = display.getWidth();

		adapter.setScreenWidth(screenWidth);
		adapter.setState(0);
		listView.setAdapter(adapter);

		footerView = new AdapterFooterView(this.getActivity());
		listView.getRefreshableView().addFooterView(footerView);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		// No request is sent here directly: requestThemes runs only from onRefresh and
		// onLastItemVisible.
		listView.setRefreshing();
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> aListView, View view, int position,
			long id) {
		ArrayList<Theme> list = adapter.getData();
		// position start from one, without head view
		if (position <= list.size()) {
			Intent intent = DialogFactory.getThemeDetailIntent(this.getActivity());
			// position without header view
			intent.putExtra("position", position - 1);
			intent.putParcelableArrayListExtra("themes", list);
			startActivity(intent);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Runs only when idle and the server holds more rows. For example, with totalCount 45 and
		// 40 items loaded, page goes from 2 to 3 and one more request is sent.
		if (state == STATE_IDLE && adapter.getDataSize() < totalCount) {
			state = STATE_LOADING_MORE;
			page++;
			this.requestThemes();
			footerView.setState(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<MultiColumnListView> pullToRefreshBase) {
		// While a load-more or refresh is running, a pull only ends the indicator, so the running
		// request is not replaced.
		if (state == STATE_IDLE) {
			state = STATE_REFRESHING;
			// The callback clears the adapter for this refresh state, so page 1 replaces
			// everything rather than being appended.
			page = 1;
			this.requestThemes();
		}
		else {
			listView.onRefreshComplete();
		}
	}

	private void requestThemes() {
		// Cancelling first leaves at most one list request pending, so a stale page cannot land
		// after a newer one.
		Application.getInstance().cancelAll(REQUEST_TAG);
		ThemeListRequest request = new ThemeListRequest(page,
				new ThemeOnlineCallback(this), new ThemeOnlineErrorListener(
						this));
		Application.getInstance().addToRequestQueue(request, REQUEST_TAG);
	}

	/**
	 * Called from ThemeOnlineCallback.onError and ThemeOnlineErrorListener. It sets the adapter to
	 * state 3 and the empty view to state 0 with the message as its tip.
	 */
	void showError(String message) {
		TLog.log("主题数据请求失败");
		// A failed load-more gives back its page so the next attempt asks for it again.
		if (page > 1) {
			page--;
		}
		adapter.setState(3);
		emptyView.setState(0);
		emptyView.setTip(message);
		adapter.notifyDataSetChanged();
	}
}
