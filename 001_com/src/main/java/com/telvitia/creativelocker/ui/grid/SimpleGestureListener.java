/*
 * Maps a cell's gestures onto its pressed flag and its tap callback, and redraws the cell whenever
 * the flag changes.
 */
package com.telvitia.creativelocker.ui.grid;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches of a PinGridCell: a finger down highlights it, a scroll (or a cancel, which the cell
 * sends as a scroll without events) or a long press takes the highlight away, and a tap goes to the cell's
 * ImageLoadCallback with the cell's image.
 */
class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final PinGridCell cell;

	SimpleGestureListener(PinGridCell cell) {
		this.cell = cell;
	}

	private void setPressed(boolean pressed) {
		// The cell redraws only on a real change, so repeated scroll events cost nothing.
		if (cell.pressed != pressed) {
			cell.pressed = pressed;
			cell.invalidate();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		setPressed(true);
		// Returning true reports the down as handled by the detector.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		setPressed(false);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		setPressed(false);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		setPressed(false);
		// A tap on a cell with no image or no callback only clears the highlight.
		if (cell.imageLoadListener != null && cell.image != null) {
			cell.imageLoadListener.onImageClick(cell, cell.image);
		}
		return true;
	}
}
