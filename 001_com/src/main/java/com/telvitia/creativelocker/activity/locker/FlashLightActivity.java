/*
 * Screen that uses the camera flash as a torch through the android.hardware.Camera API. onResume
 * opens the camera and treats a non-null flash mode as flash support. If the flash is supported it
 * switches the torch on at once; otherwise it removes the click listener and shows a tip. Each
 * click flips between torch and off, tracked in flag, and updateBtnState mirrors flag in the glow
 * image and the button background. onPause switches the torch off if it is on and releases the
 * camera, and any key press locks the device and closes the screen.
 */
package com.telvitia.creativelocker.activity.locker;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 手电筒
 */
public class FlashLightActivity extends Activity {

	private Button mBtnFlashLight;
	protected Context mContext = this;

	private Camera camera = null;
	private Camera.Parameters parameters = null;
	/**
	 * True while the torch is on; drives the button visuals and the torch handling in onPause and
	 * onPostResume.
	 */
	private boolean flag = false;
	/**
	 * Set in onResume when the opened camera reports a flash mode.
	 */
	private boolean mSupport = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashlight_by_screen);

		mBtnFlashLight = (Button) findViewById(R.id.btn_switch);
		mBtnFlashLight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setFlashLight();
				updateBtnState();
			}
		});
	}

	public boolean setFlashLight() {
		try {
			// Only the exact mode "off" turns the torch on, and any other mode turns it off;
			// example: fresh parameters reporting "off" give torch mode and flag true. If
			// setParameters throws, the exception is logged and flag keeps its old value.
			if ("off".equals(parameters.getFlashMode())) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				flag = true;
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				flag = false;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, including back and volume, locks the device and closes this screen before
		// normal key handling.
		LockUtils.justlockNow(mContext);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);

			// 第一次进入时判断是否支持硬件，然后更改按钮点击事件,
			updateBtnState();

			// 判断是否存在摄像头
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera.
			if (null != camera) {
				parameters = camera.getParameters();
				// 判断是否支持硬件
				if (null != parameters && null != parameters.getFlashMode()) {
					mSupport = true;
				} else {
					mSupport = false;
				}
			} else {
				mSupport = false;
			}

			// 如果支持，则响应点击事件
			if (mSupport) {
				// On supported devices the torch comes on as soon as the screen resumes.
				setFlashLight();
				updateBtnState();
			} else {
				// Without flash support the button does nothing.
				mBtnFlashLight.setOnClickListener(null);
				Toast.makeText(mContext, R.string.flashlight_tip, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// An exception from Camera.open, for example when the camera is in use, ends up here
			// and leaves mSupport as it was.
			e.printStackTrace();
		}

	}

	private void updateBtnState() {
		findViewById(R.id.iv_light).setVisibility(flag ? View.VISIBLE : View.GONE);
		mBtnFlashLight.setBackgroundResource(flag ? R.drawable.flashlight_on : R.drawable.flashlight_off);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		try {
			// The torch is switched off before the camera is released, and flag is reset so the
			// next onResume starts from off.
			if (flag) {
				parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
			// Releasing the camera in onPause frees it for other apps; onResume opens it again.
			camera.release();
			camera = null;
			flag = false;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostResume() {
		// Reapplies torch mode from freshly read parameters when flag is set, which is the case
		// after onResume has turned the torch on.
		if (flag) {
			parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		}
		super.onPostResume();
	}
}
