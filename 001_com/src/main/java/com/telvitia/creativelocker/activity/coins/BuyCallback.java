/*
 * Handles the result of a purchase API call from the goods-detail activity. On success it stores
 * the updated user returned by the server, toasts success and closes the activity; a failure shows
 * the standard API error.
 */
package com.telvitia.creativelocker.activity.coins;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class BuyCallback extends ApiCallback {
    final GoodsDetailActvity activity;

    BuyCallback(GoodsDetailActvity goodsDetailActvity) {
        activity = goodsDetailActvity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        // The response DTO is cast to a JSONObject, so a DTO of any other type throws here, which
        // onSuccess declares it may do.
        User user = User.fromJson((JSONObject) response.getDto());
        ThemeRepository.updateUser(user);

        Application.showToastShort("购买成功");
        activity.finish();

    }

    @Override
    public void onFinish() {
        // Neither onSuccess nor onFailure hides the wait dialog, so dismissing it is left to this
        // hook.
        activity.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception e) {
        showError(response);
    }
}
