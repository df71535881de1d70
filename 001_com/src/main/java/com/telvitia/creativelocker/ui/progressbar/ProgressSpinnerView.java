/*
 * A self-animating view: onDraw paints one frame and, while the view is visible and attached to a
 * window, posts a delayed invalidate that brings the next one. setLoading and setBlackLoading only
 * change state and invalidate, so the next onDraw picks up the change. onMeasure asks for a fixed
 * dp square plus padding, which resolveSize fits to the parent's spec.
 */
package com.telvitia.creativelocker.ui.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "loading" spinner: twelve spokes around the centre, the brightest one stepping on every
 * 80 ms. It spins while loading and is gone otherwise. White spokes by default, for dark
 * backgrounds; setBlackLoading switches to black spokes for light ones.
 */
public class ProgressSpinnerView extends View {

	private static final int SPOKES = 12;
	private static final long FRAME_DELAY = 80;
	private static final int DEFAULT_SIZE_DP = 36;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Read on every draw, so setBlackLoading takes effect on the next frame.
	 */
	private int mColor = Color.WHITE;
	// A spinner in a layout spins until told the content is there.
	private boolean mLoading = true;

	public ProgressSpinnerView(Context context) {
		super(context);
		init();
	}

	public ProgressSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressSpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Black spokes, for a spinner on a light background.
	 */
	public void setBlackLoading() {
		mColor = Color.BLACK;
		invalidate();
	}

	/**
	 * true shows the spinner and starts it; false stops it and removes it from the layout.
	 */
	public void setLoading(boolean loading) {
		mLoading = loading;
		setVisibility(loading ? View.VISIBLE : View.GONE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, at density 2, 36 dp is 72.5, truncated to 72 px; padding is added before
		// resolveSize fits it to an exact or at-most spec.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
		int w = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mLoading) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Takes the smaller of the padded width and height, so the spinner stays round in a view
		// that is not square.
		float radius = Math.min(w, h) / 2f;
		if (radius <= 0) {
			// When padding leaves zero or negative room, nothing is drawn and no next frame is
			// scheduled.
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Spokes run from 45% to 95% of the radius, each as thick as a tenth of it.
		float inner = radius * 0.45f;
		float outer = radius * 0.95f;
		mPaint.setStrokeWidth(Math.max(1f, radius / 5f));

		// The head spoke follows the clock, so every spinner on screen turns in step.
		int head = (int) ((SystemClock.uptimeMillis() / FRAME_DELAY) % SPOKES);
		canvas.save();
		canvas.translate(cx, cy);
		for (int i = 0; i < SPOKES; i++) {
			// The head is opaque and the spokes behind it fade out to a quarter.
			int age = (head - i + SPOKES) % SPOKES;
			// For example, age 6 gives 255 - 6 * 191 / 11 = 255 - 104 = 151.
			int alpha = 255 - age * (255 - 64) / (SPOKES - 1);
			// The colour is set before the alpha on each spoke because setColor also replaces the
			// paint's alpha.
			mPaint.setColor(mColor);
			mPaint.setAlpha(alpha);
			canvas.drawLine(0, -inner, 0, -outer, mPaint);
			canvas.rotate(360f / SPOKES);
		}
		canvas.restore();

		// Not posting while hidden or detached ends the loop; setLoading(true) restarts it through
		// invalidate.
		if (getVisibility() == View.VISIBLE && getWindowToken() != null) {
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
