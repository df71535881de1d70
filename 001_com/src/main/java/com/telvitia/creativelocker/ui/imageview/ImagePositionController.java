/*
 * Keeps the last touch position, the last distance between two fingers, and whether a drag or a
 * pinch is under way. It turns each event's change from these into one call of translate or scale
 * on the view. A drag starts only after the finger passes the touch slop. A pinch runs while two
 * fingers are down in zoom mode, and lifting one finger hands over to a drag.
 */
package com.telvitia.creativelocker.ui.imageview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touches on a TransformImageView into moves and zooms of its picture: one finger drags it;
 * in mode MODE_MOVE_AND_ZOOM (1) two fingers also pinch it bigger or smaller about their middle.
 */
public class ImagePositionController {

	public static final int MODE_MOVE = 0;
	public static final int MODE_MOVE_AND_ZOOM = 1;

	private final int mode;
	private final int touchSlop;
	private float lastX, lastY;
	private float lastSpan;
	private boolean dragging;
	private boolean pinching;

	public ImagePositionController(Context context, int mode) {
		this.mode = mode;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Moves or zooms the view's picture for one touch event. */
	public void handleTouch(TransformImageView view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				dragging = false;
				pinching = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (mode == MODE_MOVE_AND_ZOOM && event.getPointerCount() == 2) {
					lastSpan = span(event);
					// A zero span would be the divisor in the next move, so two fingers on the
					// same spot start no pinch.
					pinching = lastSpan > 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pinching && event.getPointerCount() >= 2) {
					float span = span(event);
					if (span > 0) {
						// Zooms by the change in span since the last move, about the fingers'
						// midpoint: fingers going from 200 to 250 px apart give a factor of 1.25.
						view.scale(span / lastSpan, (event.getX(0) + event.getX(1)) / 2,
								(event.getY(0) + event.getY(1)) / 2);
						lastSpan = span;
					}
				} else if (!pinching) {
					float dx = event.getX() - lastX;
					float dy = event.getY() - lastY;
					// lastX and lastY stay at the down point until the slop is passed, so the
					// first move applies the whole distance. With a slop of 8, a move of 10 px to
					// the right translates by 10.
					if (!dragging && Math.hypot(dx, dy) >= touchSlop) {
						dragging = true;
					}
					if (dragging) {
						view.translate(dx, dy);
						lastX = event.getX();
						lastY = event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left behind starts a new drag from where it is.
				pinching = false;
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				dragging = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				pinching = false;
				break;
			default:
				break;
		}
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
