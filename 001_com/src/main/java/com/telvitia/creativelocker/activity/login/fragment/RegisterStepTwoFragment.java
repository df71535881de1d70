/*
 * Second registration screen. It collects the code, nickname, gender and password entered twice,
 * validates them in order, and submits the whole Register before opening
 * RegisterStepThreeFragment. Gender is stored in the Register as "M" or "F" and decides which of
 * two buttons looks selected. The system back key and the title bar's left button both rebuild
 * RegisterStepOneFragment with the same Register, so entered values come back. Code resends share
 * RegisterStepOneFragment.codeTag and the activity countdown with step one. Submissions use their
 * own tag, cancelled before each submit and in onDestroy.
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
import com.telvitia.creativelocker.activity.login.RegisterActivity;
import com.telvitia.creativelocker.api.AppJSONResultDecoder;
import com.telvitia.creativelocker.api.NetJsonResult;
import com.telvitia.creativelocker.api.model.Register;
import com.telvitia.creativelocker.api.request.RegisterRequest;
import com.telvitia.creativelocker.api.request.SendRegisterCodeRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.SLog;
import com.telvitia.creativelocker.ui.TitleBar;

import org.json.JSONObject;

public class RegisterStepTwoFragment extends PFragment implements CountDownCallbacks.CountDownListener, TitleBar.OnMenuItemClickListener {

	
	private TitleBar titleBar;
	
	/**
	 * Tag for registration submissions, cancelled before each new one and in onDestroy.
	 */
	private static final String registerAccountTag = "REGISTER_ACCOUNT_TAG";

	
	EditText codeEdit;
	
	private EditText nickEdit;
	private EditText pwdEdit;
	private EditText pwdConfirmEdit;
	
	private Button getCodeButton;
	private Button maleButton;
	private Button femaleButton;
	private Button registerButton;
	
	
	/**
	 * Carries the mobile number from step one and keeps this screen's values across back-and-forth
	 * navigation.
	 */
	private Register register = new Register();
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancels both the submission and any resend, so no reply arrives after destruction.
		Application.getRequestManager().cancelRequests(registerAccountTag);
		Application.getRequestManager().cancelRequests(RegisterStepOneFragment.codeTag);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// The countdown listener is removed with the view, mirroring where it is added in
		// onCreateView.
		titleBar.setOnMenuItemClickListener(null);
		// 移除回调
		((RegisterActivity)getActivity()).removeCountDownListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_register_two, container, false);
		
		codeEdit = (EditText) root.findViewById(R.id.et_code);
		
		nickEdit = (EditText) root.findViewById(R.id.et_nick_name);
		pwdEdit = (EditText) root.findViewById(R.id.et_pwd);
		pwdConfirmEdit = (EditText) root.findViewById(R.id.et_pwd2);
		
		getCodeButton = (Button) root.findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		
		maleButton = (Button) root.findViewById(R.id.btn_male);
		maleButton.setOnClickListener(this);
		
		femaleButton = (Button) root.findViewById(R.id.btn_female);
		femaleButton.setOnClickListener(this);
		
		registerButton = (Button) root.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		
		RegisterActivity activity = (RegisterActivity) getActivity();
		titleBar = (TitleBar) activity.getSupportActionBar().getCustomView();
		titleBar.setOnMenuItemClickListener(this);
		titleBar.setTitle(R.string.title_register_step_two);
		
		// 添加接口回调
		activity.addCountDownListener(this);
		
		// The Register from the previous step replaces the empty default before fillFields reads
		// it.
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
		// Restores the values saved by validateForm, and the gender chosen earlier, when this step
		// is shown again.
		codeEdit.setText(register.getCode());
		nickEdit.setText(register.getNickName());
		pwdEdit.setText(register.getPwd());
		pwdConfirmEdit.setText(register.getPwd2());
		
		updateGenderButtons();
	}
	
	/**
	 * 更新性别按钮
	 */
	private void updateGenderButtons() {
		// Only "M" selects male. Any other value, null included, shows female as selected, so a
		// Register with no gender set highlights the female button.
		if ("M".equals(register.getGender())) {
			// The selected button drops its text and relies on its selected drawable, while the
			// other button shows its label on the unselected background.
			maleButton.setText("");
			maleButton.setBackgroundResource(R.drawable.gender_male_selected_bg);
			
			femaleButton.setText(R.string.female);
			femaleButton.setBackgroundResource(R.drawable.gender_unselected_bg);
		} else {
			femaleButton.setText("");
			femaleButton.setBackgroundResource(R.drawable.gender_female_selected_bg);
			
			maleButton.setText(R.string.male);
			maleButton.setBackgroundResource(R.drawable.gender_unselected_bg);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			requestCode();
			break;
			
		case R.id.btn_male:
			// The gender is written into register at once, so it is kept even if the user goes
			// back before submitting.
			register.setGender("M");
			updateGenderButtons();
			break;
			
		case R.id.btn_female:
			register.setGender("F");
			updateGenderButtons();
			break;

		case R.id.btn_register:
			validateForm();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Consuming back returns to step one instead of closing the activity.
		goBack();
		
		// 拦截返回事件
		return true;
	}

	@Override
	public void onLeftClick(View view) {
		goBack();
	}

	private void goBack() {
		if (!isAdded()) {
			return;
		}
		
		RegisterActivity activity = (RegisterActivity) getActivity();
		
		PFragment green = new RegisterStepOneFragment();
		Bundle args = new Bundle();
		// Sends the same Register back, so step one shows the number and returning here restores
		// saved values.
		args.putParcelable("register", register);
		green.setArguments(args);
		
		activity.showFragment(green);
	}

	@Override
	public void onRightClick(View view) {
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds on the get-code button; for example, 45 200 ms shows as 45.
		getCodeButton.setText(getString(R.string.get_code_count_download, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		getCodeButton.setText(R.string.get_code);
	}
	
	private void requestCode() {
		// Without a carried-over number no code is requested. A running countdown only shows a
		// tip, and a successful resend leaves the screen unchanged, with only failures shown.
		if (!TextUtils.isEmpty(register.getMobile())) {
			RegisterActivity activity = (RegisterActivity) getActivity();
			if (activity.isCountingDown()) {
				Application.showToastShort(R.string.tip_get_code_later);
			} else {
				RegisterStepTwoFragment.this.showWaitDialog(R.string.progress_get_code);
				
				// Shares step one's tag, so this replaces any pending code request from either
				// step.
				Application.getRequestManager().cancelRequests(RegisterStepOneFragment.codeTag);
				
				SendRegisterCodeRequest request = new SendRegisterCodeRequest(register.getMobile(),
						new Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								SLog.d(RegisterStepOneFragment.className, response.toString());
								
								RegisterStepTwoFragment.this.hideWaitDialog();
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
								SLog.e(RegisterStepOneFragment.className, error != null ? error.toString() : "error is null");
								RegisterStepTwoFragment.this.hideWaitDialog();
								
								Application.showToastShort(R.string.network_not_good);
							}
				});
				
				Application.getRequestManager().addRequest(request, RegisterStepOneFragment.codeTag);
			}
		}
	}
	
	/**
	 * 提交表单，先校验表单填写是否正确
	 */
	private void validateForm() {
		// The fields are copied first, so the input survives a failed check and a trip back to
		// step one.
		register.setCode(codeEdit.getText().toString());
		register.setNickName(nickEdit.getText().toString());
		register.setPwd(pwdEdit.getText().toString());
		register.setPwd2(pwdConfirmEdit.getText().toString());
		
		// Checks run in order and stop at the first failure with a tip and focus. For example, a
		// filled code with an empty nickname focuses the nickname field. Gender is not checked.
		if (TextUtils.isEmpty(register.getCode())) {
			Application.showToastShort(R.string.tip_input_code);
			codeEdit.requestFocus();
		} else if (TextUtils.isEmpty(register.getNickName())) {
			Application.showToastShort(R.string.tip_input_nick_name);
			nickEdit.requestFocus();
		} else if (TextUtils.isEmpty(register.getPwd())) {
			Application.showToastShort(R.string.tip_input_pwd);
			pwdEdit.requestFocus();
		} else if (TextUtils.isEmpty(register.getPwd2())) {
			Application.showToastShort(R.string.tip_input_pwd2);
			pwdConfirmEdit.requestFocus();
		} else if (!register.getPwd2().equals(register.getPwd())) {
			// getPwd2() is non-null here because the emptiness checks above already excluded null.
			Application.showToastShort(R.string.tip_input_pwd_not_equal_pwd2);
			pwdConfirmEdit.requestFocus();
		} else {
			submitRegister();
		}
	}

	/**
	 * 提交注册
	 */
	private void submitRegister() {
		// Sends the whole Register, including gender and nickname, after cancelling any earlier
		// submission.
		showWaitDialog(R.string.progress_subming);
		
		Application.getRequestManager().cancelRequests(registerAccountTag);
		
		RegisterRequest request = new RegisterRequest(register,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						SLog.d(RegisterStepThreeFragment.className, response.toString());
						// Step three is shown only while this fragment is still attached to its
						// activity.
						hideWaitDialog();
						
						// 进入第三步界面
						if (isAdded()) {
							RegisterActivity activity = (RegisterActivity) getActivity();
							
							PFragment green = new RegisterStepThreeFragment();
							Bundle args = new Bundle();
							args.putParcelable("register", register);
							green.setArguments(args);
							
							activity.showFragment(green);
						}
					}
				},
				new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SLog.e(RegisterStepThreeFragment.className, error != null ? error.toString() : "error is null");
						hideWaitDialog();
						
						Application.showToastShort(R.string.network_not_good);
					}
				});
		Application.getRequestManager().addRequest(request, registerAccountTag);
	}
}
