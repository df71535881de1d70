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

/**
 * Fills the news adapter from one result page and sets its footer state from how many items are
 * loaded.
 */
class DailyNewsCallback extends ApiCallback {
    final KeyguardActivity2 activity;

    DailyNewsCallback(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        TLog.log(KeyguardActivity2.TAG, "每日新闻:" + response.getDto());
        JSONObject page = (JSONObject) response.getDto();
        // getJSONArray throws if "rows" is missing; a missing "total" reads as 0.
        JSONArray rows = page.getJSONArray("rows");
        int total = page.optInt("total");
        ArrayList<NewsGroup> items = NewsGroup.listFromJson(rows);
        if (items.size() != 0) {
            activity.loadState.setState(3);
            activity.progressView.setVisibility(View.VISIBLE);
        }
        // the first page replaces the current items
        if (activity.currentPage == 1) {
            activity.newsAdapter.clearItems();
        }
        // The order of the checks decides the footer state: empty gives 3, fewer than a page gives
        // 4, at or above total gives 2, otherwise 1.
        activity.newsAdapter.setState(4);
        activity.newsAdapter.addDays(items);
        activity.loadState.setState(3);
        // Sizes are cumulative across pages: with page size 20, total 45 and two pages loaded, 40
        // items gives state 1, while 45 gives state 2.
        if (activity.newsAdapter.getDataSize() == 0) {
            activity.newsAdapter.setState(3);
            activity.loadState.setState(2);
        } else if (activity.newsAdapter.getDataSize() < TDevice.getPageSize()) {
            activity.newsAdapter.setState(4);
        } else if (activity.newsAdapter.getDataSize() >= total) {
            activity.newsAdapter.setState(2);
        } else {
            activity.newsAdapter.setState(1);
        }

        activity.newsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFinish() {
        // Runs after success or failure, so the loading flag never stays set.
        activity.loading = false;
        activity.newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiResponse response, Exception exception) {
        activity.progressView.setVisibility(View.GONE);
        activity.loadState.setState(0);
    }
}
