/*
 * Saves the user returned by a user-info request by building a User from the response's JSON
 * object and passing it to ThemeRepository.updateUser. Unlike ButterflyCatchCallback, which edits
 * the loaded user, it saves a User built only from the response. onFinish and onFailure do
 * nothing, so a failed request leaves the stored user as it was.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class UserInfoCallback extends ApiCallback {

    final KeyguardActivity2 activity;

    UserInfoCallback(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject user = (JSONObject) response.getDto();
        com.telvitia.creativelocker.api.model.User userInfo = com.telvitia.creativelocker.api.model.User.fromJson(user);

        ThemeRepository.updateUser(userInfo);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(ApiResponse response, Exception exception) {

    }
}
