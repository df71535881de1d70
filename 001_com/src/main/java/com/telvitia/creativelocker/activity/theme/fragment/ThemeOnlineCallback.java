/*
 * Handles a successful theme-list response for ThemeOnlineFragment by writing straight into its
 * package-visible fields. It stores the server's "total", clears the adapter on a refresh and
 * appends the new rows. It then sets the adapter, empty view and footer states from the
 * accumulated item count. onFinish stops the refresh indicator and returns the fragment to idle so
 * another refresh or load-more can start.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONObject;

class ThemeOnlineCallback extends ApiCallback {
	final ThemeOnlineFragment	fragment;

	ThemeOnlineCallback(ThemeOnlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ApiResponse response) throws Exception {
		JSONObject object = (JSONObject) response.getDto();
		fragment.totalCount = object.getLong("total");
		ArrayList<Theme> themes = Theme.fromJsonArray(object
				.getJSONArray("rows"));
		// 1: the fragment is refreshing
		if (fragment.state == 1) {
			fragment.adapter.clear();
		}

		fragment.adapter.setState(4);
		fragment.adapter.addData(themes);
		// Because getDataSize counts every page loaded so far, the "< page size" branch can only
		// match when the whole list is shorter than one page. For example, with total 50, 20 items
		// loaded and a page size of 20, neither of the next two tests matches, so footer state 0
		// remains and onLastItemVisible may request more.
		if (fragment.adapter.getDataSize() == 0) {
			fragment.adapter.setState(3);
			fragment.emptyView.setState(2);
			fragment.footerView.setState(2);
		}
		else if (fragment.adapter.getDataSize() < TDevice.getPageSize()) {
			fragment.adapter.setState(4);
			fragment.emptyView.setState(3);
			fragment.footerView.setState(1);
		}
		else if (fragment.adapter.getDataSize() >= fragment.totalCount) {
			fragment.adapter.setState(4);
			fragment.emptyView.setState(3);
			fragment.footerView.setState(1);
		}
		else {
			fragment.adapter.setState(4);
			fragment.emptyView.setState(3);
			fragment.footerView.setState(0);
		}
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(ApiResponse response, Exception ex) {
		ex.printStackTrace();
		fragment.showError(getErrorMessage(response));
	}

	@Override
	public void onFinish() {
		fragment.listView.onRefreshComplete();
		// back to idle
		fragment.state = 0;
	}
}
