/*
 * An invisible, zero-sized dialog shown over the lock screen for a LockActivity. It forwards key
 * events to that activity and, on each focus change, tries to collapse the status bar panel.
 * Volume keys are the exception: when SettingUtils allows volume, they get the dialog's default
 * handling on the activity's volume stream.
 */
package com.telvitia.creativelocker.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.telvitia.creativelocker.activity.locker.LockActivity;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import java.lang.reflect.Method;

/**
 * just like a dummy, do nothing inside but to eat the event. XD
 *
 */
public class EatingDialog extends Dialog{
	private static final String TAG = "EatingDialog";
	private LockActivity mActivity;
	
	public EatingDialog(LockActivity c) {
		super(c, android.R.style.Theme_Translucent_NoTitleBar);
		mActivity = c;
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0f;
        lp.width = 0;
        lp.height = 0;
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);
        // The mask ~0 replaces every existing window flag, so the window ends up with only these
        // two. FLAG_NOT_TOUCH_MODAL lets touches outside the zero-sized window reach the windows
        // behind it.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, ~0);

		setCancelable(false);
		setVolumeControlStream(c.getVolumeControlStream());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every other key, including volume keys while volume is disabled, goes to the activity's
		// dispatchKeyEvent, and its return value becomes this dialog's.
		if((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || 
				event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) && 
				SettingUtils.isVolumeEnable()){
			return super.dispatchKeyEvent(event);
		}
		return mActivity.dispatchKeyEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged");
		// Looks up the status bar service by its string name and calls, by reflection, the first
		// public method named collapse that succeeds. A failing call is printed and the search
		// goes on; a missing service or method does nothing.
		Object service = this.getContext().getSystemService("statusbar");
        if (service != null) {
            Method[] mets = service.getClass().getMethods();
            for (int i = 0; i < mets.length; i++) {
                Method met = mets[i];

                if (met.getName().compareTo("collapse") == 0) {
                    try {
                        met.invoke(service);
                        break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
