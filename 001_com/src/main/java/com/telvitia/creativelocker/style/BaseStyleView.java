/*
 * Abstract image view that style widgets build on. On request it registers system broadcast
 * receivers for clock ticks, battery state and ringer mode, and turns each broadcast into an
 * overridable hook: onTimeChanged, onBatteryChanged, onSoundOn or onSoundOff, all no-ops here.
 * Subclasses call init() to set up gesture detection, choose which enable…Notify methods to call,
 * and must implement onRecycle. recycle() unregisters every receiver that was enabled and then
 * calls onRecycle. The class also offers bitmap decoding with a resource fallback, plus helpers
 * that recycle bitmaps.
 */
package com.telvitia.creativelocker.style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.kit.utils.GraphUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;

public abstract class BaseStyleView extends ImageView implements SimpleGestureDetector.OnSimpleGestureListener{

	protected static final String TAG = BaseStyleView.class.getSimpleName();

	/**
	 * Each receiver field is null until its enable method runs and is set back to null when it is
	 * unregistered, so null means not registered.
	 */
	private BroadcastReceiver mSoundReceiver;
	private BroadcastReceiver mTimeReceiver;
	private BroadcastReceiver mBatInfoReceiver;

	protected SimpleGestureDetector mDetector;
	protected Handler mHandler;

	protected Context mContext;
	protected Theme mTheme;
	/**
	 * Set from outside through setTouchState; the meaning of each value is left to subclasses.
	 */
	protected int mTouchState;
	
	private class TimeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				onTimeChanged();
			}
		}
	}

	private class BatteryReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

				// Reads the extras under their raw key names. When they are missing, status is
				// unknown, level is 0 and scale is 100, so a broadcast with no level reads as 0%.
				int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);

				onBatteryChanged(status, level, scale);
			}
		}
	}

	private class SoundReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (android.media.AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
				// The default -1 matches no case, so an intent without the ringer extra is
				// ignored. Silent and vibrate both count as sound off.
				int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
				switch (ringerMode) {
				case AudioManager.RINGER_MODE_SILENT:
					onSoundOff();
					break;

				case AudioManager.RINGER_MODE_VIBRATE:
					onSoundOff();
					break;

				case AudioManager.RINGER_MODE_NORMAL:
					onSoundOn();
					break;
				}
			} else if (android.media.AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(action)) {
			}
		}
	}

	/**
	 * Set by init() to 40dp converted to pixels; it stays 0 if init() is never called.
	 */
	protected int rangeExtend; // default 40dp

	public BaseStyleView(Context context) {
		super(context);
		mContext = context;
	}

	public BaseStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	public BaseStyleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Tries the file first, scaled against orgWidth and orgHeight. It falls back to the resource
	 * id with opt when there is no path or the file decode returns null, so opt is used only on
	 * the resource path.
	 */
	protected Bitmap decodeImg(String filepath, int id, BitmapFactory.Options opt, int orgWidth, int orgHeight) {
		Bitmap bm = null;
		if (filepath != null) {
			bm = GraphUtils.decodeLargeImage(filepath, orgWidth, orgHeight);
			if (bm == null) {
				bm = BitmapFactory.decodeResource(this.getResources(), id, opt);
			}
		} else {
			bm = BitmapFactory.decodeResource(this.getResources(), id, opt);
		}

		return bm;
	}

	/**
	 * 接收声音通知广播
	 */
	protected void enableSoundNotify() {
		mSoundReceiver = new SoundReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VIBRATE_SETTING_CHANGED");
		filter.addAction("android.media.RINGER_MODE_CHANGED");
		// The receiver is registered on the view's context, so it stays registered until recycle()
		// removes it.
		this.getContext().registerReceiver(mSoundReceiver, filter);

	}

	/**
	 * 接收时间通知广播
	 */
	protected void enableTimeNotify() {
		mTimeReceiver = new TimeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		this.getContext().registerReceiver(mTimeReceiver, filter);
	}

	/**
	 * The null check keeps unregisterReceiver from being called for a receiver that was never
	 * registered. Clearing the field lets a later recycle() skip it.
	 */
	protected void disableTimeNotify() {
		if (mTimeReceiver != null) {
			this.getContext().unregisterReceiver(mTimeReceiver);
			mTimeReceiver = null;
		}
	}

	/**
	 * 注册接收电池信息
	 */
	protected void enableBatteryNotify() {
		mBatInfoReceiver = new BatteryReceiver();
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Battery-changed is a sticky broadcast, so the receiver gets the current battery state
		// soon after registration rather than waiting for the next change.
		this.getContext().registerReceiver(mBatInfoReceiver, batteryFilter);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Must run before gestures are handled, since the detector is created here with this view as
	 * its listener.
	 */
	protected void init() {
		mDetector = new SimpleGestureDetector(getContext(), this);
		rangeExtend = (int) PDevice.dpToPixel(40);
	}

	public boolean onClick(MotionEvent ev) {
		return false;
	}

	public void onMove(int x, int y) {

	}

	public boolean onMove(MotionEvent firstEvent, MotionEvent currentEvent, float disX, float disY, int notifyCount) {
		return false;
	}

	protected void onSoundOff() {

	}

	protected void onSoundOn() {

	}

	protected void onTimeChanged() {

	}

	protected void onBatteryChanged(int status, int level, int scale) {

	}

	/**
	 * Final, so every subclass goes through the same teardown: each registered receiver is
	 * unregistered and nulled before onRecycle frees subclass resources. A second call skips the
	 * unregister steps but still calls onRecycle.
	 */
	public final void recycle() {
		if (mTimeReceiver != null) {
			this.getContext().unregisterReceiver(mTimeReceiver);
			mTimeReceiver = null;
		}

		if (mSoundReceiver != null) {
			this.getContext().unregisterReceiver(mSoundReceiver);
			mSoundReceiver = null;
		}

		if (mBatInfoReceiver != null) {
			this.getContext().unregisterReceiver(mBatInfoReceiver);
			mBatInfoReceiver = null;
		}
		onRecycle();
	}


	

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setTheme(Theme Theme) {
		mTheme = Theme;
	}

	public void setTouchState(int touchState) {
		mTouchState = touchState;
	}

	protected abstract void onRecycle();

	/**
	 * 设置声音图标状态
	 */
	protected void setupSoundIcon() {

		// Reads the ringer mode once to set the first icon state; as in SoundReceiver, anything
		// other than normal counts as off.
		AudioManager audiMgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

		if (audiMgr != null) {
			int mode = audiMgr.getRingerMode();
			if (mode == AudioManager.RINGER_MODE_NORMAL) {
				onSoundOn();
			} else {
				onSoundOff();
			}
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/*
	 * 资源回收
	 */
	protected void recyleBitmap(Bitmap bm) {
		// Skips bitmaps that are already recycled, so calling this twice on the same bitmap does
		// nothing the second time.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

	protected void recyleDrawable(Drawable d) {
		if (d != null) {
			// Only bitmap-backed drawables are freed; other drawable types are left alone.
			if (d instanceof BitmapDrawable) {
				Bitmap bm = ((BitmapDrawable) d).getBitmap();
				recyleBitmap(bm);
			}
		}
	}
}
