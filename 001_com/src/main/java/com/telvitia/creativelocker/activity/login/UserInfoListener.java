/*
 * Receives the platform's user-info reply, merges it into the Details captured at construction and
 * decides whether to log in. A wait dialog is shown on start. Each rejecting path closes that
 * dialog here, while the successful path hands the record to loginWithAccount.
 */
package com.telvitia.creativelocker.activity.login;

import android.text.TextUtils;
import android.util.Log;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Details;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class UserInfoListener implements SocializeListeners.UMDataListener {
    final LoginActivity activity;
    private final Details user;
    private final SHARE_MEDIA media;

    UserInfoListener(LoginActivity activity, Details user, SHARE_MEDIA media) {
        this.activity = activity;
        this.user = user;
        this.media = media;
    }

    @Override
    public void onStart() {
        TLog.log(LoginActivity.TAG, "开始获取平台信息");
        activity.showWaitDialog(R.string.progress_auth);
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        Details resultUser;

        // Only status 200 with a non-null map merges profile data; otherwise the record from
        // construction is checked as it is.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            // Every key except access_token is logged together with its value.
            for (String key : keys) {
                // 令牌不写入日志
                sb.append(key + "=" + ("access_token".equals(key) ? "***" : info.get(key).toString()) + "\r\n");
            }
            Log.d("TestData", sb.toString());

            resultUser = ThirdPartyUserMapper.fillFromMap(user, media, info);
            TLog.log(LoginActivity.TAG, "最终结果:" + resultUser);
        } else {
            resultUser = user;
            Log.d("TestData", "发生错误：" + status);
        }

        // A record with no token (text6) or no uid (text2) fails with the auth-failure toast.
        if (resultUser == null
                || TextUtils.isEmpty(resultUser.getText6())
                || TextUtils.isEmpty(resultUser.getText2())) {
            Application.showToast(R.string.tip_auth_failure);
            activity.hideWaitDialog();
            return;
        }

        // 平台未返回用户名时不登录
        if (TextUtils.isEmpty(resultUser.getText3())) {
            // An empty screen name (text3) ends silently: the dialog closes but no toast appears.
            activity.hideWaitDialog();
        } else {
            activity.loginWithAccount(resultUser);
        }
    }
}
