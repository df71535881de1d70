/*
 * Error half of the favourites request. It shares FavoritesFragment's fields with
 * MyFavorsSuccessListener and writes the view and load state directly.
 */
package com.telvitia.creativelocker.activity.favorites;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

/**
 * On a network failure, shows the generic error in the empty view and ends the load (Volley
 * errors never reach the callback's onFinish).
 */
class MyFavorsErrorListener implements Response.ErrorListener {

	final FavoritesFragment fragment;

	MyFavorsErrorListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.resetView();
		fragment.emptyView.setTip(ApiCallback.getErrorTip(null));
		// Takes the same closing steps as the success callback's onFinish: loadState goes back to
		// 0 and the pull-to-refresh is completed, so the refresh also ends here.
		fragment.loadState = 0;
		fragment.listView.onRefreshComplete();
	}
}
