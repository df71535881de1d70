/*
 * Hosts the password-recovery steps as fragments in content_frame, starting with
 * GetPwdStepOneFragment. It owns a 60-second countdown ticking every second, which the steps share
 * through the listener methods. The back key goes to the current fragment first and falls through
 * to default handling only when the fragment does not consume it. The timer is built in init, so
 * every countdown method and onDestroy rely on init having run.
 */
package com.telvitia.creativelocker.activity.login;

import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.login.fragment.GetPwdStepOneFragment;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.umeng.analytics.MobclickAgent;

public class GetPwdActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {
	private CodeCountDownTimer countDownTimer;
	private PFragment currentFragment;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_get_pwd;
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from reaching listeners once the activity is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	};

	@Override
	protected void init() {
		super.init();		
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TitleBar titleBar = TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector, R.string.title_get_pwd, this);
        actionBar.setCustomView(titleBar);
        
		
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
		// set default fragment
		showFragment(new GetPwdStepOneFragment());
	}
	
	public void showFragment(PFragment newFragment) {
		// Kept so onKeyDown can route the back key; the replace transaction adds no back stack
		// entry, so this reference is the only record of the shown step.
		currentFragment = newFragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentFragment != null) {
				if (currentFragment.onBackPressed()) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLeftClick(View v) {
		
	}

	@Override
	public void onRightClick(View v) {
		
	}
	
	public boolean isCountingDown() {
		return countDownTimer.isRunning();
	}
	
	public void startCountDown() {
		// Cancelling before starting makes each call restart the countdown from the full 60
		// seconds.
		countDownTimer.cancel();
		countDownTimer.start();
	}
	
	public void cancelCountDown() {
		countDownTimer.cancel();
	}
	
	public void addCountDownListener(CountDownCallbacks.CountDownListener tickListener) {
		countDownTimer.addListener(tickListener);
	}
	
	public void removeCountDownListener(CountDownCallbacks.CountDownListener tickListener) {
		countDownTimer.removeListener(tickListener);
	}
}
