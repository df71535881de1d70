/*
 * Gallery that steps one item right every five seconds while auto-change is enabled, and turns
 * each fling into a single-step move. A java.util.Timer thread posts MSG_CHANGE to a main-thread
 * Handler, which steps only when cancel is false and the adapter has more than one item. cancel
 * starts true, so nothing moves until startChange runs or a touch ends. A touch down or move sets
 * it again, and lifting schedules MSG_CANCEL to clear it two seconds later. Detaching cancels the
 * timer and queued ticks; reattaching after a detach starts a new timer.
 */
package com.telvitia.creativelocker.activity.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片自动切换控件
 */
@SuppressLint("HandlerLeak")
public class AutoChangeGallery extends Gallery {

	/**
	 * While true, MSG_CHANGE ticks are ignored; it starts true.
	 */
	private boolean cancel = true;

	/**
	 * Replaced on reattach because a cancelled Timer cannot schedule more tasks.
	 */
	private Timer timer = new Timer();

	/**
	 * Lets onAttachedToWindow start a timer only after a real detach, not on the first attach.
	 */
	private boolean detached;

	private static final int MSG_CANCEL = 0;
	private static final int MSG_CHANGE = 1;

	public AutoChangeGallery(Context context) {
		super(context);
		// Ticks every 5 seconds from construction; the timer is cancelled when the view is detached
		// from its window and started again when it is reattached.
		timer.schedule(task, 5000, 5000);
	}

	public AutoChangeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		timer.schedule(task, 5000, 5000);
	}

	public AutoChangeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		timer.schedule(task, 5000, 5000);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward swipe shows the previous item; velocity is ignored, so any fling moves
		// exactly one item.
		if (e2.getX() > e1.getX()) {
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);// 显示上一张
		} else {
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);// 显示下一张
		}
		// super is not called, so Gallery's own fling scroll never runs.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A new touch drops any pending resume, so touching again within the two-second delay
		// keeps auto-change paused.
		mHandler.removeMessages(MSG_CANCEL);
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			cancel = true;
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// 延时两秒继续动画播放
			mHandler.sendEmptyMessageDelayed(MSG_CANCEL, 2000);
		}
		return super.onTouchEvent(event);
	}

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CANCEL:
				// Resumes auto-change once the post-touch delay has passed.
				cancel = false;
				break;
			case MSG_CHANGE:
				if (!cancel) {
					// Requires at least two items before stepping.
					if (AutoChangeGallery.this.getAdapter() != null && AutoChangeGallery.this.getAdapter().getCount() > 1) {
						AutoChangeGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
				}
				break;
			}
		}
	};

	/**
	 * Only flips the flag; the timer keeps ticking and the ticks are ignored.
	 */
	public void stopChange() {
		cancel = true;
	}

	public void startChange() {
		cancel = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (detached) {
			detached = false;
			// A new task is created as well, since a TimerTask can be scheduled only once.
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_CHANGE);
				}

			}, 5000, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		timer.cancel();
		// Drops ticks already queued, so none fire while detached.
		mHandler.removeMessages(MSG_CHANGE);
	}

	/**
	 * Scheduled only by the constructors; reattaching uses a new anonymous task instead.
	 */
	private final TimerTask task = new TimerTask() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(MSG_CHANGE);
		}

	};

}
