/*
 * Keeps its host as a FragmentActivity from onAttach to onDetach, and null outside that span, so
 * every helper checks the host first. The wait dialog methods go to the host when it is a
 * DialogControl; otherwise the fragment creates, reuses and dismisses a dialog of its own. reload
 * rebuilds the view by detaching and attaching the fragment in one transaction.
 */
package com.telvitia.creativelocker.kit.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.ui.notify.WaitDialog;

/**
 * Base fragment. It keeps its host in activity while attached, receives the clicks of views it
 * registers with setOnClickListener(this), gets the back key first from hosts that ask it
 * (onBackPressed), and shows a wait dialog through its host when the host is a DialogControl.
 */
public class PFragment extends Fragment implements View.OnClickListener, DialogControl {

	protected FragmentActivity activity;
	private WaitDialog _waitDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity; any other host makes this cast throw.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onDetach() {
		// Only a dialog of the fragment's own is closed here; the host's stays with the host.
		dismissOwnDialog();
		// Cleared after the dialog is dismissed, so later calls see no host and return early.
		activity = null;
		super.onDetach();
	}

	/**
	 * Views this fragment registers with setOnClickListener(this) arrive here; the base fragment
	 * has none of its own.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Called by the host on the back key. Return true when the fragment handled it, so the host
	 * does not finish.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Rebuilds the fragment's view, so onCreateView loads its content again. Fragments that load
	 * their content another way override this.
	 */
	public void reload() {
		FragmentManager fm = getFragmentManager();
		// Does nothing unless the fragment is added and attached, since detach and attach need it
		// in the manager.
		if (fm == null || !isAdded() || isDetached()) {
			return;
		}
		// commitAllowingStateLoss lets this run after the state has been saved, though the change
		// is lost if the host is then restored.
		fm.beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
	}

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		if (activity == null) {
			return null;
		}
		return showWaitDialog(activity.getString(resid));
	}

	/**
	 * A host that is a DialogControl shows its own dialog, so fragment and host share one.
	 * Otherwise the fragment keeps a dialog of its own on the host.
	 */
	@Override
	public WaitDialog showWaitDialog(String text) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		if (activity instanceof DialogControl) {
			return ((DialogControl) activity).showWaitDialog(text);
		}
		// Created once and then reused; its message is updated every time it is shown.
		if (_waitDialog == null) {
			_waitDialog = ActivityHelper.getWaitDialog(activity, text);
		}
		if (_waitDialog != null) {
			_waitDialog.setMessage(text);
			_waitDialog.show();
		}
		return _waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		// The fragment's own dialog comes first; the host's dialog is hidden only when the
		// fragment has none.
		if (_waitDialog != null) {
			dismissOwnDialog();
		} else if (activity instanceof DialogControl) {
			((DialogControl) activity).hideWaitDialog();
		}
	}

	private void dismissOwnDialog() {
		if (_waitDialog != null) {
			// dismiss can throw once the host window is gone; the error is printed and the
			// reference is dropped anyway.
			try {
				if (_waitDialog.isShowing()) {
					_waitDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			_waitDialog = null;
		}
	}
}
