/*
 * A double tap toggles a twice-size zoom centred on the tapped point by switching the image to
 * matrix scaling, and the next double tap returns it to fit-centre scaling. initDoubleTap builds
 * the gesture detector that onTouchEvent feeds. Until it is called, the view handles touches as a
 * plain ImageView. Tap events go on to the optional tap listener after the zoom has been applied.
 */
package com.telvitia.creativelocker.ui.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that a double tap zooms in (twice the size, about the tapped point) and out
 * again, once initDoubleTap has been called (when its picture is there). Taps go on to the tap
 * listener.
 */
public class ImageViewTouch extends ImageView {

	private static final float ZOOM = 2f;

	private GestureDetector.OnDoubleTapListener tapListener;
	private GestureDetector detector;
	/**
	 * Flipped on every double tap; true while the matrix zoom is on screen.
	 */
	private boolean zoomed;

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTapListener(GestureDetector.OnDoubleTapListener listener) {
		tapListener = listener;
	}

	public void initDoubleTap() {
		detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
		detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return tapListener != null && tapListener.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom(e.getX(), e.getY());
				if (tapListener != null) {
					tapListener.onDoubleTap(e);
				}
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return tapListener != null && tapListener.onDoubleTapEvent(e);
			}
		});
	}

	private void zoom(float x, float y) {
		zoomed = !zoomed;
		if (zoomed) {
			// Starts from the matrix currently shown, so the zoom builds on what FIT_CENTER
			// computed. postScale about (x, y) keeps the tapped pixel where it is.
			Matrix matrix = new Matrix(getImageMatrix());
			matrix.postScale(ZOOM, ZOOM, x, y);
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null && detector.onTouchEvent(event)) {
			return true;
		}
		// Once a detector exists, the view claims every touch, even ones the detector and
		// ImageView ignore, so the rest of the gesture keeps arriving for double-tap detection.
		return super.onTouchEvent(event) || detector != null;
	}
}
