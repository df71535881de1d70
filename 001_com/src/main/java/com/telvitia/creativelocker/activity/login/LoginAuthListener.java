/*
 * Receives the social SDK's authorization callbacks for the login screen. A result that carries a
 * non-empty uid is turned into a Details record and passed to the activity's authorizeMedia. An
 * error, or a result without a uid, shows the auth-failure toast instead.
 */
package com.telvitia.creativelocker.activity.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Details;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class LoginAuthListener implements SocializeListeners.UMAuthListener {
    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling leaves the screen as it is and shows no toast.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // 只记录键名，令牌不进入日志
        TLog.log(LoginActivity.TAG, "授权后的信息：" + (value != null ? value.keySet() : null));
        // A null bundle or an empty uid counts as a failure even though the SDK reported
        // completion.
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
            Details user = ThirdPartyUserMapper.fromBundle(platform, value);
            activity.authorizeMedia(user, platform);
        } else {
            Application.showToast(R.string.tip_auth_failure);
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        e.printStackTrace();
        TLog.log(LoginActivity.TAG, "授权失败：" + e.getMessage());
        Application.showToast(R.string.tip_auth_failure);
    }
}
