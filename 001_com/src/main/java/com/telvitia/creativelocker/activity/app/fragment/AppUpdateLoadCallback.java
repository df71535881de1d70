/*
 * Fills AppUpdateFragment's list from the update-check response, which arrives as a bare JSON
 * array of apps rather than the paged object the main app list receives. A refresh clears old rows
 * first. The adapter and empty view then show either the list or an empty tip. onFinish resets
 * loadState, ends the refresh animation and updates the header.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.request.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;

class AppUpdateLoadCallback extends ApiCallback {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateLoadCallback(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        // The dto must be a JSONArray here; any other shape throws ClassCastException out of
        // onSuccess.
        JSONArray dto = (JSONArray) response.getDto();
        ArrayList<App> list = App.fromJson(dto);

        if (appUpdateFragment.loadState == 1) {
            appUpdateFragment.adapter.clear();
        }

        appUpdateFragment.adapter.setState(4);
        appUpdateFragment.adapter.addData(list);
        // There is no paging here: the whole result is one batch. An empty result shows the empty
        // view with the update_app_empty tip, and any non-empty list gets adapter state 4 with the
        // empty view set to 3.
        if (appUpdateFragment.adapter.getDataSize() == 0) {
            appUpdateFragment.adapter.setState(3);
            appUpdateFragment.emptyView.setState(2);
            appUpdateFragment.emptyView.setTip(appUpdateFragment.getResources().getString(R.string.update_app_empty));
        } else {
            appUpdateFragment.adapter.setState(4);
            appUpdateFragment.emptyView.setState(3);
        }
        appUpdateFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        appUpdateFragment.loadState = 0; // 请求结束
        appUpdateFragment.listView.onRefreshComplete();
        appUpdateFragment.updateHeader();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        appUpdateFragment.showError();
    }
}
