/*
 * Draws an analog clock: the dial is the ImageView's own drawable, and the hour and minute hands
 * are drawables rotated around the view centre. notifyTimeChanged reads the current time into
 * fractional hour and minute values and invalidates. onDraw rotates the canvas by those values and
 * draws each hand centred on its intrinsic size. The first draw reads the time itself, so later
 * updates depend on callers invoking notifyTimeChanged.
 */
package com.telvitia.creativelocker.pluginsdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvitia.creativelocker.pluginsdk.R;
import com.telvitia.creativelocker.pluginsdk.util.ImageUtils;

/**
 * This widget display an analogic clock with two hands for hours and minutes.
 */
public class AnalogClockView extends ImageView {

	private Time mCalendar;
	private Drawable mHourHand;
	private Drawable mMinuteHand;
	/**
	 * Set by notifyTimeChanged; while true, onDraw re-centres each hand's bounds. Nothing in this
	 * class resets it.
	 */
	private boolean mChanged;
	private boolean isInit;
	private float mMinutes;
	private float mHour;

	public AnalogClockView(Context context) {
		super(context);
		init();
	}

	public AnalogClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnalogClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		// Initialize the Time instance in use here.
		mCalendar = new Time();
	}

	public void initResource(Resources r) {
		// Get the single image resources.
		setImageDrawable(r.getDrawable(R.drawable.clock_dial));
		mHourHand = r.getDrawable(R.drawable.clock_hand_hour);
		mMinuteHand = r.getDrawable(R.drawable.clock_hand_minute);
	}
	
	/**
	 * A null argument keeps the current dial or hand; the time is then re-read so the next draw
	 * lays out the new hands.
	 */
	public void setResource(Drawable dail,Drawable hour,Drawable minute){
		if(dail != null){
			setImageDrawable(dail);
		}

		if(hour != null){
			mHourHand = hour;
		}

		if(minute != null){
			mMinuteHand = minute;
		}
		notifyTimeChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read the current time on the first draw
		if(!isInit){
			notifyTimeChanged();
			isInit = true;
		}
		
		super.onDraw(canvas);

		int availableWidth = getWidth();
		int availableHeight = getHeight();

		int x = availableWidth / 2;
		int y = availableHeight / 2;

		// hour hand
		if (mHourHand != null) {
			canvas.save();
			// At 3:30 mHour is 3.5, giving 3.5/12*360 = 105 degrees; hours 12 to 23 pass 360 and
			// land on the same position.
			canvas.rotate(mHour / 12.0f * 360.0f, x, y);
			if (mChanged) {
				int w = mHourHand.getIntrinsicWidth();
				int h = mHourHand.getIntrinsicHeight();
				// Centres the hand on the pivot; at zero rotation the image is drawn as-is, so it
				// must point to twelve.
				mHourHand.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y
						+ (h / 2));
			}
			mHourHand.draw(canvas);
			canvas.restore();
		}

		// minute hand
		if (mMinuteHand != null) {
			canvas.save();
			canvas.rotate(mMinutes / 60.0f * 360.0f, x, y);
			if (mChanged) {
				int w = mMinuteHand.getIntrinsicWidth();
				int h = mMinuteHand.getIntrinsicHeight();
				mMinuteHand.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y
						+ (h / 2));
			}
			mMinuteHand.draw(canvas);
			canvas.restore();
		}

	}


	public void notifyRecycle(){
		// Releases the watch images
		if(mHourHand != null){
			// Removes this view as the drawable's callback before recycling, so the drawable no
			// longer invalidates it.
			mHourHand.setCallback(null);
			ImageUtils.recyleDrawable(mHourHand);
		}
		if(mMinuteHand != null){
			mMinuteHand.setCallback(null);
			ImageUtils.recyleDrawable(mMinuteHand);
		}
	}
	
	public void notifyTimeChanged() {
		mCalendar.setToNow();

		// Fractional values move the hands smoothly: 10:15:30 gives mMinutes 15.5 and mHour about
		// 10.258.
		mMinutes = mCalendar.minute + mCalendar.second / 60.0f;
		mHour = mCalendar.hour + mMinutes / 60.0f;
		mChanged = true;

		invalidate();
	}

	public void setHourHand(Drawable mHourHand) {
		this.mHourHand = mHourHand;
	}

	public void setMinuteHand(Drawable mMinuteHand) {
		this.mMinuteHand = mMinuteHand;
	}

	public void setDail(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
