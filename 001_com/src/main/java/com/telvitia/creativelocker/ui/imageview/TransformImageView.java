/*
 * Keeps its own matrix for the picture's placement. fitIfReady sets it to a centred fit once a
 * drawable and a size are both known. The rotate, scale and translate calls then post changes onto
 * it, and apply pushes a copy into the view only while transforms are enabled. A new image, a new
 * view size or enabling transforms again clears the fitted flag, so the next fit replaces every
 * move, zoom and turn made so far.
 */
package com.telvitia.creativelocker.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture can be moved, zoomed and rotated (the crop screen's): with
 * transforms enabled the picture starts fitted and centred, then follows rotate, zoomIn/zoomOut
 * and the moves and pinches an ImagePositionController hands it. Drawing the view draws the
 * picture as it is placed.
 */
public class TransformImageView extends ImageView {

	private static final float ZOOM_STEP = 1.25f;
	private static final float MIN_SCALE = 0.1f;
	private static final float MAX_SCALE = 10f;

	private final Matrix transform = new Matrix();
	private boolean transformEnabled;
	private boolean fitted;

	public TransformImageView(Context context) {
		super(context);
	}

	public TransformImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** On: the picture is placed by the transforms. Off: it is fitted and centred as usual. */
	public void setTransformEnabled(boolean enabled) {
		transformEnabled = enabled;
		if (enabled) {
			// The view draws with setImageMatrix only in MATRIX scale type.
			setScaleType(ScaleType.MATRIX);
			fitted = false;
			fitIfReady();
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
	}

	public boolean isTransformEnabled() {
		return transformEnabled;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		fitted = false;
		super.setImageBitmap(bm);
		fitIfReady();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		fitted = false;
		super.setImageDrawable(drawable);
		fitIfReady();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitted = false;
		fitIfReady();
	}

	/** Fits the picture into the view, centred, once both have a size. */
	private void fitIfReady() {
		Drawable d = getDrawable();
		if (!transformEnabled || fitted || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		transform.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		fitted = true;
		apply();
	}

	/** Turns the picture by the degrees (clockwise for positive) about the view's centre. */
	public void rotate(float degrees) {
		transform.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
		apply();
	}

	public void zoomIn() {
		scale(ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomOut() {
		scale(1 / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
	}

	/** Zooms by the factor about the point, keeping the zoom between 0.1 and 10 times. */
	public void scale(float factor, float px, float py) {
		float current = getScale();
		// The limits apply to the total zoom, fit included. A 4000 px wide picture fitted into 400
		// px already sits at 0.1, so zoomOut does nothing.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * factor));
		if (current > 0) {
			transform.postScale(target / current, target / current, px, py);
			apply();
		}
	}

	/** Moves the picture by dx, dy pixels. */
	public void translate(float dx, float dy) {
		transform.postTranslate(dx, dy);
		apply();
	}

	/** How much the picture is zoomed, whatever its rotation. */
	public float getScale() {
		float[] values = new float[9];
		transform.getValues(values);
		// Rotation moves the scale between these two entries without changing their combined
		// length: a zoom of 2 turned 90 degrees gives 0 and 2, which is still 2.
		return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
	}

	/** The picture's bounds in the view, as placed now. */
	public RectF getImageBounds() {
		Drawable d = getDrawable();
		RectF bounds = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		// With rotation this is the axis-aligned box around the turned picture, larger than the
		// picture itself. It always uses this matrix, even while transforms are off.
		transform.mapRect(bounds);
		return bounds;
	}

	private void apply() {
		if (transformEnabled) {
			setImageMatrix(new Matrix(transform));
		}
	}
}
