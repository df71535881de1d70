/*
 * On a network error for the news request, returns newsState to STATE_IDLE so a later drawer
 * opening can retry. It then hides the list and shows the empty view in state 0.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadErrorListener implements Response.ErrorListener {

    final KeyguardActivity2 activity;

    LoadErrorListener(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.newsState = KeyguardActivity2.STATE_IDLE;
        activity.newsList.setVisibility(View.GONE);
        activity.emptyView.setState(0);
    }
}
