/*
 * A two-step dialog for setting an unlock pattern on a LockPatternView. Each finished pattern is
 * turned into a hex string through LockPatternUtils. In state 0, a pattern of at least four cells
 * is kept in recordPattern and enables Next, which moves to state 1 and clears the grid. In state
 * 1, Next is enabled only when a new drawing gives the same string; a second Next saves it through
 * SettingUtils, notifies the listener and dismisses.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import java.util.List;

public class SetUnlockPatternDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener{

	Context mContext;
	LinearLayout mContainer;
	RelativeLayout background;
	private LockPatternView mPatternView;
	private Handler handler;
	TranslateAnimation transAnim;
	private TextView tvTitle;
	private Button btnNext;
	
	/**
	 * Hex string of the last accepted first-step pattern; this string, not the cell list, is what
	 * gets saved and passed to onSave.
	 */
	private String recordPattern;
	private int state = 0;

	private ISecuritySaveListener mListener;
	public void setOnSaveListener(ISecuritySaveListener listener){
		mListener = listener;
	}
	
	public SetUnlockPatternDialog(Context context) {
		super(context, R.style.DialogTransparentWithNoTitle);
		setContentView(R.layout.dialog_set_pattern);
		mContext = context;
		
		mContainer = (LinearLayout) this.findViewById(R.id.mContainer);
		background = (RelativeLayout)this.findViewById(R.id.background);
		mPatternView = (LockPatternView)this.findViewById(R.id.lockPattern);
		mPatternView.setOnPatternListener(onPatternListener);
		handler = new Handler(Looper.getMainLooper());
		tvTitle = (TextView)findViewById(R.id.tv_title);
		btnNext = (Button)findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		btnNext.setEnabled(false);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		// Unlike in the password dialog, the title is not changed here; it keeps the text set by
		// the last detected pattern until the next drawing.
		if(state == 0){
			state = 1;
			btnNext.setText(R.string.unlock_pattern_confirm);
			btnNext.setEnabled(false);
			mPatternView.clearPattern();
		}else if(state == 1){
			// Stores security mode "02" together with the hex pattern string.
			SettingUtils.setSecurity("02");
			SettingUtils.setPattern(recordPattern);
			if(mListener != null){
				mListener.onSave(recordPattern);
			}
			dismiss();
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
		// Same deferred slide-up and fade-in as the password dialog: the runnable runs after
		// show(), so mContainer's laid-out height can serve as the start offset.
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
	
	private LockPatternView.OnPatternListener onPatternListener = new LockPatternView.OnPatternListener(){
		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			String pwd  = LockPatternUtils.toHex(LockPatternUtils.patternToHash(pattern));
			PLog.log("onPatternDetected");
			// In state 0, each new drawing replaces the earlier one. A 4-cell pattern is recorded;
			// a 3-cell one shows Wrong and disables Next but leaves recordPattern holding any
			// earlier valid value.
			if(state == 0){
				if(pattern != null && pattern.size() >= 4){
					recordPattern = pwd;
					tvTitle.setText(R.string.set_pattern_title2);
					mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					btnNext.setEnabled(true);
				}else{
					tvTitle.setText(R.string.set_pattern_less_than_4);
					mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					btnNext.setEnabled(false);
				}
			}else if(state == 1){
				// A mismatch shows Wrong and keeps Next disabled; the user can redraw any number
				// of times without leaving state 1.
				if(pwd != null && (pwd.equals(recordPattern))){
					tvTitle.setText(R.string.set_pattern_record);
			    	btnNext.setEnabled(true);
				}else{
					tvTitle.setText(R.string.set_pattern_try_again);
					mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					btnNext.setEnabled(false);
				}
			}
			
		}};

}
