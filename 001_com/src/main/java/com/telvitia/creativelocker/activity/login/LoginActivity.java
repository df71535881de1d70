/*
 * Runs sign-in in two ways: an account and password sent as a LoginRequest under loginTag, or a
 * third-party login through the Umeng social service. For the third-party path, the platform
 * dialog passes the chosen SHARE_MEDIA to loginWithMedia, which starts OAuth with a
 * LoginAuthListener. authorizeMedia then fetches the platform's user info into a UserInfoListener,
 * and loginWithAccount sends the collected Details as a ThirdPartyLoginRequest under
 * thirdLoginTag. A broadcast receiver lets other screens close this one.
 */
package com.telvitia.creativelocker.activity.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.adapter.ShareItemAdapter;
import com.telvitia.creativelocker.api.model.Details;
import com.telvitia.creativelocker.api.request.LoginRequest;
import com.telvitia.creativelocker.api.request.ThirdPartyLoginRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class LoginActivity extends PSActivity {
    static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request-queue tags. Each new request first cancels earlier ones that carry the same tag, and
     * onDestroy cancels pending account logins.
     */
    private static final String loginTag = "LOGIN_TAG";
    private static final String thirdLoginTag = "THIRD_LOGIN_TAG";
    private EditText accountInput, passwordInput;
    private ImageButton switchPwdButton;
    /**
     * The cursor range is saved across an input-type change, which can reset the cursor.
     */
    private int selectionStart, selectionEnd;
    /**
     * Flipped after each toggle; true means the password is currently shown as plain text.
     */
    private boolean passwordVisible;
    final UMSocialService shareService = UMServiceFactory.getUMSocialService(
            "com.umeng.login", RequestType.SOCIAL);


    /**
     * Created with the activity and registered in init; onDestroy unregisters it before anything
     * else.
     */
    private BroadcastReceiver closeReceiver = new CloseReceiver(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        Application.getInstance().cancelAll(loginTag);
        shareService.getConfig().s();
        shareService.getConfig().u();
        shareService.getConfig().r();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
        // A window feature has to be requested before the content view is set, which is why it
        // happens in this hook.
        requestWindowFeature((long) Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        switchPwdButton = (ImageButton) findViewById(R.id.ib_swtich_pwd);
        switchPwdButton.setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.btn_third_login).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        // Any broadcast with this action finishes the activity through CloseReceiver.
        IntentFilter ift = new IntentFilter("com.telvitia.crativelocker.intent.action.close_login");
        registerReceiver(closeReceiver, ift);

        // SSO handlers are set for three platforms, and onActivityResult looks them up by request
        // code. Douban is offered in the dialog but has no handler here.
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        shareService.getConfig().setSsoHandler(new QZoneSsoHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_swtich_pwd:
                // Both branches save the selection, switch the input type and restore the
                // selection, so a cursor at position 3 stays at 3 whether the password is shown or
                // hidden.
                if (passwordVisible) {
                    selectionStart = passwordInput.getSelectionStart();
                    selectionEnd = passwordInput.getSelectionEnd();
                    passwordInput
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(selectionStart, selectionEnd);
                    switchPwdButton.setBackgroundResource(R.drawable.btn_switch_pwd_off);
                } else {
                    selectionStart = passwordInput.getSelectionStart();
                    selectionEnd = passwordInput.getSelectionEnd();
                    passwordInput
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(selectionStart, selectionEnd);
                    switchPwdButton.setBackgroundResource(R.drawable.btn_switch_pwd_on);
                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.iv_clear:
                accountInput.setText("");
                accountInput.requestFocus();
                break;
            case R.id.btn_login:
                login();
                break;

            case R.id.btn_third_login:
                showThirdLoginDialog();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, GetPwdActivity.class));
                break;
            case R.id.tv_register:
                startActivity(DialogFactory.getRegisterIntent(this));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result whose request code has no SSO handler gets only the default handling.
        UMSsoHandler handler = shareService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void showThirdLoginDialog() {
        PinterestDialog d = DialogFactory.createThirdLoginDialog(this);
        d.setTitle(R.string.third_login);
        // medias, titles and icons are matched by index, so a row's position picks the platform in
        // ThirdLoginItemListener. All three must keep the same order, and the string array must
        // not hold more rows than medias.
        final SHARE_MEDIA[] medias = {SHARE_MEDIA.SINA,
                SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.DOUBAN};
        String[] titles = this.getResources().getStringArray(R.array.third_Login_items);
        int[] icons = {R.drawable.ic_platform_sina,
                R.drawable.ic_platform_tencentweibo,
                R.drawable.ic_platform_qzone,
                R.drawable.ic_platform_douban};
        ShareItemAdapter adapter = new ShareItemAdapter(
                titles, icons);
        d.setItems(adapter, new ThirdLoginItemListener(this, d, medias));
        d.show();
    }

    /**
     * Sina, QZone and Tencent each get their own config call before OAuth starts; Douban goes
     * straight to doOauthVerify.
     */
    void loginWithMedia(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.SINA) {
            shareService.getConfig().t();
        } else if (media == SHARE_MEDIA.QZONE) {
            shareService.getConfig().v();
        } else if (media == SHARE_MEDIA.TENCENT) {
            shareService.getConfig().q();
        }
        shareService.doOauthVerify(this, media, new LoginAuthListener(this));

    }

    /**
     * Not private, so other classes in this package can call it; the Details object is handed to
     * UserInfoListener together with the platform.
     */
    final void authorizeMedia(Details us, SHARE_MEDIA media) {
        shareService.getPlatformInfo(LoginActivity.this, media,
                new UserInfoListener(this,us,media));
    }

    private void login() {
        String account = accountInput.getText().toString();
        // The account is checked before the password, so only the first missing field is reported
        // and given focus.
        if (TextUtils.isEmpty(account)) {
            Application.showToastShort(R.string.tip_input_account);
            accountInput.requestFocus();
        } else {
            String pwd = passwordInput.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                Application.showToastShort(R.string.tip_input_pwd);
                passwordInput.requestFocus();
            } else {
                // The wait dialog is shown and earlier account logins are cancelled by tag before
                // the new request is queued.
                showWaitDialog(R.string.progress_loging);
                Application.getInstance().cancelAll(loginTag);
                LoginRequest req = new LoginRequest(account, pwd,
                        new LoginResponseHandler(this),
                        new LoginErrorListener(this));
                Application.getInstance().addToRequestQueue(req, loginTag);
            }
        }
    }

    void loginWithAccount(Details us) {
        // Cancels any earlier third-party login by tag before queuing the new one; its response
        // and error go to the V2 handlers.
        Application.getInstance().cancelAll(thirdLoginTag);
        ThirdPartyLoginRequest req = new ThirdPartyLoginRequest(us, new LoginResponseHandlerV2(this),
                new LoginErrorListenerV2(this));
        Application.getInstance().addToRequestQueue(req, thirdLoginTag);
    }

}
