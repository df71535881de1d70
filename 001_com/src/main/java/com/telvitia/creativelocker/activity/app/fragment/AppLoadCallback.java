/*
 * Handles the paged app-list response for AppFragment. It reads the server total and the "rows"
 * array, parses them into App objects, and either replaces the list on a refresh or appends to it.
 * The item count then sets the adapter's footer state and the empty view's state. onFinish resets
 * loadState and ends the pull-to-refresh animation.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AppLoadCallback extends ApiCallback {
    final AppFragment appFragment;

    AppLoadCallback(AppFragment appFragment) {
        this.appFragment = appFragment;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject dto = (JSONObject) response.getDto();
        // totalCount is later compared with the item count to tell whether more pages remain.
        appFragment.totalCount = (dto.getLong("total"));
        JSONArray array = dto.getJSONArray("rows");
        ArrayList<App> list = App.fromJson(array);

        // loadState 1 marks a refresh, so old rows are cleared first; any other state appends the
        // new page.
        if (appFragment.loadState == 1) {
            appFragment.adapter.clear();
        }
        appFragment.adapter.setState(4);
        appFragment.adapter.addData(list);
        appFragment.emptyView.setState(3);
        // The checks run in order. If getPageSize returned 20 and total were 50: 15 items give
        // state 4, 50 items give state 2, and 40 items give state 1.
        if (appFragment.adapter.getDataSize() == 0) {
            appFragment.adapter.setState(3);
            appFragment.emptyView.setState(2);
        } else if (appFragment.adapter.getDataSize() < TDevice.getPageSize()) {
            appFragment.adapter.setState(4);
        } else if (appFragment.adapter.getDataSize() >= appFragment.totalCount) {
            appFragment.adapter.setState(2);
        } else {
            appFragment.adapter.setState(1);
        }
        appFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        appFragment.showError();
    }

    @Override
    public void onFinish() {
        appFragment.loadState = 0; // 请求结束
        appFragment.listView.onRefreshComplete();
    }
}
