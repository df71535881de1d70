/*
 * Receives the result of buying an energy card in EnergyFragment. On success it reloads the energy
 * list, unless a refresh is already showing, and stores the returned user. onFinish hides the wait
 * dialog that buyEnergy opened.
 */
package com.telvitia.creativelocker.activity.coins.fragment;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class BuyEnergyCallback extends ApiCallback {

    final EnergyFragment fragment;

    BuyEnergyCallback(EnergyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        // Skips the reload while a pull is already showing its spinner, so setRefreshing is not
        // called twice.
        if (!fragment._listview.isRefreshing()) {
            fragment._listview.setRefreshing();
            fragment.onRefresh(fragment._listview);
        }

        ThemeRepository.updateUser(User.fromJson((JSONObject) response.getDto()));
    }

    @Override
    public void onFinish() {
        fragment.hideWaitDialog();
    }

    @Override
    public void onError(ApiResponse response, Exception e) {
        showError(response);
    }
};
