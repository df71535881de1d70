/*
 * The caller invokes draw from the host view's own drawing pass. The frame is chosen from the
 * uptime clock, and a delayed invalidate keeps the cycle going for as long as the view keeps
 * drawing.
 */
package com.telvitia.creativelocker.ui.progressbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Draws a small spinner in the middle of a view that has no picture yet (a grid cell whose image
 * is still loading), in the style of ProgressSpinnerView: twelve grey spokes, the brightest one
 * stepping every 80 ms. Each draw asks the view for the next frame.
 */
public class ProgressDrawer {

	private static final int SPOKES = 12;
	private static final long FRAME_DELAY = 80;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressDrawer() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.GRAY);
	}

	/**
	 * Draws the spinner centred in width x height, its radius a tenth of the smaller side
	 * (at least 8 px), and schedules the next frame of view.
	 */
	public void draw(View view, Canvas canvas, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		// For example, a 200 x 120 cell gives radius 12 and stroke 2.4, while a 60 x 60 cell gives
		// 6, which is raised to 8.
		float radius = Math.max(8f, Math.min(width, height) / 10f);
		paint.setStrokeWidth(Math.max(1f, radius / 5f));
		int head = (int) ((SystemClock.uptimeMillis() / FRAME_DELAY) % SPOKES);
		canvas.save();
		canvas.translate(width / 2f, height / 2f);
		for (int i = 0; i < SPOKES; i++) {
			int age = (head - i + SPOKES) % SPOKES;
			// Age 0 gives 255; age 11 gives 255 - 11 * 191 / 11 = 64.
			paint.setAlpha(255 - age * (255 - 64) / (SPOKES - 1));
			canvas.drawLine(0, -radius * 0.45f, 0, -radius, paint);
			canvas.rotate(360f / SPOKES);
		}
		canvas.restore();
		// Sizes that return early above schedule no next frame.
		view.postInvalidateDelayed(FRAME_DELAY);
	}
}
