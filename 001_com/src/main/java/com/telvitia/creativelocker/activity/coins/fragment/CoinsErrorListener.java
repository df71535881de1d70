/*
 * Handles a network-level failure of the goods list request for CoinsFragment. It shows the error
 * state in the adapter and empty view, ends the pull spinner and sets loadState back to idle, so
 * later pulls are not dropped.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.api.request.ApiCallback;

class CoinsErrorListener implements Response.ErrorListener {

    final CoinsFragment fragment;

    CoinsErrorListener(CoinsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.adapter.setState(3);
        fragment.emptyView.setState(0);
        fragment.emptyView.setTip(ApiCallback.getErrorTip(null));

        fragment.adapter.notifyDataSetChanged();

        fragment._listview.onRefreshComplete();
        fragment.loadState = 0;
    }
}
