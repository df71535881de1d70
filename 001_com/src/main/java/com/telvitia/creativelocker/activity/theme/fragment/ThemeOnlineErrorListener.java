/*
 * Handles Volley transport failures for the theme list: it shows the generic error message, stops
 * the refresh indicator and resets the fragment to idle, like ThemeOnlineCallback's onFinish.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class ThemeOnlineErrorListener implements Response.ErrorListener {

	final ThemeOnlineFragment	fragment;

	ThemeOnlineErrorListener(ThemeOnlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		fragment.showError(ApiCallback.getErrorMessage(null));
		fragment.listView.onRefreshComplete();
		// back to idle
		fragment.state = 0;
	}

}
