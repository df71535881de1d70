/*
 * Turns a stream of MotionEvents into click and move callbacks. On DOWN it records the start point
 * and a copy of the event, then resets its per-gesture state. While the pointer stays within the
 * touch slop of the start, the gesture counts as a tap, and UP reports onClick. Once the slop is
 * exceeded, each shift of at least one pixel on either axis reports onMove, and UP reports a final
 * onMove. If the listener returns false from onMove, no further moves are sent until the next
 * DOWN. DOWN must arrive first, because MOVE reads mCurrentDownEvent.
 */
package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 简单手势动作识别.<br>
 * 
 */
public class SimpleGestureDetector {

    public interface OnSimpleGestureListener {
        public boolean onMove(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY,
                int moveCount);

        public boolean onClick(MotionEvent clickEvent);
    }

    private final OnSimpleGestureListener mListener;

    private int mTouchSlopSquare;

    private boolean mAlwaysInTapRegion;

    private float mLastMotionX;
    private float mLastMotionY;
    private MotionEvent mCurrentDownEvent;

    /**
     * Set to false once the listener declines an onMove; reset to true on each DOWN.
     */
    private boolean notifyMoving = true;

    /**
     * Number of onMove calls so far in this gesture, passed as moveCount: 0 for the first, then 1,
     * 2 and so on.
     */
    private int notifyCount = 0;

    public SimpleGestureDetector(Context context, OnSimpleGestureListener listener) {
        mListener = listener;

        init(context);
    }

    private void init(Context context) {
        if (mListener == null)
            throw new NullPointerException("OnGestureListener must not be null");

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        // The slop is kept squared so distances can be compared without a square root. With a slop
        // of 8, the limit is 64, and a move of (6, 6) gives 72, which leaves the tap region.
        mTouchSlopSquare = touchSlop * touchSlop;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        final float x = ev.getX();
        boolean handled = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;

                // The event is copied because the one passed in may be reused after this call; the
                // copy is what onMove receives as downEvent.
                mCurrentDownEvent = MotionEvent.obtain(ev);
                mAlwaysInTapRegion = true;

                notifyMoving = true;

                notifyCount = 0;
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mAlwaysInTapRegion) {
                    handled = mListener.onClick(ev);
                }
                else {
                    if (notifyMoving) {
                        // Deltas are last position minus current, so they are positive when the
                        // finger moves left or up.
                        final float scrollX = mLastMotionX - x;
                        final float scrollY = mLastMotionY - y;

                        handled = mListener.onMove(mCurrentDownEvent, ev, scrollX, scrollY, notifyCount);
                        notifyCount++;

                        if (!handled) {
                            notifyMoving = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                final float scrollX = mLastMotionX - x;
                final float scrollY = mLastMotionY - y;

                if (mAlwaysInTapRegion) {
                    // Offsets are truncated to int before squaring, so fractional movement under
                    // one pixel per axis is dropped.
                    final int deltaX = (int) (x - mCurrentDownEvent.getX());
                    final int deltaY = (int) (y - mCurrentDownEvent.getY());

                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > mTouchSlopSquare) {
                        if (notifyMoving) {
                            handled = mListener.onMove(mCurrentDownEvent, ev, scrollX, scrollY, notifyCount);
                            notifyCount++;

                            if (!handled) {
                                notifyMoving = false;
                            }
                        }
                        else {
                            handled = false;
                        }

                        // The last position updates only when the slop is first exceeded, so that
                        // first onMove measures from the DOWN point.
                        mLastMotionX = x;
                        mLastMotionY = y;

                        mAlwaysInTapRegion = false;
                    }
                }
                else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    if (notifyMoving) {
                        handled = mListener.onMove(mCurrentDownEvent, ev, scrollX, scrollY, notifyCount);
                        notifyCount++;

                        if (!handled) {
                            notifyMoving = false;
                        }
                    }

                    mLastMotionX = x;
                    mLastMotionY = y;
                }
                break;
        }

        return handled;
    }
}
