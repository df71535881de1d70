/*
 * First registration screen. It reads a mobile number, refuses to ask for a code while the
 * activity's shared countdown runs, and otherwise asks the server to send a registration code.
 * When the decoded reply reports success it starts the countdown and opens RegisterStepTwoFragment
 * through RegisterActivity, passing the Register as the "register" argument. While its view exists
 * the fragment listens to the countdown and shows the seconds left on its next button. It rebinds
 * the shared title bar on creation and unbinds it when the view is destroyed.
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
import com.telvitia.creativelocker.api.request.SendRegisterCodeRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.SLog;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.ui.TitleBar;

import org.json.JSONObject;

public class RegisterStepOneFragment extends PFragment implements CountDownCallbacks.CountDownListener, TitleBar.OnMenuItemClickListener {

	/**
	 * Log tag, also used by RegisterStepTwoFragment for its resend replies.
	 */
	protected static final String className = RegisterStepOneFragment.class.getSimpleName();
	
	/**
	 * Shared with RegisterStepTwoFragment, which tags and cancels its resends with it, so a code
	 * request from either step replaces one still pending from the other.
	 */
	public static final String codeTag = "GET_CODE_TAG";
	
	private EditText mobileEdit;
	private Button nextButton;
	private TitleBar titleBar;
	
	private Register register = new Register();
	
	
	@Override
	public void onDestroy() {
		// Cancels a pending code request so its reply never reaches this fragment after
		// destruction.
		Application.getRequestManager().cancelRequests(codeTag);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_register_one, container, false);
		
		mobileEdit = (EditText) root.findViewById(R.id.et_mobile);
		
		nextButton = (Button) root.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		
		RegisterActivity activity = (RegisterActivity) getActivity();
		titleBar = (TitleBar) activity.getSupportActionBar().getCustomView();
		titleBar.setOnMenuItemClickListener(this);
		titleBar.setTitle(R.string.title_register_step_one);
		
		Bundle args = getArguments();
		
		// Present when step two sends the user back; it restores the number along with the rest of
		// the form state held in the Register.
		if (args != null) {
			register = (Register) args.getParcelable("register");
		}
		
		mobileEdit.setText(register.getMobile());
		
		// 添加接口回调
		activity.addCountDownListener(this);
		
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Both the title bar listener and the countdown listener are removed together with the
		// view that they update.
		titleBar.setOnMenuItemClickListener(null);
		// 移除回调
		((RegisterActivity)getActivity()).removeCountDownListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			sendCode();
			break;

		default:
			break;
		}
	}

	private void sendCode() {
		String mobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			Application.showToastShort(R.string.tip_input_mobile);
			mobileEdit.requestFocus();
		} else if (((RegisterActivity)getActivity()).isCountingDown()){
			// A new code is refused while the countdown runs; the user only gets a tip and no
			// request is made.
			Application.showToastShort(R.string.tip_get_code_later);
		} else {
			RegisterStepOneFragment.this.showWaitDialog(R.string.progress_get_code);
			
			// Only the latest code request should be able to move the user on.
			Application.getRequestManager().cancelRequests(codeTag);
			
			SendRegisterCodeRequest request = new SendRegisterCodeRequest(mobile,
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							SLog.d(className, response.toString());
							
							RegisterStepOneFragment.this.hideWaitDialog();
							AppJSONResultDecoder decoder = AppJSONResultDecoder.create();
							// A null decode result is reported as a poor network, and a decoded
							// failure shows the server's message.
							NetJsonResult result = decoder.getReuslt(response, null);
							
							if (result != null) {
								if (result.isSuccess()) {
									goToStepTwo();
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
							// The error may be null, in which case fixed text is logged.
							SLog.e(className, error != null ? error.toString() : "error is null");
							RegisterStepOneFragment.this.hideWaitDialog();
							
							Application.showToastShort(R.string.network_not_good);
						}
			});
			
			Application.getRequestManager().addRequest(request, codeTag);
		}
	}
	
	/**
	 * 进入第二步页面
	 */
	final void goToStepTwo() {
		// The reply can come after detachment, when there is no activity to switch screens with.
		if (!isAdded()){
			return;
		}
		
		// 隐藏输入法
		TDevice.hideSoftKeyboard(mobileEdit);
		
		// The countdown starts before step two is shown, so that step's get-code button is locked
		// from the start.
		RegisterActivity rActiviy = (RegisterActivity) getActivity();
		// The code is on its way: a new one may be asked for in 60 s.
		rActiviy.startCountDown();
		PFragment green = new RegisterStepTwoFragment();
		Bundle args = new Bundle();
		// The number is re-read at the moment of success, because step two resends codes and
		// registers with it.
		register.setMobile(mobileEdit.getText().toString());
		args.putParcelable("register", register);
		green.setArguments(args);
		rActiviy.showFragment(green);
	}

	@Override
	public void onLeftClick(View v) {
        // The left title button abandons registration by finishing the activity.
        getActivity().finish();
	}

	@Override
	public void onRightClick(View v) {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows whole seconds by integer division; for example, 12 999 ms shows as 12.
		nextButton.setText(getString(R.string.next_step_count_down, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {		
		nextButton.setText(R.string.next_step);
	}
}
