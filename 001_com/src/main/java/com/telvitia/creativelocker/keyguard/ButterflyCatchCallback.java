/*
 * Receives the server result of a butterfly catch and copies the returned coin, energy and prize
 * counts onto the current user. It then stores the caught butterfly in KeyguardActivity2's static
 * butterflyState, stamps it with the current time and asks the activity to redraw it. onFinish
 * clears catchingButterfly, which ButterflyCallback checks before it starts another catch.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Category2;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.log.TLog;

import org.json.JSONObject;

class ButterflyCatchCallback extends ApiCallback {

    final KeyguardActivity2 activity;

    ButterflyCatchCallback(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        TLog.log(KeyguardActivity2.TAG, "完成蝴蝶抓取:" + response);
        JSONObject dto = (JSONObject) response.getDto();
        saveCoinsInfo(dto);
        // butterflyState is static, so the catch outlives this activity instance, and
        // ButterflyCallback refuses new catches while it is non-null.
        KeyguardActivity2.butterflyState = Category2.fromJson(dto);
        KeyguardActivity2.butterflyState.setTime(System.currentTimeMillis());
        activity.refreshButterfly();
    }

    private void saveCoinsInfo(JSONObject resp) throws Exception {
        // optInt gives 0 for a missing key, so an absent field overwrites the stored count with
        // zero.
        int coins = resp.optInt("coints");
        int energies = resp.optInt("energies");
        int prizeCount = resp.optInt("prizeCount");
        Application.showEnergyToast(energies);
        User user = ThemeRepository.loadCurrentUser();
        user.setCoins(coins);
        user.setEnergies(energies);
        user.setPrizeCount(prizeCount);
        ThemeRepository.updateUser(user);
    }

    @Override
    public void onFinish() {
        activity.catchingButterfly = false;
    }

    @Override
    public void onFailure(ApiResponse response, Exception exception) {
        ApiCallback.handleError(response);
    }
}
