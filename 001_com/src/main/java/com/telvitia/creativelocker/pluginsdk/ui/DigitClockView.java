/*
 * Shows the time as four digit images and a separator, inflated from a layout into this frame.
 * Digit drawables live in a SparseArray keyed 0 to 9, with -1 for the separator, filled by
 * initNumbers, setNumbers or setNumber. notifyTimeChanged splits the current hour and minute into
 * tens and units and hands each digit with its drawable to a TimeNumView. It only acts after
 * notifyResume and before notifyPause. Nothing here schedules ticks, so callers must call
 * notifyTimeChanged whenever the minute changes.
 */
package com.telvitia.creativelocker.pluginsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvitia.creativelocker.pluginsdk.R;
import com.telvitia.creativelocker.pluginsdk.util.ImageUtils;
import com.telvitia.creativelocker.style.TimeNumView;

import java.util.Calendar;

@SuppressLint("UseSparseArrays")
public class DigitClockView extends FrameLayout{
	
    private boolean mUser24Format = true;
    private TimeNumView mHourOne;
    private TimeNumView mHourTwo;
    private TimeNumView mMinuteOne;
    private TimeNumView mMinuteTwo;
    private ImageView mTimeDot;
    /**
     * Lookups for keys that were never filled return null drawables.
     */
    private SparseArray<Drawable> numbers = new SparseArray<Drawable>();

	/**
	 * Starts false, so no digits are set until notifyResume runs; notifyPause stops further
	 * updates.
	 */
	private boolean hasResume;

	public DigitClockView(Context context) {
		super(context);
		init(context);
	}

	public DigitClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DigitClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
    	LayoutInflater.from(context).inflate(R.layout.view_digit_clock,this,true);
    	mHourOne=(TimeNumView) findViewById(R.id.tv_hour_one);
    	mHourTwo=(TimeNumView) findViewById(R.id.tv_hour_two);
    	mMinuteOne=(TimeNumView) findViewById(R.id.tv_minute_one);
    	mMinuteTwo=(TimeNumView) findViewById(R.id.tv_minute_two);
    	mTimeDot=(ImageView) findViewById(R.id.tv_dot);
	}
	
	public void initNumbers(Resources r){
    	numbers.put(-1, r.getDrawable(R.drawable.time_dot));
		numbers.put(0, r.getDrawable(R.drawable.time_0));
		numbers.put(1, r.getDrawable(R.drawable.time_1));
		numbers.put(2, r.getDrawable(R.drawable.time_2));
		numbers.put(3, r.getDrawable(R.drawable.time_3));
		numbers.put(4, r.getDrawable(R.drawable.time_4));
		numbers.put(5, r.getDrawable(R.drawable.time_5));
		numbers.put(6, r.getDrawable(R.drawable.time_6));
		numbers.put(7, r.getDrawable(R.drawable.time_7));
		numbers.put(8, r.getDrawable(R.drawable.time_8));
		numbers.put(9, r.getDrawable(R.drawable.time_9));
		
		mTimeDot.setImageDrawable(numbers.get(-1));
		
		// Has no effect until notifyResume has set hasResume.
		notifyTimeChanged();
	}
	

	

	public void notifyResume(){
		hasResume=true;
		notifyTimeChanged();
	}
	
	public void notifyPause(){
		hasResume=false;
	}
	
	public void notifyRecycle(){
        numbers.clear();
		// Only the separator drawable is recycled; digit drawables are just dropped from the map.
		ImageUtils.recyleDrawable(mTimeDot.getDrawable());
	}
	
    public void notifyTimeChanged() {
    	if(hasResume&&mHourOne!=null&&mHourTwo!=null&&mMinuteOne!=null&&mMinuteTwo!=null){
	        Calendar currentTime = Calendar.getInstance();
	        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
	        if (!mUser24Format) {
	            // In 12-hour mode Calendar.HOUR gives 0 at noon and midnight, shown as 12.
	            hour = currentTime.get(Calendar.HOUR);
	            if (hour == 0) {
	                hour = 12;
	            }
	        }
	        int minute = currentTime.get(Calendar.MINUTE);	
	        // In 12-hour mode the leading digit is hidden below ten, so 9:05 shows as 9:05 rather
	        // than 09:05.
	        if(!mUser24Format&&hour<10){
	        	mHourOne.setVisibility(View.GONE);
	        }else{
	        	mHourOne.setVisibility(View.VISIBLE);
	        }
	        // Digit split example: 14:07 gives hour digits 1 and 4 and minute digits 0 and 7.
	        if(hour<10){
	        	mHourOne.changeText(0,getNumResource(0));
	        	mHourTwo.changeText(hour,getNumResource(hour));
	        }else{
	        	mHourOne.changeText(hour/10,getNumResource(hour/10));
	        	mHourTwo.changeText(hour%10,getNumResource(hour%10));
	        }
	        if(minute<10){
	        	mMinuteOne.changeText(0,getNumResource(0));
	        	mMinuteTwo.changeText(minute,getNumResource(minute));
	        }else{
	        	mMinuteOne.changeText(minute/10,getNumResource(minute/10));
	        	mMinuteTwo.changeText(minute%10,getNumResource(minute%10));
	        }
    	}
    }
    
    public void setUse24Format(boolean use24Format) {
		mUser24Format = use24Format;
	}

	public void setNumbers(SparseArray<Drawable> numbers) {
		this.numbers.clear();
		// The caller's array itself is kept, so later setNumber calls edit that same array.
		this.numbers = numbers;
		mTimeDot.setImageDrawable(numbers.get(-1));
		notifyTimeChanged();
	}
    
    private Drawable getNumResource(int i){
    	return numbers.get(i);
    }
    
    public void setNumber(int key,Drawable value){
    	// A null drawable is ignored and keeps the existing image for that key.
    	if(value!=null){
    		numbers.remove(key);
    		numbers.put(key, value);
    	}
    }

}
