/*
 * Starts a login as soon as its view is created, using the mobile and password from the "register"
 * argument, and shows a wait dialog while it runs. The request is tagged with loginTag so it can
 * be cancelled before a new one starts and when the fragment is destroyed. Every outcome ends in
 * showResult, which records loggedIn and enables the button. leave() then reads loggedIn to choose
 * between closing registration and returning to step two.
 */
package com.telvitia.creativelocker.activity.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.RegisterActivity;
import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.Register;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.api.request.LoginRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.SLog;
import com.telvitia.creativelocker.ui.TitleBar;

import org.json.JSONObject;

/**
 * Last registration step: logs in with the mobile and password just registered. Done, it says
 * whom and closes registration and the login screen; refused (the registration did not go
 * through, e.g. a wrong code), it shows the server's message and leads back to step two.
 */
public class RegisterStepThreeFragment extends PFragment implements TitleBar.OnMenuItemClickListener {

	protected static final String className = RegisterStepThreeFragment.class.getSimpleName();

	/** LoginActivity closes itself on this broadcast. */
	static final String ACTION_CLOSE_LOGIN = "com.telvitia.crativelocker.intent.action.close_login";

	/**
	 * Request tag shared by every login of this fragment, so one cancelRequests call drops any
	 * attempt still in flight.
	 */
	private static final String loginTag = "REGISTER_LOGIN_TAG";

	private TitleBar titleBar;
	private TextView resultText;
	private Button doneButton;

	private Register register = new Register();
	boolean loggedIn;

	@Override
	public void onDestroy() {
		// Cancelled before super.onDestroy so no login callback runs against a destroyed fragment.
		Application.getRequestManager().cancelRequests(loginTag);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_register_three, container, false);
		resultText = (TextView) root.findViewById(R.id.tv_result);
		doneButton = (Button) root.findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
		// The button stays disabled until showResult has set loggedIn.
		doneButton.setEnabled(false);

		RegisterActivity activity = (RegisterActivity) getActivity();
		titleBar = (TitleBar) activity.getSupportActionBar().getCustomView();
		titleBar.setOnMenuItemClickListener(this);
		titleBar.setTitle(R.string.title_register_step_three);

		Bundle args = getArguments();
		if (args != null && args.getParcelable("register") != null) {
			register = (Register) args.getParcelable("register");
		}
		// Each creation of the view starts a new login; login() cancels any earlier one first.
		login();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		titleBar.setOnMenuItemClickListener(null);
	}

	private void login() {
		resultText.setText(R.string.progress_loging);
		showWaitDialog(R.string.progress_loging);
		// Cancelling by tag first leaves at most one login from this fragment in flight.
		Application.getRequestManager().cancelRequests(loginTag);
		LoginRequest request = new LoginRequest(register.getMobile(), register.getPwd(), new ApiCallback() {

			@Override
			public void onSuccess(ApiResponse response) throws Exception {
				JSONObject result = (JSONObject) response.getDto();
				User user = User.fromJson(result);
				// The user is stored before the id and token, and all three are stored before
				// DialogFactory.onLoginSuccess broadcasts, so receivers that reload on that
				// broadcast find the new session.
				ThemeRepository.saveUser(user);
				Application.setUserId(String.valueOf(user.getId()));
				Application.setAccessToken(result.getString("token"));
				// optInt yields -1 when the response has no dailyShareRewardMbit field.
				Application.setSettingShareCoins(result.optInt("dailyShareRewardMbit", -1));
				showResult(true, getString(R.string.tip_register_success, user.getNickName()));
				DialogFactory.onLoginSuccess(getActivity());
			}

			@Override
			public void onFailure(ApiResponse response, Exception e) {
				SLog.e(className, e.getMessage());
				// A refusal from the server shows its message and leaves loggedIn false, so
				// leave() goes back to step two.
				showResult(false, getErrorMessage(response));
			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				SLog.e(className, error != null ? error.toString() : "error is null");
				// This listener is separate from the ApiCallback and its onFinish, so it hides the
				// wait dialog itself.
				hideWaitDialog();
				showResult(false, getString(R.string.network_not_good));
			}
		});
		Application.getRequestManager().addRequest(request, loginTag);
	}

	final void showResult(boolean done, String message) {
		// Callbacks can arrive after the fragment is detached; in that case nothing changes and
		// loggedIn keeps its value.
		if (!isAdded()) {
			return;
		}
		loggedIn = done;
		resultText.setText(message);
		doneButton.setText(done ? R.string.register_done : R.string.register_back_to_edit);
		doneButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			leave();
		}
	}

	@Override
	public boolean onBackPressed() {
		leave();
		return true;
	}

	@Override
	public void onLeftClick(View v) {
		leave();
	}

	@Override
	public void onRightClick(View v) {
	}

	/**
	 * Logged in: registration and the login screen close. Otherwise back to step two, with what
	 * was typed, to correct it.
	 */
	private void leave() {
		if (!isAdded()) {
			return;
		}
		RegisterActivity activity = (RegisterActivity) getActivity();
		if (loggedIn) {
			// The close broadcast goes out before finish, so LoginActivity, which listens for it,
			// closes along with this one.
			activity.sendBroadcast(new Intent(ACTION_CLOSE_LOGIN));
			activity.finish();
		} else {
			PFragment green = new RegisterStepTwoFragment();
			Bundle args = new Bundle();
			// The same Register goes back to step two, so what the user typed is kept.
			args.putParcelable("register", register);
			green.setArguments(args);
			activity.showFragment(green);
		}
	}
}
