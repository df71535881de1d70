/*
 * A two-step dialog for setting a numeric unlock password from an on-screen keypad. In state 0 the
 * first entry enables Next once it has at least four digits; Next stores it in record and moves to
 * state 1. In state 1 Next is enabled only while the field equals record. A second Next saves
 * through SettingUtils, notifies the ISecuritySaveListener and dismisses; cancelling or touching
 * outside saves nothing.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

public class SetUnlockPasswordDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener, TextWatcher{

	Context mContext;
	LinearLayout mContainer;
	RelativeLayout background;
	private Handler handler;
	TranslateAnimation transAnim;
	private TextView tvTitle;
	private EditText etPwd;
	private Button btnNext;
	
	/**
	 * 0 while the first entry is typed, 1 while it is confirmed; nothing moves it back to 0 within
	 * one dialog.
	 */
	private int state = 0;
	private String record;
	private ISecuritySaveListener mListener;
	public void setOnSaveListener(ISecuritySaveListener listener){
		mListener = listener;
	}
	
	public SetUnlockPasswordDialog(Context context) {
		super(context, R.style.DialogTransparentWithNoTitle);
		setContentView(R.layout.dialog_set_password);
		mContext = context;
		
		mContainer = (LinearLayout) this.findViewById(R.id.mContainer);
		background = (RelativeLayout)this.findViewById(R.id.background);
		handler = new Handler(Looper.getMainLooper());
		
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
		
		tvTitle = (TextView)findViewById(R.id.tv_title);
		etPwd = (EditText)findViewById(R.id.et_pwd);
		// Every keypad press goes through setText, which fires onTextChanged, so the Next button's
		// state is recomputed after each key.
		etPwd.addTextChangedListener(this);
		btnNext = (Button)findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		btnNext.setEnabled(false);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
    	// Digit keys append to the current text, reset clears it, and delete on an empty field
    	// does nothing.
    	String pwd = etPwd.getText().toString();
		switch(v.getId()){
		case R.id.btn_num_1:
			etPwd.setText(pwd + "1");
			break;
		case R.id.btn_num_2:
			etPwd.setText(pwd + "2");
			break;
		case R.id.btn_num_3:
			etPwd.setText(pwd + "3");
			break;
		case R.id.btn_num_4:
			etPwd.setText(pwd + "4");
			break;
		case R.id.btn_num_5:
			etPwd.setText(pwd + "5");
			 
			break;
		case R.id.btn_num_6:
			etPwd.setText(pwd + "6");
			break;
		case R.id.btn_num_7:
			etPwd.setText(pwd + "7");
			break;
		case R.id.btn_num_8:
			etPwd.setText(pwd + "8");
			break;
		case R.id.btn_num_9:
			etPwd.setText(pwd + "9");
			break;
		case R.id.btn_reset:
			etPwd.setText("");
			break;
		case R.id.btn_num_0:
			etPwd.setText(pwd + "0");
			break;
		case R.id.btn_delete:
			if(pwd.length() > 0){
				etPwd.setText(pwd.substring(0, pwd.length() - 1));
			}
			break;
		case R.id.btn_next:
			if(state == 0){
				// state is switched before the field is cleared, so the onTextChanged fired by
				// setText("") applies the confirmation rule and disables Next instead of showing
				// the length error.
				state = 1;
				record = etPwd.getText().toString();
				etPwd.setText("");
				tvTitle.setText(R.string.set_password_title2);
				btnNext.setText(R.string.unlock_pattern_confirm);
				btnNext.setEnabled(false);
			}else if(state == 1){
				// Stores security mode "01" (the pattern dialog stores "02") and the plain digit
				// string as the password.
				SettingUtils.setSecurity("01");
				SettingUtils.setPassword(record);
				if(mListener != null){
					mListener.onSave(record);
				}
				dismiss();
			} 
			break;
		}
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	
	@Override
	public void show() {
		super.show();
		
		mContainer.setVisibility(View.INVISIBLE);
		background.setVisibility(View.INVISIBLE);
		// Posted with zero delay, so it runs on a later turn of the main looper after show() and
		// gives mContainer a chance to be laid out. Its height is then the start offset, so the
		// keypad slides up into place over 400 ms while the background fades in over 200 ms.
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				mContainer.setVisibility(View.VISIBLE);
				background.setVisibility(View.VISIBLE);
				
				// 创建平移动画  
		    	transAnim= new TranslateAnimation(
		    			Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,  
		    			Animation.ABSOLUTE, mContainer.getHeight(), Animation.ABSOLUTE, 0 );    
				transAnim.setFillEnabled(true);
		    	transAnim.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.decelerate_interpolator));
		    	transAnim.setDuration(400);      
		    	mContainer.startAnimation(transAnim);
		    	
		    	// 创建渐显动画
		    	AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		    	alphaAnim.setFillEnabled(true);
		    	alphaAnim.setDuration(200);
		    	background.startAnimation(alphaAnim);
			}
			
		}, 0);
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
    	String pwd = etPwd.getText().toString();
		// With fewer than four digits, the title switches to the error text even during normal
		// typing: "123" shows it, and "1234" enables Next.
		if(state == 0){
			if(pwd != null && pwd.length() >= 4){
				btnNext.setEnabled(true);
			}else{
				btnNext.setEnabled(false);
				tvTitle.setText(R.string.set_password_error);
			}
		}else if(state == 1){
			// record is set before state becomes 1, so it is non-null here. An exact match, such
			// as "1234" against "1234", enables Next; any other text disables it.
			if(record.equals(pwd)){
		    	btnNext.setEnabled(true);
			}else{
				btnNext.setEnabled(false);
			}
		}
	}

}
