/*
 * Two paints share one stroke width: the ring paint draws the full circle, and the bar paint draws
 * the arc for the stored percentage over it. setProgress clamps the value and invalidates. onDraw
 * recomputes the bounds from the current size and padding on every draw.
 */
package com.telvitia.creativelocker.ui.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress sign: a grey ring with the done part (0 to 100) drawn over it clockwise
 * from the top.
 */
public class ProgressWheel extends View {

	private static final float RING_DP = 3f;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 3 dp in pixels, for example 6 at density 2.
		float ring = RING_DP * getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ring);
		ringPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(ring);
		barPaint.setColor(0xFF33B5E5);
	}

	/** The done part in percent; values outside 0 to 100 are clamped. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke width keeps the stroke inside the view instead of clipping
		// it at the edges.
		float inset = ringPaint.getStrokeWidth() / 2;
		bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
				getHeight() - getPaddingBottom() - inset);
		canvas.drawArc(bounds, 0, 360, false, ringPaint);
		// Angle 0 points to three o'clock and sweeps run clockwise, so -90 starts at the top;
		// progress 25 gives a 90 degree arc.
		canvas.drawArc(bounds, -90, progress * 360f / 100f, false, barPaint);
	}
}
