/*
 * Draws an analog clock: the dial is the view's image, and hour and minute hand drawables are
 * rotated about the view centre on every draw. onTimeChanged reads the current time into
 * fractional hour and minute values and requests a redraw. The first draw also calls it, so the
 * hands are correct before any notification arrives. Hands start as default resources and can be
 * replaced by scaled drawables from an AnalogClockComponent. A per-hand flag decides whether
 * onRecycle may recycle that hand's bitmap.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.config.AnalogClockComponent;

public class AnalogClockView extends BaseStyleView {

    private Time mCalendar;

    private Drawable mHourHand;

    private Drawable mMinuteHand;

    /**
     * True for a default resource hand and false for one installed by setAnalogClockComp; only
     * non-shared hands have their bitmap recycled in onRecycle.
     */
    private boolean mHourHandShared;

    private boolean mMinuteHandShared;

    /**
     * Minutes past the hour with seconds as a fraction, from 0 up to just under 60.
     */
    private float mMinutes;

    /**
     * Hour of day 0 to 23 plus the minute fraction; onDraw divides by 12, so 15.5 turns the hand
     * 465 degrees, which looks the same as 105.
     */
    private float mHour;

    /**
     * Set by onTimeChanged to make onDraw recompute hand bounds from the current view size.
     */
    private boolean mChanged;

    /**
     * Makes the first draw read the current time; otherwise the hands would show zero until the
     * first onTimeChanged.
     */
    private boolean isInit;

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

    @Override
    protected void init() {
        super.init();
        enableTimeNotify();

        mCalendar = new Time();
        loadDefaultClock();
    }

    public void loadDefaultClock() {
        // Both hands are marked shared so onRecycle leaves these resource bitmaps alone.
        setImageResource(R.drawable.clock_dial);
        mHourHand = getResources().getDrawable(R.drawable.clock_hand_hour);
        mMinuteHand = getResources().getDrawable(R.drawable.clock_hand_minute);
        mHourHandShared = true;
        mMinuteHandShared = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInit) {
            onTimeChanged();
            isInit = true;
        }
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Hand bounds are centred on the view centre at the drawable's intrinsic size, so each
        // hand turns about the middle of its image; e.g. a 20x200 hand in a 300x300 view gets
        // bounds (140,50,160,250).
        int x = width / 2;
        int y = height / 2;

        boolean changed = mChanged;
        if (mHourHand != null) {
            canvas.save();
            // One full turn per 12 hours; at 3:30 mHour is 3.5, which gives 105 degrees.
            canvas.rotate(mHour / 12.0f * 360.0f, width / 2, height / 2);
            if (changed) {
                int w = mHourHand.getIntrinsicWidth();
                int h = mHourHand.getIntrinsicHeight();
                mHourHand.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            }
            mHourHand.draw(canvas);
            canvas.restore();
        }
        if (mMinuteHand != null) {
            canvas.save();
            // One full turn per 60 minutes; mMinutes 30.5 gives 183 degrees.
            canvas.rotate(mMinutes / 60.0f * 360.0f, width / 2, height / 2);
            if (changed) {
                int w = mMinuteHand.getIntrinsicWidth();
                int h = mMinuteHand.getIntrinsicHeight();
                mMinuteHand.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            }
            mMinuteHand.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 回收时钟资源
     */
    @Override
    protected void onRecycle() {
        // Clearing the callback stops each drawable from referring back to this view; bitmaps are
        // recycled only for hands that setAnalogClockComp installed.
        disableTimeNotify();

        if (mHourHand != null) {
            mHourHand.setCallback(null);
            if (!mHourHandShared) {
                recyleDrawable(mHourHand);
            }
        }
        if (mMinuteHand != null) {
            mMinuteHand.setCallback(null);
            if (!mMinuteHandShared) {
                recyleDrawable(mMinuteHand);
            }
        }
    }

    @Override
    public void onTimeChanged() {
        mCalendar.setToNow();

        // At 14:30:30 minutes become 30.5 and hour 14.508, which onDraw maps to 183 and 435.25
        // degrees.
        mMinutes = mCalendar.minute + mCalendar.second / 60.0f;
        mHour = mCalendar.hour + mMinutes / 60.0f;
        mChanged = true;

        invalidate();
    }

    public void setAnalogClockComp(AnalogClockComponent analogComp) {
        // A null component changes nothing. Each hand is replaced only when the component returns
        // a drawable; a null result keeps the previous hand and its shared flag. The component
        // itself applies the dial image onto this view.
        if (analogComp != null) {
            Drawable drawableHour = analogComp.getScaleDrawable(mContext, analogComp.getHandHour());
            if (drawableHour != null) {
                mHourHand = drawableHour;
                mHourHandShared = false;
            }
            Drawable drawableMinute = analogComp.getScaleDrawable(mContext, analogComp.getHandMinute());
            if (drawableMinute != null) {
                mMinuteHand = drawableMinute;
                mMinuteHandShared = false;
            }
            analogComp.setImageResource(mContext, analogComp.getDial(), this);
        }
    }
}
