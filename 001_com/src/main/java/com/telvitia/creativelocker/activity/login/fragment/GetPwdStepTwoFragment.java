/*
 * Second screen of the password reset. It takes the verification code and the new password entered
 * twice, checks them in a fixed order, and submits a reset request with the mobile number carried
 * over from step one. When the decoded reply reports success it opens GetPwdStepThreeFragment. The
 * system back key and the title bar's left button both rebuild GetPwdStepOneFragment with the same
 * Register. A new code can be requested here only while the activity's shared countdown is not
 * running, and the ticks appear on the get-code button. Requests are tagged, so a newer submit or
 * onDestroy cancels any that are still pending.
 */
package com.telvitia.creativelocker.activity.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.login.CountDownCallbacks;
import com.telvitia.creativelocker.activity.login.GetPwdActivity;
import com.telvitia.creativelocker.api.AppJSONResultDecoder;
import com.telvitia.creativelocker.api.NetJsonResult;
import com.telvitia.creativelocker.api.model.Register;
import com.telvitia.creativelocker.api.request.ResetPasswordCheckCodeRequest;
import com.telvitia.creativelocker.api.request.ResetPasswordRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.SLog;
import com.telvitia.creativelocker.ui.TitleBar;

import org.json.JSONObject;

public class GetPwdStepTwoFragment extends PFragment implements CountDownCallbacks.CountDownListener, TitleBar.OnMenuItemClickListener {

	/**
	 * Tag for reset submissions. Each new submit and onDestroy cancel by this tag.
	 */
	private static final String resetAccountTag = "RESET_ACCOUNT_TAG";
	
	private TitleBar titleBar;
	private Button getCodeButton;
	private Button resetButton;
	
	EditText codeEdit;
	private EditText pwdEdit;
	private EditText pwdConfirmEdit;
	
