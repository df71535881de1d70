/*
 * Completes a login request. The returned JSON becomes the stored user, and its id, token and
 * daily share reward are written into Application. The activity then finishes before the
 * login-success dialog flow runs with it.
 */
package com.telvitia.creativelocker.activity.login;

import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class LoginResponseHandler extends ApiCallback {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject result = (JSONObject) response.getDto();

        User user = User.fromJson(result);
        ThemeRepository.saveUser(user);

        Application.setUserId(String.valueOf(user.getId()));
        // getString throws when "token" is missing, which leaves the user and id already stored
        // and skips finish().
        Application.setAccessToken(result.getString("token"));
        // optInt yields -1 when the key is absent or not numeric.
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
