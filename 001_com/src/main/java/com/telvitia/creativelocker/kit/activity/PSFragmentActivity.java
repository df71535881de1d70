/*
 * Lets fragment screens share one RoboSpice manager, alongside the same visibility flag and wait
 * dialog as the action-bar screen. Once anything has asked for the manager, its start and stop
 * follow the activity's onStart and onStop. The flags spiceUsed and started together decide when
 * it runs: getSpiceManager marks it used, onStart starts a used manager, and onStop stops it.
 */
package com.telvitia.creativelocker.kit.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.octo.android.robospice.SpiceManager;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.ui.notify.WaitDialog;

/**
 * Base screen for fragment hosts. A subclass that returns a layout from getLayoutId gets it set as
 * content view and then init(Bundle) / init() called from onCreate; one that returns 0 sets its
 * own content and calls init() itself. It also owns the RoboSpice manager its fragments run
 * requests through, and one wait dialog.
 */
public class PSFragmentActivity extends FragmentActivity implements View.OnClickListener,
		DialogControl, VisibilityControl {

	private final SpiceManager spiceManager = new SpiceManager(BaseSpiceService.class);
	/**
	 * Set by the first getSpiceManager call and never cleared, so every later onStart starts the
	 * manager again.
	 */
	private boolean spiceUsed;
	/**
	 * True between onStart and onStop; lets getSpiceManager start the manager at once only while
	 * the screen is started.
	 */
	private boolean started;
	private boolean _isVisible;
	private WaitDialog _waitDialog;

	/**
	 * 0 means the subclass sets its content view itself.
	 */
	public int getLayoutId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getLayoutId();
		// Unlike PSActivity, with a 0 layout neither onBeforeSetContent nor init runs from here;
		// the subclass calls them itself.
		if (layoutId != 0) {
			onBeforeSetContent(savedInstanceState);
			setContentView(layoutId);
			init(savedInstanceState);
		}
	}

	protected void onBeforeSetContent(Bundle savedInstanceState) {
	}

	protected void init(Bundle savedInstanceState) {
		init();
	}

	protected void init() {
	}

	/**
	 * The manager is started on first use, so screens whose fragments never load anything do not
	 * bind the spice service; once used it follows onStart/onStop.
	 */
	public SpiceManager getSpiceManager() {
		spiceUsed = true;
		// A call before onStart, e.g. from onCreate, only sets spiceUsed, and onStart then does
		// the starting.
		if (started && !spiceManager.isStarted()) {
			spiceManager.start(this);
		}
		return spiceManager;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A getSpiceManager call made while super.onStart runs finds started false. spiceUsed is
		// already set by then, so the check below still starts the manager.
		started = true;
		if (spiceUsed && !spiceManager.isStarted()) {
			spiceManager.start(this);
		}
	}

	@Override
	protected void onStop() {
		// Cleared first, so a getSpiceManager call during the stop does not start the manager
		// again.
		started = false;
		if (spiceManager.isStarted()) {
			// The manager is stopped only if it runs; the next onStart starts it again, since
			// spiceUsed stays true.
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		_isVisible = true;
	}

	@Override
	protected void onPause() {
		_isVisible = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		hideWaitDialog();
		super.onDestroy();
	}

	/**
	 * Views this screen registers with setOnClickListener(this) arrive here; the base screen has
	 * none of its own.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean isVisible() {
		return _isVisible;
	}

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String text) {
		// Same rule as the action-bar screen: null while paused or finishing, so callers must
		// check the result.
		if (!isVisible() || isFinishing()) {
			return null;
		}
		if (_waitDialog == null) {
			_waitDialog = ActivityHelper.getWaitDialog(this, text);
		}
		if (_waitDialog != null) {
			_waitDialog.setMessage(text);
			_waitDialog.show();
		}
		return _waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (_waitDialog != null) {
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
