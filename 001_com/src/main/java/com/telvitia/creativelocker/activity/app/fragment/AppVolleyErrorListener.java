/*
 * Handles a network error on AppFragment's list request. It shows the error state, resets
 * loadState to 0 so loading can resume, and stops the pull-to-refresh animation.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AppVolleyErrorListener implements Response.ErrorListener {
    final AppFragment appFragment;

    AppVolleyErrorListener(AppFragment appFragment) {
        this.appFragment = appFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        appFragment.showError();
        appFragment.loadState = 0;
        appFragment.listView.onRefreshComplete();
    }
}
