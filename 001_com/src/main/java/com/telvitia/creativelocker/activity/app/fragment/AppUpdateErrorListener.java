/*
 * Handles a network failure of the update-list request. It shows the error state, sets loadState
 * back to 0 so another load may start, stops the pull-to-refresh animation and refreshes the
 * header.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AppUpdateErrorListener implements Response.ErrorListener {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateErrorListener(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        appUpdateFragment.showError();
        appUpdateFragment.loadState = 0;
        appUpdateFragment.listView.onRefreshComplete();
        appUpdateFragment.updateHeader();
    }
}
