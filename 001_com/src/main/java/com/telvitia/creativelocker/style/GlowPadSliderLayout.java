/*
 * Provides a lock-screen style built around a GlowPadView, in which a handle is dragged onto
 * targets placed on a ring. Each constructor inflates slider_glow_pad and registers this layout as
 * the widget's trigger listener. setTheme reads the theme's "GlowPad" component to swap the
 * target, handle, point and ring drawables, set the ring radii and position the widget; when that
 * component is missing, the defaults stay. A chosen target becomes a message on the base class
 * handler, and resuming schedules a ping of the widget.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.GlowPadComponent;

import net.sebastianopoggi.ui.GlowPadBackport.GlowPadView;

@SuppressLint("HandlerLeak")
public class GlowPadSliderLayout extends BaseStyleLayout implements GlowPadView.OnTriggerListener {
	static final String TAG = GlowPadSliderLayout.class.getSimpleName();

	public GlowPadSliderLayout(Context context) {
		super(context);
		init(context);
	}

	public GlowPadSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GlowPadSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private GlowPadView mUnlockView;

	/**
	 * The unlock_widget view must be a GlowPadView, because the cast and the listener registration
	 * run without a check.
	 */
	private void init(Context context) {
		super.init();
		inflate(context, R.layout.slider_glow_pad, this);
		mUnlockView = (GlowPadView) findViewById(R.id.unlock_widget);
		mUnlockView.setOnTriggerListener(this);
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the layout. Every message, whatever its what value, pings the widget.
	 */
	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			mUnlockView.ping();
		}
	};

	@Override
	protected void onCancel() {

	}

	@Override
	public boolean onClick(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onMove(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY, int orientation) {
		return false;
	}

	@Override
	public void onMove(int diffX, int diffY) {

	}

	@Override
	protected void onRecycle() {

	}

	@Override
	public void onResume() {
		// Schedules one ping 500 ms after each resume, so repeated resumes queue repeated pings.
		mUIHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	protected void onSave() {

	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);

		GlowPadComponent glowPadLock = (GlowPadComponent) mTheme.getComponent("GlowPad");

		if (glowPadLock != null) {
			updateResourceIfNeed(glowPadLock);
			updatePosition(glowPadLock);
		}

	}

	private void updateResourceIfNeed(GlowPadComponent glowPadLock) {
		// Drawable ids are resolved against the Resources returned by the component, and any empty
		// setting leaves the widget's default in place. For each target swap, the second argument
		// names the built-in icon whose target is replaced.
		Resources res = glowPadLock.getTargetResources(getContext());
		// 左边的图标
		if (!TextUtils.isEmpty(glowPadLock.getLeftDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getLeftDrawable());
			mUnlockView.replaceTargetDrawables(res, R.drawable.ic_glowpad_item_tell, resId);
		}
		// 上方图标
		if (!TextUtils.isEmpty(glowPadLock.getTopDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getTopDrawable());
			mUnlockView.replaceTargetDrawables(res, R.drawable.ic_glowpad_item_camera, resId);
		}
		// 右边图标
		if (!TextUtils.isEmpty(glowPadLock.getRightDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getRightDrawable());
			mUnlockView.replaceTargetDrawables(res, R.drawable.ic_glowpad_item_message, resId);
		}
		// 底部图标
		if (!TextUtils.isEmpty(glowPadLock.getBottomDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getBottomDrawable());
			mUnlockView.replaceTargetDrawables(res, R.drawable.ic_glowpad_item_unlock, resId);
		}
		// 中间的白频背景图滑动时的图标
		if (!TextUtils.isEmpty(glowPadLock.getHandleDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getHandleDrawable());
			mUnlockView.replaceHandleTargetDrawables(res, resId);
		}
		// 移动时中间的那坨图标
		if (!TextUtils.isEmpty(glowPadLock.getPointDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getPointDrawable());
			mUnlockView.replacePonitCloud(res, resId);
		}
		// 最外层环形图标
		if (!TextUtils.isEmpty(glowPadLock.getOuterRingDrawable())) {
			int resId = glowPadLock.getDrawableResId(getContext(), glowPadLock.getOuterRingDrawable());
			mUnlockView.replaceOuterRing(res, resId);
		}
		// 外层环形集合的半径值
		if (!TextUtils.isEmpty(glowPadLock.getOuterRadius())) {
			// Radius settings are names of dimension resources; they are resolved to ids, and the
			// widget then reads the values from res.
			int resId = glowPadLock.getDimenResId(getContext(), glowPadLock.getOuterRadius());
			mUnlockView.updateOuterRadius(res, resId);
		}
		// 内层环形集合的半径
		if (!TextUtils.isEmpty(glowPadLock.getInnerRadius())) {
			int resId = glowPadLock.getDimenResId(getContext(), glowPadLock.getInnerRadius());
			mUnlockView.updateInnerRadius(res, resId);
		}
		// 外层环形集合移动时的半径
		if (!TextUtils.isEmpty(glowPadLock.getGlowRadius())) {
			int resId = glowPadLock.getDimenResId(getContext(), glowPadLock.getGlowRadius());
			mUnlockView.updateGlowRadius(res, resId);
		}
	}

	/**
	 * Uses the same substring matching as DigitalClockLayout, with the same overlaps. For example,
	 * "vertical_center" gives CENTER_VERTICAL plus CENTER.
	 */
	private void updatePosition(GlowPadComponent glowPadLock) {
		// The cast requires the widget's layout params to be FrameLayout.LayoutParams. Gravity is
		// rebuilt only when an alignment string is present, but the margins are overwritten from
		// the component every time.
		FrameLayout.LayoutParams sliderLayoutParams = (FrameLayout.LayoutParams) mUnlockView.getLayoutParams();
		if (!TextUtils.isEmpty(glowPadLock.getAlgin())) {
			String alignment = glowPadLock.getAlgin();
			sliderLayoutParams.gravity = 0;
			if (alignment.contains("left"))
				sliderLayoutParams.gravity |= Gravity.LEFT;
			if (alignment.contains("top"))
				sliderLayoutParams.gravity |= Gravity.TOP;
			if (alignment.contains("right"))
				sliderLayoutParams.gravity |= Gravity.RIGHT;
			if (alignment.contains("buttom"))
				sliderLayoutParams.gravity |= Gravity.BOTTOM;
			if (alignment.contains("horizontal_center"))
				sliderLayoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
			if (alignment.contains("vertical_center"))
				sliderLayoutParams.gravity |= Gravity.CENTER_VERTICAL;
			if (alignment.contains("center"))
				sliderLayoutParams.gravity |= Gravity.CENTER;
		}

		sliderLayoutParams.leftMargin = glowPadLock.getLeft();
		sliderLayoutParams.topMargin = glowPadLock.getTop();
		sliderLayoutParams.rightMargin = glowPadLock.getRight();
		sliderLayoutParams.bottomMargin = glowPadLock.getButtom();
		mUnlockView.setLayoutParams(sliderLayoutParams);
	}

	// The following methods are the listener callbacks
	@Override
	public void onGrabbed(View v, int handle) {
		// This callback, like every callback except onTrigger, only logs at verbose level and
		// takes no other action.
		Log.v(TAG, "onGrabbed:" + handle);
	}

	@Override
	public void onReleased(View v, int handle) {
		Log.v(TAG, "onReleased:" + handle);
	}

	@Override
	public void onTrigger(View v, int target) {
		Log.v(TAG, "onTrigger:" + target);
		if (target == 0) {
			mHandler.sendMessage(Message.obtain(mHandler, 20));
		} else if (target == 1) {
			mHandler.sendMessage(Message.obtain(mHandler, 8));
		} else if (target == 2) {
			mHandler.sendMessage(Message.obtain(mHandler, 19));
		}

		if (target == 3) {
			mHandler.sendEmptyMessage(1);
		}
		mUnlockView.reset(true);
	}

	@Override
	public void onGrabbedStateChange(View v, int handle) {
		Log.v(TAG, "onGrabbedStateChange:" + handle);
	}

	@Override
	public void onFinishFinalAnimation() {
		Log.v(TAG, "onFinishFinalAnimation:");
	}
}
