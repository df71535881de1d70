/*
 * Numeric keypad dialog that unlocks when the typed digits equal the stored password. Button
 * clicks rewrite the EditText, which fires onTextChanged; that compares the whole text with
 * Application.getPassword() and calls onPanelOpen on a match, while onCancel forwards to
 * onPanelClose. show hides the panel views and defers the rest to UnlockPasswordRevealRunnable on
 * the main thread.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

public class UnlockPasswordDialog extends Dialog implements DialogInterface.OnCancelListener, TextWatcher, View.OnClickListener{

	TranslateAnimation slideAnimation;
	Context context;
	LinearLayout container;
	RelativeLayout background;
	private EditText passwordEdit;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread built
	 * the dialog.
	 */
	private Handler handler;
	
	/**
	 * Null until setCallback is called; with no callback a match or a cancel does nothing.
	 */
	private OnPanelStateListener callback;
	
	public UnlockPasswordDialog(Context context) {
		super(context, R.style.DialogTransparentWithNoTitle);
        setContentView(R.layout.dialog_unlock_password);
        this.context = context;
        container = (LinearLayout) findViewById(R.id.mContainer);
        background = (RelativeLayout) findViewById(R.id.background);
		findViewById(R.id.btn_num_0).setOnClickListener(this);
		findViewById(R.id.btn_num_1).setOnClickListener(this);
		findViewById(R.id.btn_num_2).setOnClickListener(this);
		findViewById(R.id.btn_num_3).setOnClickListener(this);
		findViewById(R.id.btn_num_4).setOnClickListener(this);
		findViewById(R.id.btn_num_5).setOnClickListener(this);
		findViewById(R.id.btn_num_6).setOnClickListener(this);
		findViewById(R.id.btn_num_7).setOnClickListener(this);
		findViewById(R.id.btn_num_8).setOnClickListener(this);
		findViewById(R.id.btn_num_9).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		
		passwordEdit = (EditText) findViewById(R.id.et_pwd);
		passwordEdit.addTextChangedListener(this);
        handler = new Handler(Looper.getMainLooper());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(callback != null){
			callback.onPanelClose();
		}
	}
	
	public void setCallback(OnPanelStateListener callback){
		this.callback = callback;
	}

	@Override
	public void show() {
		super.show();
		container.setVisibility(View.INVISIBLE);
        background.setVisibility(View.INVISIBLE);
        // A zero delay still queues the runnable, so it runs after show returns and the current
        // main-loop message finishes.
        handler.postDelayed(new UnlockPasswordRevealRunnable(this), 0);
	}

	@Override
	public void onClick(View v) {
		// Every key rebuilds the whole text from the current value, and each setText triggers
		// onTextChanged, so the password check runs after every press, including delete and reset.
		String tmp = passwordEdit.getText().toString();
		switch (v.getId()) {
		case R.id.btn_delete:
			// Delete on empty text is ignored, so substring never gets a negative end.
			if(tmp.length() > 0)
				passwordEdit.setText(tmp.substring(0, tmp.length()-1));
			break;
		case R.id.btn_num_1:
			passwordEdit.setText(tmp + "1");
			break;
		case R.id.btn_num_2:
			passwordEdit.setText(tmp + "2");
			break;
		case R.id.btn_num_3:
			passwordEdit.setText(tmp + "3");
			break;
		case R.id.btn_num_4:
			passwordEdit.setText(tmp + "4");
			break;
		case R.id.btn_num_5:
			passwordEdit.setText(tmp + "5");
			break;
		case R.id.btn_num_6:
			passwordEdit.setText(tmp + "6");
			break;
		case R.id.btn_num_7:
			passwordEdit.setText(tmp + "7");
			break;
		case R.id.btn_num_8:
			passwordEdit.setText(tmp + "8");
			break;
		case R.id.btn_num_9:
			passwordEdit.setText(tmp + "9");
			break;
		case R.id.btn_reset:
			passwordEdit.setText("");
			break;
		case R.id.btn_num_0:
			passwordEdit.setText(tmp + "0");
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputed = passwordEdit.getText().toString();
		String right = Application.getPassword();
		// The whole text must match, not a prefix: with a stored password 12, typing 1 then 2
		// opens on the second press; typing 1, 2, 3 does not, but a delete back to 12 opens.
		// getPassword must not return null, as equals is called on it.
		if(right.equals(inputed) && callback != null){
			callback.onPanelOpen();
		}
		
	}

}
