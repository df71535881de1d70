/*
 * Shows contact details fetched from the server and lets the user act on each one: dial either
 * phone number, open an email, or copy the QQ number. init builds a custom action bar whose left
 * button closes the screen, binds the rows and text fields, then calls loadContact. loadContact
 * sets the empty view's state and queues a ContactInfoRequest under one tag. The same tag lets a
 * reload or onDestroy cancel the outstanding request.
 */
package com.telvitia.creativelocker.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.request.ContactInfoRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.umeng.analytics.MobclickAgent;

public class ContactActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {
    /**
     * One tag covers every contact request, so cancelling by it reaches both an earlier pending
     * load and the one still running when the activity is destroyed.
     */
    private static final String contactRequestTag = "TAG_GET_CONTACT";
    EmptyView emptyView;
    TextView mobileText;
    TextView telText;
    TextView emailText;
    TextView qqText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_contact;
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any contact request still queued under the tag once the screen is gone.
        Application.getRequestManager().cancelRequests(contactRequestTag);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        // Only the custom-view flag is set, so the title bar built next replaces the default title
        // and home icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector, R.string.title_contact_us, this));
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        findViewById(R.id.tel).setOnClickListener(this);
        findViewById(R.id.mobile).setOnClickListener(this);
        findViewById(R.id.email).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        telText = (TextView) findViewById(R.id.tv_tel);
        emailText = (TextView) findViewById(R.id.tv_email);
        qqText = (TextView) findViewById(R.id.tv_qq);
        loadContact();
    }

    private void loadContact() {
        emptyView.setState(4);
        // Cancelling before adding means repeated calls leave at most one contact request under
        // the tag.
        Application.getRequestManager().cancelRequests(contactRequestTag);
        ContactInfoRequest contactRequest = new ContactInfoRequest(new ContactLoadCallback(this), null);
        Application.getRequestManager().addRequest(contactRequest, contactRequestTag);
    }

    @Override
    public void onClick(View v) {
        // Each row acts only when its text field is non-empty, so taps do nothing until the fields
        // hold text; the mobile and tel rows each dial their own number.
        switch (v.getId()) {
            case R.id.mobile:
                if (!TextUtils.isEmpty(mobileText.getText().toString()))
                    TDevice.openDial(this, mobileText.getText().toString());
                break;
            case R.id.tel:
                if (!TextUtils.isEmpty(telText.getText().toString()))
                    TDevice.openDial(this, telText.getText().toString());
                break;
            case R.id.email:
                if (!TextUtils.isEmpty(emailText.getText().toString()))
                    TDevice.sendEmail(this, emailText.getText().toString(), "");
                break;
            case R.id.qq:
                if (!TextUtils.isEmpty(qqText.getText().toString())) {
                    // The toast is shown only after a copy has been made.
                    TDevice.copyTextToBoard(qqText.getText().toString());
                    Application.showToastShort(R.string.tip_qq_no_copied);
                }
                break;
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
    }

}
