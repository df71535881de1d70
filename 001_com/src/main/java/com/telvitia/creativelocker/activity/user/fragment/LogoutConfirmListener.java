/*
 * Carries out a confirmed logout. It clears the stored user id and access token, lets
 * DialogFactory react to the logout and closes the hosting activity. It then removes the saved
 * OAuth grants for four social platforms through the Umeng share service.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import android.content.DialogInterface;

import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.base.Application;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    LogoutConfirmListener(ProfileFragment fragment) {
        this.fragment=fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Application.setUserId(null);
        Application.setAccessToken(null);
        DialogFactory.onLogout( fragment.getActivity());
        // finish() does not end the activity at once, so the activity can still be passed as the
        // context to the deleteOauth calls that follow.
        fragment.getActivity().finish();
        UMSocialService umSocialService= UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
        umSocialService.deleteOauth(fragment.getActivity(), SHARE_MEDIA.SINA,null);
        umSocialService.deleteOauth(fragment.getActivity(),SHARE_MEDIA.TENCENT,null);
        umSocialService.deleteOauth(fragment.getActivity(),SHARE_MEDIA.DOUBAN,null);
        umSocialService.deleteOauth(fragment.getActivity(),SHARE_MEDIA.QZONE,null);
    }
}
