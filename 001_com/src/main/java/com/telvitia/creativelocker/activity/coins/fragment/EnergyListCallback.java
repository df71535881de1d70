/*
 * Handles the energy card list response for EnergyFragment. It parses cards from the JSON array,
 * clears the adapter first on a refresh, and appends the cards. It then chooses adapter and
 * empty-view states from the combined size and shows the header. onFinish ends the spinner and
 * returns loadState to idle; onError shows the response's error tip.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import android.view.View;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Energy;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONArray;

class EnergyListCallback extends ApiCallback {

    final EnergyFragment fragment;

    EnergyListCallback(EnergyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        ArrayList<Energy> list = Energy.fromJson((JSONArray) response.getDto());

        // load state 1: a pull-to-refresh replaces the current list
        if (fragment.loadState == 1) {
            fragment.adapter.clear();
        }
        fragment.emptyView.setState(3);
        fragment.adapter.setState(4);
        fragment.adapter.addData(list);
        if (fragment.adapter.getDataSize() == 0) {
            fragment.adapter.setState(3);
            fragment.emptyView.setState(2);

        } else if (fragment.adapter.getDataSize() < TDevice.getPageSize()) {
            fragment.adapter.setState(4);

        } else if (fragment.adapter.getDataSize() >= fragment.totalCount) {
            fragment.adapter.setState(2);

        } else {
            fragment.adapter.setState(0);
        }

        fragment.adapter.notifyDataSetChanged();
        fragment.headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        fragment._listview.onRefreshComplete();
        fragment.loadState = 0;
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        fragment.adapter.setState(3);
        fragment.emptyView.setState(0);
        fragment.emptyView.setTip(getErrorTip(response));

        fragment.adapter.notifyDataSetChanged();
    }
};
