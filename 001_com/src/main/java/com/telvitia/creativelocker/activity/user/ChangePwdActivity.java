/*
 * Changes the user's password. submit checks that the old, new and repeated fields are filled and
 * that the repeat matches the new password; changePassword then shows a wait dialog and queues a
 * ChangePasswordRequest under the CHANGE_PWD tag. The request's success and error handlers receive
 * this activity, and showReloginDialog offers a relogin that cannot be dismissed. onDestroy
 * cancels the same tag so that no response outlives the screen.
 */
package com.telvitia.creativelocker.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.request.ChangePasswordRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {

	/**
	 * Volley tag shared by changePassword and onDestroy for cancelling requests.
	 */
	private final static String TAG = "CHANGE_PWD";

	private EditText oldPwdInput, newPwdInput, repeatPwdInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
	protected void onDestroy() {
        Application.getInstance().cancelAll(TAG);
		super.onDestroy();
	}

    @Override
    protected void onResume() {
        super.onResume();

        //MobAgent
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //MobAgent
        MobclickAgent.onPause(this);
    }

    @Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The title bar's left button reports to onLeftClick, which finishes the activity.
        ab.setCustomView(TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector, R.string.title_change_pwd, this));

		oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
		newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
		repeatPwdInput = (EditText) findViewById(R.id.et_new_pwd_repeat);
		// The activity itself is the click listener, and onClick routes the submit button to
		// submit.
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure, focusing that field. For example,
	 * with the old and new fields filled and the repeat field empty, it shows the
	 * new-password-empty tip and focuses the repeat field.
	 */
	private void submit() {
		final String oldPwd = oldPwdInput.getText().toString();
		if (TextUtils.isEmpty(oldPwd)) {
			Application.showToastShort(R.string.tip_old_pwd_is_empty);
			oldPwdInput.requestFocus();
			return;
		}

		final String newPwd = newPwdInput.getText().toString();
		if (TextUtils.isEmpty(newPwd)) {
			Application.showToastShort(R.string.tip_new_pwd_is_empty);
			newPwdInput.requestFocus();
			return;
		}

		final String repeatPwd = repeatPwdInput.getText().toString();
		if (TextUtils.isEmpty(repeatPwd)) {
			Application.showToastShort(R.string.tip_new_pwd_is_empty);
			repeatPwdInput.requestFocus();
			return;
		}

		// Exact, case-sensitive comparison with no trimming, so a trailing space makes the two
		// passwords differ.
		if (!repeatPwd.equals(newPwd)) {
			Application.showToastShort(R.string.tip_new_pwd_not_equal);
			repeatPwdInput.requestFocus();
			return;
		}

        changePassword(oldPwd, newPwd, repeatPwd);

	}

	final void showReloginDialog() {
		final PinterestDialog dialog = DialogFactory.createActivityDialog(this);
		// Made non-cancelable so that the relogin button is the only way out of the dialog.
		dialog.setCancelable(false);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(R.string.dialog_message_relogin);
		dialog.setPositiveButton(R.string.relogin, new LogoutClickListener(this));
		dialog.show();
	}

	private void changePassword(final String oldPwd, final String newPwd, final String repeatPwd) {

		showWaitDialog(R.string.progress_subming);

		// Cancelling any earlier request under the tag first means a repeated submit never leaves
		// two changes in flight.
		Application.getInstance().cancelAll(TAG);

		// The repeated password is sent along with the old and new ones.
		final ChangePasswordRequest request = new ChangePasswordRequest(oldPwd, newPwd, repeatPwd, new ChangePwdCallback(this), new ChangePwdErrorListener(this));
		Application.getInstance().addToRequestQueue(request, TAG);
	}

	@Override
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onRightClick(View view) {
	}

}
