package com.telvitia.creativelocker.style;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns raw touch events into one click or a series of move notifications. Once the listener
 * returns false for a move, no more moves are sent until the next down.
 */
public class SimpleGestureDetector {

	private boolean mAlwaysInTapRegion;
	private float mLastMotionY;
	private float mLastMotionX;
	private MotionEvent mCurrentDownEvent;
	private boolean notifyMoving = true;
	private int mTouchSlopSquare;
	private int notifyCount = 0;
	public interface OnSimpleGestureListener {

		boolean onClick(MotionEvent event);

		/**
		 * Notified when a move occurs with the initial on down MotionEvent and
		 * the current MotionEvent. The distanceX and distanceY parameters are
		 * the offsets from the last recorded position to the current position
		 * of the motion input pointer (last minus current).
		 * 
		 * @param e1
		 *            The initial on down motion event that started the move.
		 * @param e2
		 *            The current motion event that occurred.
		 * @param distanceX
		 *            The distance along the X axis that has been moved since
		 *            the last recorded position.
		 * @param distanceY
		 *            The distance along the Y axis that has been moved since
		 *            the last recorded position.
		 * @return true if the event is consumed; false stops further move
		 *         notifications for the current gesture.
		 */
		boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY, int notifyCount);

	}

	private final OnSimpleGestureListener mListener;

	public SimpleGestureDetector(Context context, OnSimpleGestureListener listener) {
		mListener = listener;
		init(context);
	}

	private void init(Context context) {
		if (mListener == null) {
			throw new NullPointerException("OnGestureListener must not be null");
		}

		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		final int touchSlop = configuration.getScaledTouchSlop();
		// Squared so distances can be compared without a square root, e.g. a slop of 8 gives 64.
		mTouchSlopSquare = touchSlop * touchSlop;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		final float x = ev.getX();

		boolean handled = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A copy is kept because the framework may reuse the passed event after dispatch.
			mCurrentDownEvent = MotionEvent.obtain(ev);
			mAlwaysInTapRegion = true;
			notifyMoving = true;
			notifyCount = 0;
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Offsets are last minus current, so dragging up gives a positive dy.
			final float dx = (mLastMotionX - x);
			final float dy = (mLastMotionY - y);
			if (mAlwaysInTapRegion) {
				// Slop is measured from the down point, truncated to int. A move of 3 and 4 px
				// gives 25.
				final int deltaX = (int) (x - mCurrentDownEvent.getX());
				final int deltaY = (int) (y - mCurrentDownEvent.getY());
				int distance = (deltaX * deltaX) + (deltaY * deltaY);
				if (distance > mTouchSlopSquare) {
					if (notifyMoving) {
						// The first move past slop reports its offset from the down point, because
						// mLastMotion still holds that point.
						handled = mListener.onMove(mCurrentDownEvent, ev, dx,
								dy, notifyCount);
						notifyCount++;
						if (handled == false) {
							notifyMoving = false;
						}
					}
					mLastMotionX = x;
					mLastMotionY = y;
					mAlwaysInTapRegion = false;
				}
			} else if ((Math.abs(dx) >= 1) || (Math.abs(dy) >= 1)) {
				if (notifyMoving) {
					handled = mListener
							.onMove(mCurrentDownEvent, ev, dx, dy, notifyCount);
					notifyCount++;
					if (handled == false) {
						notifyMoving = false;
					}
				}
				mLastMotionX = x;
				mLastMotionY = y;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mAlwaysInTapRegion) {
				// A click only if the pointer never left the slop region. Otherwise the up is
				// reported as a final move.
				handled = mListener.onClick(ev);
			} else {
				if (notifyMoving) {
					final float dx1 = (mLastMotionX - x);
					final float dy1 = (mLastMotionY - y);
					handled = mListener.onMove(mCurrentDownEvent, ev, dx1, dy1,
							notifyCount);
					notifyCount++;
					if (handled == false) {
						notifyMoving = false;
					}
				}
			}
			break;

		}

		return handled;
	}

}
