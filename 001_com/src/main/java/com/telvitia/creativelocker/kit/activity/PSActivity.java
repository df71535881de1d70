/*
 * Gives every action-bar screen the same start-up hooks, a visibility flag and one reusable wait
 * dialog. The flag, set between onResume and onPause, gates showWaitDialog, so no dialog is shown
 * over a paused or finishing screen. onDestroy drops the dialog. recycleBitmap lets a subclass
 * free the images it showed.
 */
package com.telvitia.creativelocker.kit.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.ui.notify.WaitDialog;

/**
 * Base screen with an ActionBarSherlock action bar. onCreate runs onBeforeSetContent (window
 * features), sets the content view from getLayoutId, then calls init(Bundle), which calls init().
 * It also owns one wait dialog and tracks whether the screen is showing (onResume to onPause).
 */
public abstract class PSActivity extends SherlockFragmentActivity implements View.OnClickListener,
		DialogControl, VisibilityControl {

	/**
	 * True only between onResume and onPause; read by showWaitDialog through isVisible.
	 */
	private boolean _isVisible;
	/**
	 * Made on the first showWaitDialog call and reused by later ones with a new message.
	 * hideWaitDialog sets it back to null, so the next show builds a fresh one.
	 */
	private WaitDialog _waitDialog;

	/**
	 * The layout set as content view before init runs.
	 */
	public abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBeforeSetContent(savedInstanceState);
		int layoutId = getLayoutId();
		// A layout id of 0 skips setContentView, but init still runs, so a subclass can build its
		// views in code there.
		if (layoutId != 0) {
			setContentView(layoutId);
		}
		init(savedInstanceState);
	}

	/**
	 * Runs before the content view is set; window features must be requested here.
	 */
	protected void onBeforeSetContent(Bundle savedInstanceState) {
	}

	/**
	 * Runs once the content view is set. Subclasses override either this one or init().
	 */
	protected void init(Bundle savedInstanceState) {
		init();
	}

	protected void init() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		_isVisible = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, so nothing called during the pause finds the screen still
		// visible.
		_isVisible = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A dialog still attached to a finished activity would leak its window.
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

	/**
	 * Shows the wait dialog only while the screen is visible; returns null otherwise, or when the
	 * dialog could not be made.
	 */
	@Override
	public WaitDialog showWaitDialog(String text) {
		// Callers must handle a null return: while off screen or finishing, no dialog is made or
		// shown.
		if (!isVisible() || isFinishing()) {
			return null;
		}
		if (_waitDialog == null) {
			// The null check below covers a getWaitDialog call that returns nothing; the next show
			// call then tries again.
			_waitDialog = ActivityHelper.getWaitDialog(this, text);
		}
		if (_waitDialog != null) {
			// The message is set on every call, so a reused dialog shows the new text, e.g. the
			// loading string first and another string later.
			_waitDialog.setMessage(text);
			_waitDialog.show();
		}
		return _waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (_waitDialog != null) {
			// Any exception from dismissing is printed and swallowed, and the reference is dropped
			// either way, so onDestroy never fails here.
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

	/**
	 * Detaches and recycles the bitmap an ImageView (or any view background) shows, so a large
	 * image is freed as soon as the screen closes.
	 */
	protected void recycleBitmap(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			Drawable drawable = imageView.getDrawable();
			// The view lets go of the drawable before its bitmap is recycled, so it cannot draw a
			// recycled bitmap afterwards.
			imageView.setImageDrawable(null);
			recycleDrawable(drawable);
		}
		// Checked for every view, ImageViews included, because a background is separate from the
		// image content.
		Drawable background = view.getBackground();
		if (background instanceof BitmapDrawable) {
			view.setBackgroundDrawable(null);
			recycleDrawable(background);
		}
	}

	/**
	 * Does nothing for a drawable that is not a bitmap, a null bitmap or one already recycled, so
	 * calling it twice is harmless.
	 */
	private static void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
