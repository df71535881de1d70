// Stand-in for the polites gesture-imageview library (com.polites.android), written for this project.
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.telvitia.creativelocker.ui.imageview.WebImageView;

/**
 * An image view the user can zoom with two fingers or a double tap, and move with one finger
 * while zoomed. The image starts fitted and centred in the view; zoom is measured against that
 * fitted size and kept between the minimum scale (0.75 unless set) and 5. A single tap is a
 * click. While the image is zoomed, a finger that moves it is not taken by a parent pager, except
 * when the image is already at its left or right edge.
 * <p>
 * It is the app's WebImageView (an image view that loads addresses and tells when a picture is
 * set), since the app's preview page (image_preview_pager) is read as either; a tap on it with no
 * click listener of its own is a tap on what holds it, as on a plain image view.
 */
public class GestureImageView extends WebImageView {

	private static final float MAX_SCALE = 5f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	private float minScale = 0.75f;
	/** Scale of the fitted image. */
	private float fitScale = 1f;
	/** Zoom over the fitted image. */
	private float scale = 1f;
	/** Where the image's top-left corner is, inside the padding. */
	private float left;
	private float top;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(),
						detector.getFocusY() - getPaddingTop());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress()) {
					return false;
				}
				float oldLeft = left;
				moveBy(-distanceX, -distanceY);
				// At a side edge, a sideways move is left to the parent (a pager turns the page).
				if (left == oldLeft && Math.abs(distanceX) > Math.abs(distanceY)) {
					disallowParentIntercept(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1f) {
					fitImage();
				} else {
					zoomTo(DOUBLE_TAP_SCALE, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
		fitImage();
	}

	/**
	 * Sets how far the image can be zoomed out, against its fitted size (1 keeps it at least
	 * fitted).
	 */
	public void setMinScale(float min) {
		minScale = Math.min(min, MAX_SCALE);
		if (scale < minScale) {
			zoomTo(minScale, viewWidth() / 2f, viewHeight() / 2f);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean performClick() {
		if (!hasOnClickListeners() && getParent() instanceof View) {
			return ((View) getParent()).performClick();
		}
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getDrawable() == null || gestureDetector == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			disallowParentIntercept(scale > 1f);
		} else if (event.getPointerCount() > 1) {
			disallowParentIntercept(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	private int viewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int viewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Fits the whole image in the view, centred, and drops any zoom.
	 */
	private void fitImage() {
		if (gestureDetector == null) {
			// Still in the constructor: init() fits the image when it is done.
			return;
		}
		Drawable d = getDrawable();
		int vw = viewWidth();
		int vh = viewHeight();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		fitScale = Math.min(vw / (float) d.getIntrinsicWidth(), vh / (float) d.getIntrinsicHeight());
		scale = Math.max(1f, minScale);
		left = 0;
		top = 0;
		apply();
	}

	/**
	 * Zooms to the given scale (kept within the limits) around a point of the view, which stays
	 * over the same spot of the image.
	 */
	private void zoomTo(float newScale, float focusX, float focusY) {
		newScale = Math.max(minScale, Math.min(MAX_SCALE, newScale));
		float ratio = newScale / scale;
		left = focusX - (focusX - left) * ratio;
		top = focusY - (focusY - top) * ratio;
		scale = newScale;
		apply();
	}

	private void moveBy(float dx, float dy) {
		left += dx;
		top += dy;
		apply();
	}

	/**
	 * Keeps the image centred along a side where it is smaller than the view, and without empty
	 * borders along a side where it is larger, then shows it so.
	 */
	private void apply() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float s = fitScale * scale;
		float w = d.getIntrinsicWidth() * s;
		float h = d.getIntrinsicHeight() * s;
		left = clampEdge(left, w, viewWidth());
		top = clampEdge(top, h, viewHeight());
		matrix.setScale(s, s);
		matrix.postTranslate(left, top);
		setImageMatrix(matrix);
	}

	private static float clampEdge(float offset, float size, int viewSize) {
		if (size <= viewSize) {
			return (viewSize - size) / 2f;
		}
		return Math.max(viewSize - size, Math.min(0, offset));
	}
}
