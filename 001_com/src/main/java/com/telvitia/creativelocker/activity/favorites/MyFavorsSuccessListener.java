/*
 * Success half of the favourites request, writing straight into FavoritesFragment's fields
 * (totalCount, adapter, emptyView, loadState, listView). onSuccess merges the rows and picks the
 * adapter's footer state. onError shows the error tip and drops the session on a not-logged-in
 * code. onFinish ends the load either way.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Favorites;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fills the favourites list from a uc/myFavors page ({total, rows}): a refresh replaces the rows,
 * a load-more appends them. The footer state follows what is left on the server.
 */
class MyFavorsSuccessListener extends ApiCallback {

	final FavoritesFragment fragment;

	MyFavorsSuccessListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ApiResponse response) throws Exception {
		JSONObject dto = (JSONObject) response.getDto();
		fragment.totalCount = dto.getLong("total");
		ArrayList<Favorites> list = Favorites.fromJson(dto.getJSONArray("rows"));

		// load state 1: a pull-to-refresh replaces the current list
		if (fragment.loadState == 1) {
			fragment.adapter.clear();
		}
		// The footer state is chosen from the adapter's whole size, not from this page. With a
		// page size of 20 and a total of 45, two pages give 40 rows: 40 is not below 20 and below
		// 45, so state 1. A third page adds 5, and 45 >= 45 gives state 2. A first page of only 12
		// rows gives 12 < 20, so state 4. An empty list gives state 3 plus the empty view.
		fragment.adapter.addData(list);
		fragment.emptyView.setState(3);
		if (fragment.adapter.getDataSize() == 0) {
			fragment.adapter.setState(3);
			fragment.emptyView.setState(2);
			fragment.emptyView.setIcon(R.drawable.ic_icon_empty);
			fragment.emptyView.setMessage(R.string.tip_empty_favorites);
			fragment.emptyView.setTip(null);
		} else if (fragment.adapter.getDataSize() < TDevice.getPageSize()) {
			fragment.adapter.setState(4);
		} else if (fragment.adapter.getDataSize() >= fragment.totalCount) {
			fragment.adapter.setState(2);
		} else {
			fragment.adapter.setState(1);
		}
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(ApiResponse response, Exception e) {
		// a session the server no longer knows is dropped, so the next refresh asks for a login
		if (response != null && response.getCode() == ApiResponse.CODE_NOT_LOGGED_IN) {
			handleError(response);
		}
		fragment.resetView();
		fragment.emptyView.setTip(getErrorTip(response));
	}

	@Override
	public void onFinish() {
		fragment.loadState = 0;
		fragment.listView.onRefreshComplete();
	}
}
