/*
 * Gallery that steps right every five seconds once createTimer has been called, and turns each
 * fling into a single-step move. ChangeTask runs on the Timer thread and sends message 1 to
 * ChangeHandler, which calls change on the main thread. change scrolls slightly and then selects
 * the next item through the right d-pad key. While mStart is set, a touch down cancels the timer
 * and a fling recreates it, so a swipe restarts the five-second wait. onRecycle stops the timer
 * and task and clears queued messages.
 */
package com.telvitia.creativelocker.activity.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class YoukuGallery extends Gallery {

	/**
	 * Set by createTimer and never cleared; decides whether touches pause and restart the timer.
	 */
	private boolean mStart;
	private Timer mTimer = new Timer();
	private TimerTask mTimeTask = new ChangeTask(this); // 5秒自动切换
	/**
	 * Public so ChangeTask can send through it.
	 */
	public Handler mHandler = new ChangeHandler(this);

	public YoukuGallery(Context context) {
		super(context);
	}

	public YoukuGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}

	public YoukuGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Static entry point used by ChangeHandler.
	 */
	public static void changeScroll(YoukuGallery view) {
		view.change();
	}

	public void onRecycle() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
		// A null token removes every callback and message, including ticks already queued.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void change() {
		// A 1.0 x-distance scroll comes before the right-key step that selects the next item.
		onScroll(null, null, 1.0F, 0.0F);
		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	/**
	 * Leaves mStart set, so the next fling restarts the timer.
	 */
	public final void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public final void createTimer() {
		mStart = true;
		// A new Timer gets a new task too, because a TimerTask can only be scheduled once; after
		// onDown has nulled mTimer, a fling takes this path.
		if (mTimer == null) {
			mTimer = new Timer();
			if (mTimeTask != null) {
				mTimeTask.cancel();
			}
			mTimeTask = null;
			mTimeTask = new ChangeTask(this);
		}
		mTimer.schedule(mTimeTask, 5000L, 5000L);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		if (mStart) {
			cancelTimer();
		}
		// Raw screen x, compared with the fling's end x in onFling.
		downPosition = event.getRawX();
		return super.onDown(event);

	}

	private float downPosition;

	private float endPosition = 0.0f;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		endPosition = e2.getRawX();
		// Ending left of the down point moves to the next item, ending right moves back one; equal
		// x does nothing.
		if (endPosition - downPosition < 0.0f) {
			change();
		} else if (endPosition - downPosition > 0.0f) {
			onScroll(null, null, -1.0F, 0.0F);
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		if (mStart) {
			createTimer();
		}
		// super.onFling is not called, so Gallery's own fling scroll never runs.
		return false;
	}

	class ChangeHandler extends Handler {

		YoukuGallery mGallery;

		public ChangeHandler(YoukuGallery gallery) {
			mGallery = gallery;
		}

		@Override
		public final void handleMessage(Message message) {
			// Only what 1, as sent by ChangeTask, triggers a step.
			if (message.what == 1) {
				YoukuGallery.changeScroll(mGallery);
			}
		}
	}

	class ChangeTask extends TimerTask {

		YoukuGallery gallery;

		public ChangeTask(YoukuGallery youkuGallery) {
			gallery = youkuGallery;
		}

		@Override
		public final void run() {
			// Runs on the Timer thread, so the step is handed to the main-thread handler.
			Message message = Message.obtain();
			message.what = 1;
			gallery.mHandler.sendMessage(message);
		}

	}

}
