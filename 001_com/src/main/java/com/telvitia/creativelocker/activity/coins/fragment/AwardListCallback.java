/*
 * Handles the award list response for AwardFragment. It parses prizes from the JSON array, then
 * either replaces or extends the adapter's data depending on loadState. It sets the adapter and
 * empty-view states from the resulting size. onFinish closes the pull spinner and sets loadState
 * back to idle.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Goods;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.util.ArrayList;

import org.json.JSONArray;

class AwardListCallback extends ApiCallback {

    final AwardFragment fragment;

    AwardListCallback(AwardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        ArrayList<Goods> list = Goods.fromPrizeJsonArray((JSONArray) response.getDto());

        // load state 1: a pull-to-refresh replaces the current list
        if (fragment.loadState == 1) {
            fragment.adapter.clear();
        }
        // Resets the empty view and adapter before adding; the checks below then pick the final
        // state from the combined size, not from this page alone.
        fragment.emptyView.setState(3);
        fragment.adapter.setState(4);
        fragment.adapter.addData(list);
        if (fragment.adapter.getDataSize() == 0) {
            fragment.adapter.setState(3);
            fragment.emptyView.setState(2);
            fragment.emptyView.setIcon(R.drawable.ic_empty_award);
            fragment.emptyView.setMessage(R.string.tip_empty_award);
            fragment.emptyView.setTip(null);

        } else if (fragment.adapter.getDataSize() < TDevice.getPageSize()) {
            fragment.adapter.setState(4);

        } else if (fragment.adapter.getDataSize() >= fragment.totalCount) {
            fragment.adapter.setState(2);

        } else {
            fragment.adapter.setState(0);
        }

        fragment.adapter.notifyDataSetChanged();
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
}
