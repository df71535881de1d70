/*
 * Handles a successful profile update. It merges the returned fields into the stored current user,
 * saves that user and refreshes the fragment, and it hides the wait dialog once the request
 * finishes.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.json.JSONObject;

class UserUpdateCallback extends ApiCallback {
    final ProfileFragment fragment;

    UserUpdateCallback(ProfileFragment fragment) {
        super();
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(ApiResponse response) throws Exception {
        JSONObject result = (JSONObject) response.getDto();
        User user = ThemeRepository.loadCurrentUser();
        // Each field falls back to the stored value when the response lacks it, so a reply that
        // holds only "gender" leaves the nickname and birthday unchanged.
        String nickName = result.optString("nick_name", user.getNickName());
        String gender = result.optString("gender", user.getGender());
        long birthday = result.optLong("birthday", user.getBirthday());
        user.setNickName(nickName);
        user.setGender(gender);
        user.setBirthday(birthday);
        ThemeRepository.saveUser(user);
        fragment.refreshUserInfo();
    }
    @Override
    public void onFinish() {
        fragment.hideWaitDialog();
    }

    @Override
    public void onFailure(ApiResponse response, Exception error) {
        handleError(response);
    }
}
