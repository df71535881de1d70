/*
 * Pattern-lock counterpart of the password dialog: a LockPatternView reports pattern changes to an
 * UnlockPatternListener built with this dialog, and onCancel forwards to the callback's
 * onPanelClose. show hides the panel views, then defers the rest to UnlockPatternRevealRunnable on
 * the main thread.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.R;

public class UnlockPatternDialog extends Dialog implements DialogInterface.OnCancelListener{

	TranslateAnimation slideAnimation;
	LockPatternView lockPatternView;
	/**
	 * Built in a field initializer, so it exists before the constructor body registers it with the
	 * pattern view.
	 */
	private LockPatternView.PatternChangeListener listener = new UnlockPatternListener(this);
	Context context;
	LinearLayout container;
	RelativeLayout background;
	private Handler handler;
	
	/**
	 * Package-private, so same-package helpers such as the listener can reach it; null until
	 * setCallback runs.
	 */
	OnPanelStateListener callback;
	public UnlockPatternDialog(Context context) {
		super(context, R.style.DialogTransparentWithNoTitle);
        setContentView(R.layout.dialog_unlock_pattern);
        this.context = context;
        container = (LinearLayout) findViewById(R.id.mContainer);
        background = (RelativeLayout) findViewById(R.id.background);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        lockPatternView.setPatternChangeListener(listener);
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
        handler.postDelayed(new UnlockPatternRevealRunnable(this), 0);
	}


}
