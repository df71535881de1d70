/*
 * Sets up its own layout in the constructor and keeps a reference to the message text, which
 * setMessage fills or hides.
 */
package com.telvitia.creativelocker.ui.notify;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

/**
 * Small blocking "please wait" dialog: a spinning progress bar and one line of text. A tap
 * outside does not close it; the back key does.
 */
public class WaitDialog extends Dialog {

	private TextView mMessage;

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait);
		mMessage = (TextView) findViewById(R.id.waiting_tv);
		// Only outside touches are blocked; cancelable stays at the Dialog default, so the back
		// key still cancels.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	/**
	 * An empty message hides the text, leaving just the spinner.
	 */
	public void setMessage(String message) {
		mMessage.setText(message);
		// TextUtils.isEmpty treats null the same as an empty string.
		mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
