/*
 * Battery indicator view. While the device charges it draws a progress bar with a moving
 * highlight; when not charging it draws a static low-battery bar below 20% and hides itself
 * otherwise. Battery broadcasts feed onBatteryChanged, which stores status, level and scale, sets
 * visibility and asks for a redraw. onDraw then reads those fields on each frame.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

import com.telvitia.creativelocker.R;

public class BatteryView extends BaseStyleView {
	private Bitmap mBmFull;
	private Bitmap mBmFullGo;
	private Bitmap mBmLow;
	private Bitmap mBmLowGo;

	/**
	 * Starts as not charging at level 0, so before the first broadcast the low branch runs and
	 * draws a zero-width bar.
	 */
	private int status = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
	private int level = 0;
	private int scale = 100;
	/**
	 * X position of the moving highlight. A value of 0 or less is replaced by the view width on
	 * the next frame.
	 */
	private int lastLeft = 0;

	public BatteryView(Context context) {
		super(context);
		init(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.init();
		this.setWillNotDraw(false);
		this.enableBatteryNotify();

		mBmFull = BitmapFactory.decodeResource(getResources(), R.drawable.battery_bg_full);
		mBmFullGo = BitmapFactory.decodeResource(getResources(), R.drawable.battery_bg_full_go);
		mBmLow = BitmapFactory.decodeResource(getResources(), R.drawable.battery_bg_low);
		mBmLowGo = BitmapFactory.decodeResource(getResources(), R.drawable.battery_bg_low_go_56);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {

			Bitmap bmCurrentLevel = mBmFull;
			Bitmap bmGo = mBmFullGo;

			float percent = (level * 1.0f / scale) * 1.0f;
			// Below 40% charged, the low bitmap pair is used; for example, level 30 of scale 100
			// gives 0.3.
			if (percent < 0.4f) {
				bmCurrentLevel = mBmLow;
				bmGo = mBmLowGo;
			}

			int w = bmCurrentLevel.getWidth();
			int h = bmCurrentLevel.getHeight();
			// Integer bar width in proportion to the charge: level 50, scale 100 and width 300
			// give 150. The matrix stretches the bitmap to that width and to a fixed height of
			// 10px.
			int progressBarWidth = (level * getWidth()) / scale;
			int progressBarHeight = 10;
			float scaleWidth = (float) progressBarWidth / w;
			float scaleHeight = (float) progressBarHeight / h;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			canvas.drawBitmap(bmCurrentLevel, matrix, null);
			
			if(this.lastLeft <= 0)
				this.lastLeft = this.getWidth();
			
			
			
			// 绘制跑动的灯光，可能会在进度条范围外。
			canvas.drawBitmap(bmGo, this.lastLeft, 0, null);
			
			// The highlight moves left 4px per frame when the bar is within 100px of full or the
			// highlight is 50px or more past the bar's right end, and 6px otherwise. It wraps to
			// the right edge once it reaches 0.
			if (getWidth() - progressBarWidth < 100 || this.lastLeft >= progressBarWidth + 50)
				this.lastLeft -= 4;
			else
				this.lastLeft -= 6;
			
			if(this.lastLeft <= 0)
				this.lastLeft = this.getWidth();

			// Invalidating from inside onDraw schedules the next frame, so the animation keeps
			// running while the device charges.
			this.invalidate();

		} else {

			if (isLowWhenUnChanging()) {

				// 低电量静止的
				int w = mBmLow.getWidth();
				int h = mBmLow.getHeight();
				int progressBarWidth = (level * getWidth()) / scale;
				int progressBarHeight = 10;
				float scaleWidth = (float) progressBarWidth / w;
				float scaleHeight = (float) progressBarHeight / h;

				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				canvas.drawBitmap(mBmLow, matrix, null);
			}

		}
	}

	@Override
	protected void onBatteryChanged(int status, int level, int scale) {
		this.status = status;
		this.level = level;
		this.scale = scale;

		switch (status) {

		// Charging always shows the view. Otherwise it stays visible only when low, and it is
		// hidden with drawing turned off so onDraw is skipped.
		case BatteryManager.BATTERY_STATUS_CHARGING:
			this.setWillNotDraw(false);
			this.setVisibility(View.VISIBLE);
			break;

		default:
			if (isLowWhenUnChanging()) {
				this.setWillNotDraw(false);
				this.setVisibility(View.VISIBLE);
			} else {
				this.setWillNotDraw(true);
				this.setVisibility(View.GONE);
			}
			break;

		}
		this.invalidate();

	}

	/*
	 * 低电量状态下,状态没有改变时是否需要显示
	 */
	private boolean isLowWhenUnChanging() {
		// True below 20%; for example, level 15 of scale 100 gives 0.15.
		return ((level * 1.0f / scale) * 1.0f) < 0.2f;
	};

	@Override
	protected void onRecycle() {
		// Runs from recycle() after the battery receiver has been unregistered.
		this.recyleBitmap(mBmFull);
		this.recyleBitmap(mBmFullGo);
		this.recyleBitmap(mBmLow);
		this.recyleBitmap(mBmLowGo);
	}
}
