/*
 * Drives the list_empty layout from stored settings. Every setter and setState saves its value and
 * calls updateView, which recomputes the spinner, the message block, clickability and, over a web
 * view, the frame's own visibility from everything saved. Because nothing is applied directly, the
 * setters can be called in any order and their values survive state changes. An icon, message or
 * tip that was never set falls back to a default chosen by the current state.
 */
package com.telvitia.creativelocker.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;

/**
 * What the newer lists and web pages show in place of their content. States:
 * 0 failed (icon, message and tip; a tap goes to the click listener, which loads again),
 * 2 empty (icon, message and tip), 3 none (the content is there), 4 loading (a spinner).
 * Icon, message and tip default to the failed / empty texts; setTip(null) hides the tip.
 * As a list's empty view the list shows and hides it; over a web view (setWebView(true)) it
 * hides itself in state 3.
 */
public class EmptyView extends FrameLayout {

	public static final int STATE_ERROR = 0;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_NONE = 3;
	/**
	 * Any other value, such as 1, shows neither the spinner nor the message block.
	 */
	public static final int STATE_LOADING = 4;

	private ProgressSpinnerView mSpinner;
	private View mWrapper;
	private ImageView mIcon;
	private TextView mMessage;
	private TextView mTip;
	private int mState = STATE_NONE;
	private boolean mWebView;
	private int mIconRes;
	private CharSequence mMessageText;
	private CharSequence mTipText;
	/**
	 * Tells a tip that was never set, which gets the default text, apart from one set to null,
	 * which hides the line.
	 */
	private boolean mTipSet;

	public EmptyView(Context context) {
		super(context);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_empty, this, true);
		mSpinner = (ProgressSpinnerView) findViewById(R.id.loading_pb);
		mWrapper = findViewById(R.id.empty_wrapper);
		mIcon = (ImageView) findViewById(R.id.icon_iv);
		mMessage = (TextView) findViewById(R.id.title_tv);
		mTip = (TextView) findViewById(R.id.message_tv);
		// The layout's own no-connection block is never used here; the failed state is drawn in
		// the message block instead.
		findViewById(R.id.no_internet).setVisibility(View.GONE);
		updateView();
	}

	public void setState(int state) {
		mState = state;
		updateView();
	}

	public int getState() {
		return mState;
	}

	/** True when this view stands over a web view instead of being a list's empty view. */
	public void setWebView(boolean webView) {
		mWebView = webView;
		updateView();
	}

	public void setIcon(int resId) {
		mIconRes = resId;
		updateView();
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setMessage(String message) {
		mMessageText = message;
		updateView();
	}

	/** The line under the message; null hides it. */
	public void setTip(String tip) {
		mTipText = tip;
		mTipSet = true;
		updateView();
	}

	private void updateView() {
		boolean shown = mState == STATE_ERROR || mState == STATE_EMPTY;
		mSpinner.setLoading(mState == STATE_LOADING);
		mWrapper.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (shown) {
			boolean error = mState == STATE_ERROR;
			// A set icon is used in both states. Without one, the failed state shows the
			// connection-error icon and the empty state shows no icon.
			int icon = mIconRes != 0 ? mIconRes : (error ? R.drawable.ic_connection_error : 0);
			mIcon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
			if (icon != 0) {
				mIcon.setImageResource(icon);
			}
			mMessage.setText(mMessageText != null ? mMessageText
					: getContext().getString(error ? R.string.no_internet_title : R.string.empty_title));
			// mTipSet, not a null check, decides when the default is used, so setTip(null) keeps
			// the line hidden.
			CharSequence tip = mTipSet ? mTipText
					: getContext().getString(error ? R.string.no_internet : R.string.empty_message);
			mTip.setVisibility(tip != null ? View.VISIBLE : View.GONE);
			mTip.setText(tip);
		}
		// a tap on a failed load loads again (the listener decides); the other states take none
		setClickable(mState == STATE_ERROR);
		if (mWebView) {
			// Every state except 3 shows the frame over the web view, including loading.
			setVisibility(mState == STATE_NONE ? View.GONE : View.VISIBLE);
		}
	}
}
