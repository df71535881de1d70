/*
 * Draws a battery bar across the view's width, shown only while charging or when the charge is
 * below 20%. onBatteryChanged stores status, level and scale and turns visibility and drawing on
 * or off. onDraw scales a full or low bitmap to the level's share of the width. While charging, a
 * second bitmap slides leftward each frame and onDraw invalidates itself, so redrawing continues
 * as long as the status stays charging.
 */
package com.telvitia.creativelocker.pluginsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.telvitia.creativelocker.pluginsdk.R;

/**
 * 公共电池情况widget
 *
 */
public class BatteryView extends ImageView{

    private Bitmap mBmFull;
    private Bitmap mBmLow;
    private Bitmap mBmFullGo;
    private Bitmap mBmLowGo;

    private int status = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
    private int level = 0;
    private int scale = 100;
    /**
     * X position of the sliding charging overlay; zero or below restarts it at the right edge.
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

	private void init(Context context){
        setWillNotDraw(false);

        mBmFull = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_bg_full);
        mBmFullGo = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_bg_full_go);
        mBmLow = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_bg_low);
        mBmLowGo = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_bg_low_go_56);
	}

	@SuppressLint("DrawAllocation")
	@Override
	@SuppressWarnings("deprecation")
    protected void onDraw(Canvas canvas) {

        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {

            Bitmap bm = mBmFull;
            Bitmap bmGo = mBmFullGo;
            // While charging, below 40% the low bitmaps are used: level 30 of scale 100 gives 0.3.
            if (1.0f* level / scale * 1.0f < 0.4) {
            	bm = mBmLow;
                bmGo = mBmLowGo;
            }
            int bmW = bm.getWidth();
            int bmH = bm.getHeight();
            // Bar width in pixels: level 50 of scale 100 on a 200 px wide view gives 100.
            int level = this.level * getWidth() / scale;
            Matrix matrix = new Matrix();
            // The vertical factor makes the bar 10 pixels tall whatever the bitmap or view height.
            matrix.postScale((float) level/bmW, 10f/bmH);
            canvas.drawBitmap(bm, matrix, null);
            if (lastLeft <= 0) {
            	lastLeft = getWidth();
            }
            canvas.drawBitmap(bmGo, lastLeft, 0, null);
            // The overlay moves 6 px when at least 100 px past the bar stay empty and it is left
            // of the bar end plus 50, otherwise 4 px.
            if (getWidth() - level >= 100 && lastLeft < level + 50) {
            	lastLeft -= 6;
            }else{
            	lastLeft -= 4;
            }
            if (lastLeft <= 0) {
            	lastLeft = getWidth();
            }

            // Requests the next frame, which keeps the charging animation running.
            invalidate();
        } else {
            if (isLowWhenUnChanging()) {
                Bitmap bm = mBmLow;
                int bmW = bm.getWidth();
                int bmH = bm.getHeight();
                int level = this.level * getWidth() / scale;
                Matrix matrix = new Matrix();
                matrix.postScale((float) level/bmW, 10f/bmH);
                canvas.drawBitmap(bm, matrix, null);
            }
        }
    }

    protected void onRecycle() {

    }

    /**
     * Stores the new reading, then shows the view while charging or below 20%, otherwise hides it
     * with GONE and turns drawing off.
     */
    protected void onBatteryChanged(int status, int level, int scale) {
        this.status = status;
        this.level = level;
        this.scale = scale;
        switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
            setWillNotDraw(false);
            setVisibility(View.VISIBLE);
            break;
        default:
            if (isLowWhenUnChanging()) {
	            setWillNotDraw(false);
	            setVisibility(View.VISIBLE);
            } else {
	            setWillNotDraw(true);
	            setVisibility(View.GONE);
            }
            break;
        }
        invalidate();
    }

    private boolean isLowWhenUnChanging() {
        // Level 15 of scale 100 gives 0.15, which counts as low.
        return 1.0f* level / scale * 1.0f < 0.2;
    }

}
