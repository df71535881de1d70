/*
 * Handles a successful login reply by saving the User parsed from the JSON payload and storing its
 * id, token and share-reward setting in Application. It then finishes the activity and hands it to
 * DialogFactory.onLoginSuccess.
 */
package com.telvitia.creativelocker.activity.login;

import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class LoginResponseHandlerV2 extends ApiCallback {
    final LoginActivity activity;

    LoginResponseHandlerV2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject result = (JSONObject) response.getDto();

        User user = User.fromJson(result);
        ThemeRepository.saveUser(user);

        Application.setUserId(String.valueOf(user.getId()));
        // A reply without "token" makes getString throw, so the user and id are stored but
        // finish() is never reached.
        Application.setAccessToken(result.getString("token"));
        // Falls back to -1 when dailyShareRewardMbit is missing or not an int.
        Application.setSettingShareCoins(result.optInt("dailyShareRewardMbit", -1));
        activity.finish();

        DialogFactory.onLoginSuccess(activity);
    }

    @Override
    public void onFinish() {
        activity.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception exception) {
        exception.printStackTrace();
        handleError(response);
    }
}
