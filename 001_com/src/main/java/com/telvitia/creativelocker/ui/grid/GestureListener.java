/*
 * Adapts GestureDetector callbacks to the grid's pressed-state handling. Only a press held long
 * enough to be shown marks cells; every other gesture clears them through clearPressedState.
 */
package com.telvitia.creativelocker.ui.grid;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a PGridAdapterView: a finger resting on a cell shows it pressed; a tap, a scroll, a
 * fling or a long press clears the pressed state of all cells (and lays the grid out again, so
 * cells scrolled into sight get their views). The cells themselves still get every event.
 */
class GestureListener implements GestureDetector.OnGestureListener {

	private final PGridAdapterView view;

	GestureListener(PGridAdapterView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// These false results report the events as not consumed by the detector.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			// The raw coordinates are screen positions, not positions within the grid, and every
			// cell under the finger is marked, not just the first.
			if (PGridAdapterView.isInsideView(view, (int) e.getRawX(), (int) e.getRawY(), child)) {
				child.setPressed(true);
			}
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		view.clearPressedState();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.clearPressedState();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		view.clearPressedState();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		view.clearPressedState();
		return false;
	}
}
