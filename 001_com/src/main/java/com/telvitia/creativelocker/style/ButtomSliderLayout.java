/*
 * Bottom lock-screen slider layout that inflates slider_buttom. In touch state 1 the user drags
 * the slider container along the vertical axis; on release past half its travel, it sends message
 * 1 to mHandler and then animates the slider back. The return animation runs in onDraw, driven by
 * mState and self-invalidation, and drawing is switched off again once the slider is home.
 * Alongside the slider it shows a date, a festival name, weather text and a digit clock, styled in
 * setTheme from the theme's Buttom component and refreshed on time ticks and weather updates.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.ButtomComponent;
import com.telvitia.creativelocker.config.MenuComponent;
import com.telvitia.creativelocker.kit.utils.DateUtil;
import com.telvitia.creativelocker.kit.utils.FestivalUtils;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

import java.util.Date;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class ButtomSliderLayout extends BaseStyleLayout {
	public static final String TAG = ButtomSliderLayout.class.getSimpleName();

	private static final int STATE_READY = 0;

	/**
	 * mState is READY when idle and BACK_SLIDING while onDraw returns the slider to mInitScrollY
	 * after a release.
	 */
	private static final int STATE_BACK_SLIDING = 2;
	
	private int mState = STATE_READY;
	
	private Context mContext;
	
	private ImageView mSlider;
	
	private TextView mWeather;
	private TextView mFestival;
	private TextView mDate;
	private DigitClockView mDigitClock;

	private ButtomComponent mComp;
	
	/**
	 * Resting scroll offset of the slider container. Drags are clamped so the container never
	 * scrolls beyond it.
	 */
	private int mInitScrollY;

	public ButtomSliderLayout(Context context) {
		super(context);
		init(context);
	}

	public ButtomSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public ButtomSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		super.init();
		this.mContext = context;
		// Time ticks are enabled for every instance; weather is enabled only if the setting is on
		// at construction time.
		enableTimeNotify();
		if (SettingUtils.isWeatherEnable()) {			
			enableWeatherNotify();
		}
		this.setWillNotDraw(false);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slider_buttom, this, true);
		
		// mSlider is looked up once here, and setTheme, getRightest, onTouchEvent and onRecycle
		// all use it.
		mSlider = (ImageView) this.findViewById(R.id.buttom_slider);
		

	}

	@Override
	protected void onTimeChanged() {
		super.onTimeChanged();
		// mDate stays null until setTheme looks it up, so ticks before then leave the text alone.
		// The festival view uses INVISIBLE rather than GONE, so it keeps its space.
		if (mDate != null) {
			String formate = mContext.getResources().getString(R.string.long_date_format);
			Locale locale = mContext.getResources().getConfiguration().locale;
			String date = DateUtil.dateToString(new Date(), formate, locale);
			mDate.setText(date);
		}
		
		if (mFestival != null) {
			String festName = FestivalUtils.getInstance().getFestivalName();
			if (!TextUtils.isEmpty(festName)) {
				mFestival.setText(festName);
				mFestival.setVisibility(View.VISIBLE);
			} else {
				mFestival.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mDigitClock != null){
			mDigitClock.onResume();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mDigitClock != null){
			mDigitClock.onPause();
		}
	}


	@Override
	protected void onWeatherInfoUpdate(WeatherInfo weatherInfo, boolean isSuccessed) {
		String city = null;
		// On failure or empty text, the weather view keeps whatever it showed before.
		if (isSuccessed) {
			city = WeatherManager.getWeatherInfo(weatherInfo);
			if (!TextUtils.isEmpty(city)) {
				mWeather.setVisibility(View.VISIBLE);
				mWeather.setText(city);
			}
		}
	}
	
	/**
	 * Farthest allowed scroll, equal to the negative slider height. A height of 120 gives -120, so
	 * a release unlocks at a scroll of -60 or below.
	 */
	private int getRightest() {		
		int height = mSlider.getHeight();	
		return -height;
	}

	/**
	 * 锁屏界面滑动解锁事件处理
	 * 
	 * @param firstEvent
	 * @param currentEvent
	 * @param disX
	 * @param disY
	 * @param notifyCount
	 * @return
	 */
	private boolean onLockScreenTouchEvent(MotionEvent firstEvent, MotionEvent currentEvent, float disX, float disY,
			int notifyCount) {
		boolean ret = false;
		// Handling goes ahead when notifyCount is non-zero or when the gesture's first event hit
		// the slider.
		boolean isFirst = (notifyCount != 0);
		if (isFirst || isHit(R.id.buttom_slider, firstEvent)) {
			View sliderOuterView = this.findViewById(R.id.buttom_slider_outer);
			int action = currentEvent.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				// 滑过一半时发送解锁消息
				if (sliderOuterView.getScrollY() <= getRightest() / 2) {
					mHandler.sendMessage(Message.obtain(mHandler, 1));
				} 
				// The slider is set to slide back whether or not the unlock message was sent.
				// Drawing is re-enabled because onDraw turned it off when the slider was last
				// idle.
				mState = STATE_BACK_SLIDING;
				setWillNotDraw(false);
				this.invalidate();
				
				
				ret = true;
				break;		
				
			case MotionEvent.ACTION_MOVE:
				// The new offset is the current scroll plus the drag distance, clamped between
				// getRightest() and mInitScrollY. With rightest -120, current -20 and disY -200,
				// the offset becomes -120.
				float scrollY =  disY + sliderOuterView.getScrollY();
				int rightest = getRightest();
				if (scrollY <= mInitScrollY) {
					if (scrollY < rightest) {						
						scrollY = rightest;
					}
				} else {
					scrollY = mInitScrollY;
				}
				sliderOuterView.scrollTo(0, (int) scrollY);
				ret = true;
				break;		
			}
		}

		return ret;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mState == STATE_READY) {
			
		} else if (mState == STATE_BACK_SLIDING) {
			// Each frame moves the container 60px back toward mInitScrollY and invalidates again.
			// With a rest offset of 0, it goes from -120 to -60 to 0, and the next frame marks the
			// state READY.
			View sliderOuterView = this.findViewById(R.id.buttom_slider_outer);
			int scrollY = sliderOuterView.getScrollY();
			if (scrollY < mInitScrollY) {
				sliderOuterView.scrollTo(0, Math.min(scrollY + 60, mInitScrollY));
				invalidate();
			} else {
				mState = STATE_READY;
			}
		}
		
		if (mState == STATE_READY) {
			// Once idle, drawing is switched off so onDraw stops running until the next release
			// turns it back on.
			this.setWillNotDraw(true);
		}
	}
	

	@Override
	protected void onCancel() {
		
	}

	@Override
	public boolean onClick(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onMove(MotionEvent firstEvent, MotionEvent currentEvent, float disX, float disY, int notifyCount) {
		boolean ret = false;
		// Only touch state 1 handles drags here; every other state returns false.
		if(mTouchState == 2){
			
		} else if(mTouchState == 3){
			
		} else if(mTouchState == 1){
			ret = onLockScreenTouchEvent(firstEvent, currentEvent, disX, disY, notifyCount);
		}

		return ret;
	}
	
	public void onMove(int x, int y) {
		
		View sliderOuterView = this.findViewById(R.id.buttom_slider_outer);
		// States 2 and 3 move the container against the slider or its background, passing the
		// negated y to the inherited moveBy.
		if (mTouchState == 2) {
			moveBy(sliderOuterView, mSlider, 0, - y);
		} else if(mTouchState == 3){
			View bg = this.findViewById(R.id.buttom_slider_bg);
			moveBy(sliderOuterView, bg, 0, - y);
		}
		
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super runs first, and its result is returned whenever the gesture detector is not
		// consulted.
		boolean ret = super.onTouchEvent(ev);
		//大盒子展开与关闭状态下有系统手势监听
		if(mTouchState == 2){
			ret = mDetector.onTouchEvent(ev);
		} else if(mTouchState == 3){
			ret = mDetector.onTouchEvent(ev);
		} else if(mTouchState == 1){
			//锁屏状态下只有图标可以接收系统手势监听
			switch (ev.getAction()) {
			// In state 1, a down event reaches the detector only if its raw point lies inside the
			// slider's global visible rectangle; every other action always reaches it.
			case MotionEvent.ACTION_DOWN:
				Rect oldRect = new Rect();
				mSlider.getGlobalVisibleRect(oldRect);
				float dx = ev.getRawX();
				float dy = ev.getRawY();
				if (oldRect.contains((int) dx, (int) dy)) {
					ret = mDetector.onTouchEvent(ev);
				}
				break;

			default:
				ret = mDetector.onTouchEvent(ev);
				break;
			}
		}

		return ret;
	}
	
	@Override
	protected void onRecycle() {
		// Releases the digit clock, if present, and passes the slider background to the inherited
		// recyleDrawable.
		if(mDigitClock != null)
			mDigitClock.recycle();
		recyleDrawable(mSlider.getBackground());
		
	}

	@Override
	protected void onSave() {
		
	}

	
	@Override
	public void setTheme(Theme Theme) {
		// Must run after init, since it uses views from the inflated layout and the mTheme stored
		// by super. When the Buttom component is present, it supplies the slider background and
		// text styles; otherwise the theme's default slider background is used.
		super.setTheme(Theme);
		
		//按钮
		mComp = (ButtomComponent) mTheme.getComponent("Buttom");
		if(mComp != null){
			mSlider.setBackgroundDrawable(mComp.getBackgroundDrawable());
		} else {
			mSlider.setBackgroundDrawable(mTheme.getButtomSliderBackgroundDrawable());
		}

		//数字时钟
		mDigitClock = (DigitClockView) this.findViewById(R.id.digit_clock);
		if(mDigitClock != null){
			if(mComp != null){
				mDigitClock.setDigitClockComponent(mComp.getDigitClockComp());
			}
			// The clock is updated right away rather than waiting for the next time tick.
			mDigitClock.onTimeChanged();
		}
		
		mWeather = (TextView) this.findViewById(R.id.tv_weather);
		if (mWeather != null) {
			if (SettingUtils.isWeatherEnable()) {
				mWeather.setVisibility(View.VISIBLE);
				if(mComp != null){
					mComp.setTextColor(mContext, mComp.getWeatherColor(), mWeather);
					mComp.setTextShadowColor(mContext, mComp.getWeatherShadowColor(), mWeather);
					mComp.setTextSize(mComp.getWeatherSize(), mWeather);
				}
				// Weather is requested only when the weather setting is on at the time the theme
				// is applied.
				WeatherManager.getInstance().getCurrentWeather(this.getContext());
			}
		}
				
		mFestival = (TextView) findViewById(R.id.tv_festival);
		if (mFestival != null) {
			
			String festName = FestivalUtils.getInstance().getFestivalName();
			if (!TextUtils.isEmpty(festName)) {
				mFestival.setText(festName);
				mFestival.setVisibility(View.VISIBLE);
			} else {
				mFestival.setVisibility(View.INVISIBLE);
			}
			
			if(mComp != null){
				mComp.setTextColor(mContext,mComp.getFestivalColor(), mFestival);
				mComp.setTextShadowColor(mContext, mComp.getFestivalShadowColor(), mFestival);
				mComp.setTextSize(mComp.getFestivalSize(), mFestival);
			}
		}
		
		mDate = (TextView) findViewById(R.id.tv_date);
		if (mDate != null) {
			if(mComp != null){
				mComp.setTextColor(mContext, mComp.getDateColor(), mDate);
				mComp.setTextShadowColor(mContext, mComp.getDateShadowColor(), mDate);
				mComp.setTextSize(mComp.getDateSize(), mDate);
			}
		}
		// Fills in the date and festival now that their views are known, instead of waiting for
		// the next tick.
		onTimeChanged();
		
		//底边距离
		MenuComponent menuComp = (MenuComponent) mTheme.getComponent("Menu");
		// Adds 15dp of bottom padding only when the theme has no Menu component and is not the
		// system default theme.
		if(menuComp == null && !LockUtils.isSysDefaultTheme(mTheme)){
			RelativeLayout bgOuterLayout = (RelativeLayout) this.findViewById(R.id.buttom_slider_bg_outer);
			bgOuterLayout.setPadding(0, 0, 0, (int)PDevice.dpToPixel(15));
		}
		
	}

	@Override
	public void setTouchState(int touchState) {
		super.setTouchState(touchState);
	}
}
