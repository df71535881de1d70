/*
 * Lists the user's favorites in a pull-to-refresh list, loading them one page at a time. onRefresh
 * restarts at page 1, and onLastItemVisible moves to the next page while the adapter holds fewer
 * items than totalCount. Both load through loadPage, which cancels any earlier list request before
 * queuing a new one. loadState keeps a refresh and a load-more from overlapping; nothing in this
 * class sets it back to idle, so that is left to the request's listeners, which receive this
 * fragment. A tap opens FavoritesDetailActivity, and a RESULT_OK back from it triggers a refresh.
 */
package com.telvitia.creativelocker.activity.favorites;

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
import com.telvitia.creativelocker.activity.app.fragment.AppFragment;
import com.telvitia.creativelocker.activity.favorites.adapter.FavoritesAdapter;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.api.request.MyFavorsRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.ui.grid.EmptyView;

public class FavoritesFragment extends PFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	protected static final String TAG = AppFragment.class.getSimpleName();
	PullToRefreshListView listView;
	EmptyView emptyView;
	FavoritesAdapter adapter;
	private static final int STATE_IDLE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_LOADING_MORE = 2;
	/**
	 * Must be STATE_IDLE before either kind of load starts; a pull or scroll while busy only ends
	 * the refresh indicator.
	 */
	int loadState = STATE_IDLE;
	/**
	 * Load-more stops once the adapter holds this many items; at 0 no load-more runs until it is
	 * set.
	 */
	long totalCount = 0;
	private int page = 1;
	private final static String FAVORITES_TAG = "favorites_list";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only for request 1024 with RESULT_OK (-1), and only when no refresh is already
		// showing.
		if (!(requestCode == 1024
				&& resultCode == -1 && !listView
					.isRefreshing())) {
			return;
		}
		listView.setRefreshing();
		onRefresh(listView);
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.list);
		listView.getRefreshableView().setSelector(R.color.transparent);
		emptyView = new EmptyView(getActivity());
		listView.setEmptyView(emptyView);
		adapter = new FavoritesAdapter();
		adapter.setState(0);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		// Shows the refresh indicator and loads page 1 as soon as the views exist.
		listView.setRefreshing();
		onRefresh(listView);
	}

	@Override
	public void onLastItemVisible() {
		// With 20 items loaded and totalCount 45, an idle list asks for the next page; with 45 of
		// 45, or a load already running, it only ends the refresh indicator.
		if (loadState == STATE_IDLE && adapter.getDataSize() < totalCount) {
			loadState = STATE_LOADING_MORE;
			// The page number is raised before the request, so the success or error listeners must
			// reset loadState; an error gives the page back in resetView.
			page++;
			loadPage();
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// When logged out, no request is sent and the empty view shows the login prompt instead.
		if (Application.isLoggedIn()) {
			if (loadState == STATE_IDLE) {
				loadState = STATE_REFRESHING;
				// A refresh always restarts from page 1, whatever page load-more had reached.
				page = 1;
				loadPage();
			} else {
				listView.onRefreshComplete();
			}
		} else {
			showLoginPrompt();
			listView.onRefreshComplete();
		}
	}

	private void showLoginPrompt() {
		emptyView.setState(0);
		emptyView.setIcon(R.drawable.ic_empty_unlogin);
		emptyView.setMessage("您还未登录,赶紧登录吧");
		emptyView.setTip(null);
		adapter.setState(3);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), FavoritesDetailActivity.class);
		intent.putExtra("favorites",
				(Favorites) adapter.getItem(position - 1));
		// Request code 1024 is the one matched in onActivityResult.
		startActivityForResult(intent,
				1024);
	}

	final void resetView() {
		// The page never drops below 1, so a failed refresh stays on page 1; the adapter and empty
		// view then get the same states that showLoginPrompt uses.
		if (page > 1) {
			page--;
		}
		adapter.setState(3);
		emptyView.setState(0);
		adapter.notifyDataSetChanged();
	}

	private void loadPage() {
		// Any earlier list request under FAVORITES_TAG is cancelled, so at most one is in flight.
		Application.getInstance().cancelAll(FAVORITES_TAG);
		MyFavorsRequest request = new MyFavorsRequest(page,
				new MyFavorsSuccessListener(this),
				new MyFavorsErrorListener(this));
		Application.getInstance().addToRequestQueue(request, FAVORITES_TAG);
	}
}
