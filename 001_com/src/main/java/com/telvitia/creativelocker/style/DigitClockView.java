/*
 * Shows the current hour and minute as four digit images separated by a dot image. onTimeChanged
 * redraws the digits, but only between onResume and onPause, which hasResume tracks; onResume also
 * triggers an immediate refresh. Each digit image comes from the DigitClockComponent passed to
 * setDigitClockComponent when it supplies one for that digit, otherwise from built-in images named
 * time_0 to time_9.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.config.DigitClockComponent;
import com.telvitia.creativelocker.kit.utils.LockUtils;

import java.util.Calendar;

public class DigitClockView extends BaseStyleLayout {

    private TimeNumView mHourOne;
    private TimeNumView mHourTwo;
    private TimeNumView mMinuteOne;
    private TimeNumView mMinuteTwo;
    private ImageView mTimeDot;
    private DigitClockComponent mComp;
    private Context mContext;

    /**
     * True between onResume and onPause; while it is false, onTimeChanged draws nothing.
     */
    private boolean hasResume;

    public DigitClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DigitClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DigitClockView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        enableTimeNotify();

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lock_digit_clock, this, true);

        this.mHourOne = (TimeNumView) findViewById(R.id.tv_hour_one);
        this.mHourTwo = (TimeNumView) findViewById(R.id.tv_hour_two);
        this.mMinuteOne = (TimeNumView) findViewById(R.id.tv_minute_one);
        this.mMinuteTwo = (TimeNumView) findViewById(R.id.tv_minute_two);
        this.mTimeDot = (ImageView) findViewById(R.id.tv_dot);
        // The dot starts with the built-in image, which setDigitClockComponent may replace.
        mTimeDot.setImageDrawable(LockUtils.loadScaleDrawableByName(mContext, "time_dot"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the refresh call because onTimeChanged would otherwise return
        // without drawing. The refresh shows any time change missed while paused.
        hasResume = true;
        onTimeChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        hasResume = false;
    }

    @Override
    protected void onSave() {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected void onRecycle() {
        Drawable drawable = mTimeDot.getDrawable();
        recyleDrawable(drawable);
    }

    @Override
    public void onMove(int x, int y) {

    }

    @Override
    public boolean onClick(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMove(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY, int dragStatus) {
        return false;
    }

    @Override
    protected void onTimeChanged() {
        super.onTimeChanged();
        if (hasResume) {
            // If any digit view was not found in the inflated layout, the update is skipped.
            if (mHourOne == null || mHourTwo == null || mMinuteOne == null || mMinuteTwo == null) {
                return;
            } else {
                Calendar cal = Calendar.getInstance();
                // The 24-hour field is used, so hours run from 0 to 23.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                // Each value is split into tens and units. Example: 14:07 gives hour digits 1 and
                // 4 (14/10 and 14%10), and the below-10 branch gives minute digits 0 and 7.
                if (hour < 10) {
                    mHourOne.changeText(0, getNumResource(0));
                    mHourTwo.changeText(hour, getNumResource(hour));
                } else {
                    mHourOne.changeText(hour / 10, getNumResource(hour / 10));
                    mHourTwo.changeText(hour % 10, getNumResource(hour % 10));
                }

                if (minute < 10) {
                    mMinuteOne.changeText(0, getNumResource(0));
                    mMinuteTwo.changeText(minute, getNumResource(minute));
                } else {
                    mMinuteOne.changeText(minute / 10, getNumResource(minute / 10));
                    mMinuteTwo.changeText(minute % 10, getNumResource(minute % 10));
                }
            }
        }
    }

    public void setDigitClockComponent(DigitClockComponent comp) {
        if (comp != null) {
            this.mComp = comp;
            // Slot 10, after the digit slots 0 to 9, supplies the dot image.
            comp.setImageResource(mContext, comp.getTimeNum(10), mTimeDot);
        }

        // The refresh runs even for a null component, in which case the previous component and its
        // images are kept. It draws only while resumed.
        onTimeChanged();
    }

    private Drawable getNumResource(int num) {
        Drawable ret = null;
        // The component's image is used only if the component has an entry for the digit and the
        // scaled drawable loads; otherwise the built-in image is returned.
        if (mComp != null && mComp.getTimeNum(num) != null) {
            ret = mComp.getScaleDrawable(mContext, mComp.getTimeNum(num));
            if (ret != null) {
                return ret;
            }
        }

        ret = getDefNumResource(num);
        return ret;
    }

    public Drawable getDefNumResource(int num) {
        String imgName = "";
        switch (num) {
            case 0:
                imgName = "time_0";
                break;
            case 1:
                imgName = "time_1";
                break;
            case 2:
                imgName = "time_2";
                break;
            case 3:
                imgName = "time_3";
                break;
            case 4:
                imgName = "time_4";
                break;
            case 5:
                imgName = "time_5";
                break;
            case 6:
                imgName = "time_6";
                break;
            case 7:
                imgName = "time_7";
                break;
            case 8:
                imgName = "time_8";
                break;
            case 9:
                imgName = "time_9";
                break;
            // Values outside 0 to 9 fall back to the zero image; for example, 12 gives time_0.
            default:
                imgName = "time_0";
                break;
        }

        return LockUtils.loadScaleDrawableByName(mContext, imgName);
    }
}