	/**
	 * Holds the mobile number from step one, plus the code and passwords once validateAndReset has
	 * copied them in.
	 */
	private Register register = new Register();
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Both tags are cancelled, so neither a reset reply nor a resend reply arrives after
		// destruction; resends here use the literal "GET_CODE_TAG".
		Application.getRequestManager().cancelRequests(resetAccountTag);
		Application.getRequestManager().cancelRequests("GET_CODE_TAG");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// The listener is removed here, matching where it is added in onCreateView, so that ticks
		// stop setting text on a button whose view is gone.
		titleBar.setOnMenuItemClickListener(null);
		// 移除回调
		((GetPwdActivity)getActivity()).removeCountDownListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_get_pwd_two, container, false);
		
		codeEdit = (EditText) root.findViewById(R.id.et_code);
		pwdEdit = (EditText) root.findViewById(R.id.et_pwd);
		pwdConfirmEdit = (EditText) root.findViewById(R.id.et_pwd2);
		
		getCodeButton = (Button) root.findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		
		resetButton = (Button) root.findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(this);
		
		GetPwdActivity activity = (GetPwdActivity) getActivity();
		titleBar = (TitleBar) activity.getSupportActionBar().getCustomView();
		titleBar.setOnMenuItemClickListener(this);
		titleBar.setTitle(R.string.title_get_pwd_step_two);
		
		// 添加接口回调
		activity.addCountDownListener(this);
		
		// The Register comes from step one, or from an earlier visit, and fillFields writes any
		// code and passwords it already holds back into the fields.
		Bundle args = getArguments();
		if (args != null) {
			register = (Register) args.getParcelable("register");
		}
		
		fillFields();
		
		return root;
	}

	/**
	 * 填充页面上的字段数据
	 */
	private void fillFields() {
		codeEdit.setText(register.getCode());
		pwdEdit.setText(register.getPwd());
		pwdConfirmEdit.setText(register.getPwd2());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			validateAndReset();
			break;
			
		case R.id.btn_get_code:
			requestCode();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Returning true consumes the back key, so it returns to step one instead of leaving the
	 * activity.
	 */
	@Override
	public boolean onBackPressed() {
		goBack();
		
		// 拦截返回事件
		return true;
	}
	
	@Override
	public void onLeftClick(View view) {
		goBack();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows whole seconds left on the get-code button; for example, 30 500 ms shows as 30.
		getCodeButton.setText(getString(R.string.get_code_count_download, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		getCodeButton.setText(R.string.get_code);
	}
	
	private void goBack() {
		// Without an attached activity there is nothing to show the previous step in.
		if (!isAdded()) {
			return;
		}
		
		GetPwdActivity activity = (GetPwdActivity) getActivity();
		
		PFragment green = new GetPwdStepOneFragment();
		Bundle args = new Bundle();
		// Only the values already copied into register by validateAndReset go back; text typed
		// since then is not read here.
		args.putParcelable("register", register);
		green.setArguments(args);
		
		activity.showFragment(green);
	}

	@Override
	public void onRightClick(View view) {
		
	}

	private void requestCode() {
		// Nothing happens when no mobile number was carried over. While the countdown runs, the
		// user only gets a tip. Otherwise a new code is requested, and a successful reply leaves
		// the screen as it is, with only failures shown.
		if (!TextUtils.isEmpty(register.getMobile())) {
			GetPwdActivity activity = (GetPwdActivity) getActivity();
			if (activity.isCountingDown()) {
				Application.showToastShort(R.string.tip_get_code_later);
			} else {
				showWaitDialog(R.string.progress_get_code);
				
				// Drops any earlier resend so that only the newest reply updates the screen.
				Application.getRequestManager().cancelRequests("GET_CODE_TAG");
				
				ResetPasswordCheckCodeRequest request = new ResetPasswordCheckCodeRequest(register.getMobile(),
						new Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								SLog.d(GetPwdStepOneFragment.className, response.toString());
								
								hideWaitDialog();
								AppJSONResultDecoder decoder = AppJSONResultDecoder.create();
								NetJsonResult result = decoder.getReuslt(response, null);
								
								if (result != null) {
									if (!result.isSuccess()) {
										Application.showToastShort(result.getMessage());
									}
								} else {
									Application.showToastShort(R.string.network_not_good);
								}
							}
						}, 
						new ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError error) {
								SLog.e(GetPwdStepOneFragment.className, error != null ? error.toString() : "error is null");
								hideWaitDialog();
								
								Application.showToastShort(R.string.network_not_good);
							}
				});
				
				Application.getRequestManager().addRequest(request, "GET_CODE_TAG");
			}
		}
	}

	/**
	 * 校验并重设密码
	 */
	private void validateAndReset() {
		// The fields are copied into register before validating, so the input is kept even when a
		// check fails and the user goes back.
		register.setCode(codeEdit.getText().toString());
		register.setPwd(pwdEdit.getText().toString());
		register.setPwd2(pwdConfirmEdit.getText().toString());
		
		// Checks run in order and the first failure shows a tip and focuses its field. For
		// example, a code of "1234", a password of "abc" and a confirmation of "abd" pass the
		// three emptiness checks and stop at the mismatch, focusing the confirmation.
		if (TextUtils.isEmpty(register.getCode())) {
			Application.showToastShort(R.string.tip_input_code);
			codeEdit.requestFocus();
		} else if (TextUtils.isEmpty(register.getPwd())) {
			Application.showToastShort(R.string.tip_input_pwd);
			pwdEdit.requestFocus();
		} else if (TextUtils.isEmpty(register.getPwd2())) {
			Application.showToastShort(R.string.tip_input_pwd2);
			pwdConfirmEdit.requestFocus();
		} else if (!register.getPwd2().equals(register.getPwd())) {
			// getPwd2() cannot be null here, because TextUtils.isEmpty is true for null and that
			// case was handled earlier.
			Application.showToastShort(R.string.tip_input_pwd_not_equal_pwd2);
			pwdConfirmEdit.requestFocus();
		} else {
			resetPassword();
		}
	}
	
	/**
	 * 重设密码
	 */
	private void resetPassword() {
		// Only the first password is sent, since the two were already checked as equal; the mobile
		// number comes from step one.
		showWaitDialog(R.string.progress_subming);
		
		Application.getRequestManager().cancelRequests(resetAccountTag);
		
		ResetPasswordRequest request = new ResetPasswordRequest(register.getMobile(), register.getCode(),
				register.getPwd(), new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Logged under step three's class name.
						SLog.d(GetPwdStepThreeFragment.className, response.toString());
						hideWaitDialog();
						
						AppJSONResultDecoder decoder = AppJSONResultDecoder.create();
						NetJsonResult result = decoder.getReuslt(response, null);
						
						if (result != null) {
							// The success path needs an attached fragment before it can switch to
							// step three through the activity.
							if (result.isSuccess()) {
								// 进入第三步界面
								if (isAdded()) {
									GetPwdActivity activity = (GetPwdActivity) getActivity();
									
									PFragment green = new GetPwdStepThreeFragment();
									Bundle args = new Bundle();
									args.putParcelable("register", register);
									green.setArguments(args);
									
									activity.showFragment(green);
								}
							} else {
								Application.showToastShort(result.getMessage());
							}
						} else {
							Application.showToastShort(R.string.network_not_good);
						}
					}
				},
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SLog.e(GetPwdStepThreeFragment.className, error != null ? error.toString() : "error is null");
						hideWaitDialog();
						
						Application.showToastShort(R.string.network_not_good);
					}
				});
		Application.getRequestManager().addRequest(request, resetAccountTag);
	}
}
