/*
 * Shows the reset result for the mobile carried in the "register" argument and wires the
 * activity's title bar to this fragment. Every way out (the done button, back, or the title bar's
 * left item) just finishes the activity. The listener is detached again when the view goes.
 */
package com.telvitia.creativelocker.activity.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.login.GetPwdActivity;
import com.telvitia.creativelocker.api.model.Register;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.ui.TitleBar;

/**
 * Last step of password recovery: the password of the mobile is reset; the button (or back)
 * returns to the login screen to log in with it.
 */
public class GetPwdStepThreeFragment extends PFragment implements TitleBar.OnMenuItemClickListener {

	protected static final String className = GetPwdStepThreeFragment.class.getSimpleName();

	private TitleBar titleBar;
	/**
	 * Default used when no "register" argument came in, so the text below always has a Register to
	 * read from.
	 */
	private Register register = new Register();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_get_pwd_three, container, false);

		Bundle args = getArguments();
		if (args != null && args.getParcelable("register") != null) {
			register = (Register) args.getParcelable("register");
		}
		((TextView) root.findViewById(R.id.tv_result)).setText(
				getString(R.string.tip_reset_pwd_success, register.getMobile()));
		root.findViewById(R.id.btn_done).setOnClickListener(this);

		GetPwdActivity activity = (GetPwdActivity) getActivity();
		// The title bar is the activity's custom action-bar view and outlives this fragment's
		// view, which is why onDestroyView clears the listener.
		titleBar = (TitleBar) activity.getSupportActionBar().getCustomView();
		titleBar.setOnMenuItemClickListener(this);
		titleBar.setTitle(R.string.title_get_pwd_step_three);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		titleBar.setOnMenuItemClickListener(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			getActivity().finish();
		}
	}

	@Override
	public boolean onBackPressed() {
		getActivity().finish();
		// Returning true tells the host the back press was handled here.
		return true;
	}

	@Override
	public void onLeftClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightClick(View v) {
	}
}
