/*
 * Handles one page of the daily news request for the right drawer. It parses "rows" into news
 * groups and appends them to the adapter, clearing the adapter first on page 1. It then sets the
 * adapter's state and the empty view from the adapter's total size. onFinish returns newsState to
 * STATE_IDLE, which DrawerStateListener requires before it loads again. onFailure hides the list
 * behind the empty view in state 0.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.NewsGroup;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DailyNewsCallback extends ApiCallback {
    final KeyguardActivity2 activity;

    DailyNewsCallback(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        TLog.log(KeyguardActivity2.TAG, "每日新闻:" + response.getDto());
        JSONObject page = (JSONObject) response.getDto();
        JSONArray rows = page.getJSONArray("rows");
        // If "total" is missing, optInt gives 0, so any list at least one page long falls into the
        // state 2 branch below.
        int total = page.optInt("total");
        ArrayList<NewsGroup> items = NewsGroup.listFromJson(rows);
        if (items.size() != 0) {
            activity.emptyView.setState(3);
            activity.newsList.setVisibility(View.VISIBLE);
        }
        // the first page replaces the current items
        if (activity.newsPage == 1) {
            activity.dailyNewsAdapter.clearItems();
        }
        activity.dailyNewsAdapter.setState(4);
        activity.dailyNewsAdapter.addDays(items);
        activity.emptyView.setState(3);
        // The state comes from the adapter's whole data size, not this page alone. If getPageSize
        // returns 20 and total is 45: 12 items give state 4, 40 items give state 1, and 45 items
        // give state 2.
        if (activity.dailyNewsAdapter.getDataSize() == 0) {
            activity.dailyNewsAdapter.setState(3);
            activity.emptyView.setState(2);
        } else if (activity.dailyNewsAdapter.getDataSize() < TDevice.getPageSize()) {
            activity.dailyNewsAdapter.setState(4);
        } else if (activity.dailyNewsAdapter.getDataSize() >= total) {
            activity.dailyNewsAdapter.setState(2);
        } else {
            activity.dailyNewsAdapter.setState(1);
        }

        activity.dailyNewsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFinish() {
        activity.newsState = KeyguardActivity2.STATE_IDLE;
        activity.dailyNewsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiResponse response, Exception exception) {
        activity.newsList.setVisibility(View.GONE);
        activity.emptyView.setState(0);
    }
}
