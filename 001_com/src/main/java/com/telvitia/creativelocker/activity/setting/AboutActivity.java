/*
 * Shows an about screen with the app version and three buttons: one opens ContactActivity, one
 * follows a fixed Sina Weibo account through the Umeng social service, and one copies a fixed
 * number to the clipboard and shows a toast. The Weibo path first checks for stored Sina
 * authorization. With it, the follow request is sent at once; without it, an OAuth request starts
 * and its listener takes over. Umeng analytics are told of each resume and pause.
 */
package com.telvitia.creativelocker.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

public class AboutActivity extends PSActivity {
    /**
     * Created once per activity and shared by both the OAuth call and the follow call.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
        // no title bar
        requestWindowFeature(1L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so analytics count only the time this screen is in
        // front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((TextView) findViewById(R.id.tv_version_name))
                .setText("Version " + TDevice.getVersionName());
        findViewById(R.id.btn_contact).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_contact:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.btn_weibo:
                shareWeibo();
                break;
            case R.id.btn_qq:
                TDevice.copyTextToBoard("100000001");
                Application.showToastShort(R.string.tip_qq_group_no_copied);
                break;
        }
    }

    private void shareWeibo() {
        if(OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA))
            postWeiboShare();
        else {
            authorizeWeibo();
        }
    }

    private void authorizeWeibo() {
        socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new AboutAuthListener(this));
    }

    /**
     * Not private, so code elsewhere in the same package can reach it; it sends the follow request
     * for one fixed account id.
     */
    final void postWeiboShare() {
        socialService.follow(this, SHARE_MEDIA.SINA, new AboutFollowListener(this), new String[]{
                "1000000001"
        });
    }
}
