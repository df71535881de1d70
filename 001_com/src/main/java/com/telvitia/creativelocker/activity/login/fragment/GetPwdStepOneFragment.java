/*
 * First screen of the password reset flow. It reads a mobile number, asks the server to send a
 * reset check code, and when the decoded reply reports success it opens GetPwdStepTwoFragment
 * through the hosting GetPwdActivity. The activity owns a countdown that several fragments listen
 * to. This fragment adds itself as a listener when its view is built, removes itself in onDestroy,
 * and shows the remaining seconds on its next button. A Register object travels between the steps
 * as the "register" parcelable argument, so the number survives moving forward and back.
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
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.SLog;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.ui.TitleBar;

import org.json.JSONObject;

public class GetPwdStepOneFragment extends PFragment implements CountDownCallbacks.CountDownListener, TitleBar.OnMenuItemClickListener {

	/**
	 * Log tag, also used by GetPwdStepTwoFragment when it logs its resend replies.
	 */
	protected static final String className = GetPwdStepOneFragment.class.getSimpleName();
	
	/**
	 * Tag placed on every check-code request from this screen, so a new send or onDestroy can
	 * cancel one that is still pending.
	 */
	public static final String pwdCodeTag = "GET_PWD_CODE_TAG";
	
	private EditText mobileEdit;
	private Button nextButton;
	private TitleBar titleBar;
	
	/**
	 * Starts empty so that setText on the mobile field has an object to read when no arguments
	 * were given; a Register passed in the arguments replaces it.
	 */
	private Register register = new Register();
	
	@Override
	public void onDestroy() {
		// Cancelling here stops a pending check-code reply from reaching this fragment's listeners
		// after it is destroyed.
		Application.getRequestManager().cancelRequests(pwdCodeTag);
		// 移除回调
		((GetPwdActivity)getActivity()).removeCountDownListener(this);
		
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_register_one, container, false);
		
		mobileEdit = (EditText) root.findViewById(R.id.et_mobile);
		
		nextButton = (Button) root.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		
		GetPwdActivity activity = (GetPwdActivity) getActivity();
		// The title bar is the action bar's custom view and is shared by every step, so each
		// fragment rebinds its click listener and title when its view is created.
		titleBar = (TitleBar) activity.getSupportActionBar().getCustomView();
		titleBar.setOnMenuItemClickListener(this);
		titleBar.setTitle(R.string.title_get_pwd_step_one);
		
		Bundle args = getArguments();
		
		// Arguments are present when step two sends the user back, so the number typed earlier is
		// shown again.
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
		// Unbinds from the shared title bar so that clicks after this view is gone no longer reach
		// this fragment.
		titleBar.setOnMenuItemClickListener(null);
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

	/**
	 * An empty number only shows a tip and focuses the field. Otherwise a wait dialog is shown,
	 * any earlier request with the same tag is cancelled so only the latest reply acts, and the
	 * new request is queued.
	 */
	private void sendCode() {
		String mobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			Application.showToastShort(R.string.tip_input_mobile);
			mobileEdit.requestFocus();
		} else {
			showWaitDialog(R.string.progress_get_code);
			
			Application.getRequestManager().cancelRequests(pwdCodeTag);
			
			ResetPasswordCheckCodeRequest request = new ResetPasswordCheckCodeRequest(mobile,
					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							SLog.d(className, response.toString());
							
							hideWaitDialog();
							AppJSONResultDecoder decoder = AppJSONResultDecoder.create();
							// A null decode result is reported as a poor network; a decoded
							// failure shows the server's own message instead.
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
							// The error may be null, in which case fixed text is logged in its
							// place.
							SLog.e(className, error != null ? error.toString() : "error is null");
							hideWaitDialog();
							
							Application.showToastShort(R.string.network_not_good);
						}
			});
			
			Application.getRequestManager().addRequest(request, pwdCodeTag);
		}
	}
	
	/**
	 * 进入第二步页面
	 */
	final void goToStepTwo() {
		// The reply can arrive after the fragment has been detached, and then it has no activity
		// to switch screens with.
		if (!isAdded()){
			return;
		}
		
		// 隐藏输入法
		TDevice.hideSoftKeyboard(mobileEdit);
		
		// The countdown starts before step two is shown, so that step's get-code button sees
		// isCountingDown() as true and shows the ticks.
		GetPwdActivity activity = (GetPwdActivity) getActivity();
		
		((GetPwdActivity)getActivity()).startCountDown();
		
		PFragment green = new GetPwdStepTwoFragment();
		Bundle args = new Bundle();
		// The number is read again from the field at the moment of success and stored, because
		// step two uses it both to resend a code and to reset the password.
		register.setMobile(mobileEdit.getText().toString());
		args.putParcelable("register", register);
		green.setArguments(args);
		
		activity.showFragment(green);
	}

	@Override
	public void onLeftClick(View v) {
        // The left title button leaves the whole reset flow by finishing the activity.
        getActivity().finish();
	}

	@Override
	public void onRightClick(View v) {
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division turns milliseconds into whole seconds; for example, 59 900 ms shows as
		// 59.
		nextButton.setText(getString(R.string.next_step_count_down, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {		
		// Restores the plain label once the shared countdown ends.
		nextButton.setText(R.string.next_step);
	}
}
