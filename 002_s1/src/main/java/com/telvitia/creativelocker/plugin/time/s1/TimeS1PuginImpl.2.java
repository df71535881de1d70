package com.telvitia.creativelocker.plugin.time.s1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.model.WeatherInfo;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.pluginsdk.ui.DigitClockView;
import com.telvitia.creativelocker.pluginsdk.util.DateUtil;
import com.telvitia.creativelocker.pluginsdk.util.EventLog;
import com.telvitia.creativelocker.pluginsdk.util.TLog;
import com.telvitia.creativelocker.pluginsdk.util.Utils;

@SuppressLint("UseSparseArrays")
public class TimeS1PuginImpl extends PluginView implements View.OnClickListener {
	private static final int MSG_AUTO_JUMP_BACK = 10;
	private static final int MSG_AUTO_JUMP_FRONT = 11;
	private static final String TAG = TimeS1PuginImpl.class.getSimpleName();

	private LinearLayout mFrontContainer;
	private RelativeLayout mBackContainer;
	private ImageView mWeatherNum1;
	private ImageView mWeatherNum2;
	private ImageView mWeatherNum3;
	private ImageView mWeatherMinus;
	private ImageView mWeatherUnit;
	private TextView mTvDate;
	private TextView mTvLunarDate;
	private TextView mTvWeatherInfo;
	private TextView mTvWeatherLocation;
	private LinearLayout mLyWeather;
	private LinearLayout mLyEmpty;
	private TextView mTvWeatherTip;
	private Button mBtnOpenSetting;

	private DigitClockView mDigitClockView;

	private SparseArray<Drawable> configNumDrawables = new SparseArray<Drawable>();

	private WeatherInfo mWeather;

	private boolean hasRegisiter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)
					|| Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				mDigitClockView.notifyTimeChanged();
				String format = getResources()
						.getString(R.string.date_format);
				mTvDate.setText(DateUtil.getDateStr(
						System.currentTimeMillis(), format));
				mTvLunarDate.setText(DateUtil.getLunarStr(System
						.currentTimeMillis()));
			} else if ("com.telvitia.creativelocker.weather.UPDATE_WEATHER".equals(action)) {
				// Only the parcelable "w" drives the UI. The JSON extra is only checked for being
				// empty and then logged.
				String wetherJSON = intent.getStringExtra("weather");
				mWeather = intent
						.getParcelableExtra("w");
				// A null "w" extra leaves mWeather null, and updateWeatherUI then shows the empty
				// or loading state instead of the previous weather.
				if(TextUtils.isEmpty(wetherJSON)){
					
					TLog.log(TAG, "天气信息");
				}
				updateWeatherUI();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = null;

	public TimeS1PuginImpl(Context context, Resources mainResource,
			IPlugin pluginInfo) {
		super(context, mainResource, pluginInfo);
		// Messages are handled on the main looper because the handler changes views and starts
		// animations.
		mHandler = new Handler(context.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_AUTO_JUMP_BACK:
					// The flip to the back (weather) face happens only when weather is enabled and
					// the front face is still showing, so a queued message cannot flip a face that
					// is already hidden.
					if(Utils.getBoolean(getContext(), "key_weather", true) && mFrontContainer.getVisibility() == View.VISIBLE){
						scaleDismiss(mFrontContainer, true);
					}
					break;
					
				case MSG_AUTO_JUMP_FRONT:
					if(mBackContainer.getVisibility() == View.VISIBLE){
						scaleDismiss(mBackContainer, false);
					}
					break;
				}
				
			}
			
		};
		
		// Inflates with the view's own context so that the layout and the R ids below resolve
		// against this plugin's resources.
		LayoutInflater.from(context).cloneInContext(context)
				.inflate(R.layout.time_s1, this, true);
		
		mBackContainer = (RelativeLayout) findViewById(R.id.back_container);
		mFrontContainer = (LinearLayout) findViewById(R.id.front_container);
		mWeatherMinus = (ImageView) findViewById(R.id.tv_weather_minus);
		mWeatherNum1 = (ImageView) findViewById(R.id.tv_weather_num1);
		mWeatherNum2 = (ImageView) findViewById(R.id.tv_weather_num2);
		mWeatherNum3 = (ImageView) findViewById(R.id.tv_weather_num3);
		mWeatherUnit = (ImageView) findViewById(R.id.tv_weather_unit);
		mDigitClockView = (DigitClockView) findViewById(R.id.digit_clock_view);
		// The clock digits come from the host's resources. The plugin's own digit table built in
		// initConfigDrawables reaches the clock only through setResources.
		mDigitClockView.initNumbers(mainResource);
		
		boolean use = Utils.getBoolean(getContext(), "key_use_24_hour_format", true);
		
		mDigitClockView.setUse24Format(use);
		
		mLyWeather = (LinearLayout) findViewById(R.id.ly_weather);
		mLyEmpty = (LinearLayout) findViewById(R.id.ly_empty);
		mTvWeatherTip = (TextView) findViewById(R.id.tv_weather_tip);
		mBtnOpenSetting = (Button) findViewById(R.id.btn_open_setting);
		mBtnOpenSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_setting"));
			}
		});
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvLunarDate = (TextView) findViewById(R.id.tv_lunar_cal);

		mTvWeatherInfo = (TextView) findViewById(R.id.tv_weather_info);
		mTvWeatherLocation = (TextView) findViewById(R.id.tv_weather_location);

		String format = getResources()
				.getString(R.string.date_format);
		mTvDate.setText(DateUtil.getDateStr(System.currentTimeMillis(), format));

		// Lunar dates are shown only for Chinese locales. The view becomes INVISIBLE rather than
		// GONE, so the layout keeps its space.
		if ("zh".equals(getResources().getConfiguration().locale.getLanguage())) {
			mTvLunarDate.setVisibility(View.VISIBLE);
			mTvLunarDate.setText(DateUtil.getLunarStr(System.currentTimeMillis()));
		} else {
			mTvLunarDate.setVisibility(View.INVISIBLE);
		}
		
		mFrontContainer.setOnClickListener(this);
		mBackContainer.setOnClickListener(this);

		initConfigDrawables();
	}

	private void initConfigDrawables() {
		configNumDrawables.put(0, getResources().getDrawable(R.drawable.time_0));
		configNumDrawables.put(1, getResources().getDrawable(R.drawable.time_1));
		configNumDrawables.put(2, getResources().getDrawable(R.drawable.time_2));
		configNumDrawables.put(3, getResources().getDrawable(R.drawable.time_3));
		configNumDrawables.put(4, getResources().getDrawable(R.drawable.time_4));
		configNumDrawables.put(5, getResources().getDrawable(R.drawable.time_5));
		configNumDrawables.put(6, getResources().getDrawable(R.drawable.time_6));
		configNumDrawables.put(7, getResources().getDrawable(R.drawable.time_7));
		configNumDrawables.put(8, getResources().getDrawable(R.drawable.time_8));
		configNumDrawables.put(9, getResources().getDrawable(R.drawable.time_9));
		// Negative keys are the symbols that sit next to the digits 0 to 9. Key -3 is the minus
		// sign for temperatures and -2 is drawn as the temperature unit. The clock view receives
		// the same table in setResources.
		configNumDrawables.put(-1,
				getResources().getDrawable(R.drawable.time_dot));

		configNumDrawables.put(-2,
				getResources().getDrawable(R.drawable.time_dot2));
		configNumDrawables.put(-3,
				getResources().getDrawable(R.drawable.time_minus));
	}

	private void updateWeatherUI() {
		TLog.log(TAG, "updateWeatherUI: weather：" + mWeather);
		// With no weather, the tip and the settings button depend on the "key_weather" preference
		// (default true): enabled means still loading, and disabled offers the button that opens
		// settings.
		if (mWeather == null) {
			mLyWeather.setVisibility(View.INVISIBLE);
			mLyEmpty.setVisibility(View.VISIBLE);
			
			if(Utils.getBoolean(getContext(), "key_weather", true)){
				mTvWeatherTip.setText(R.string.weather_loading);
				mBtnOpenSetting.setVisibility(View.GONE);
				
			} else{
				mTvWeatherTip.setText(R.string.weather_disable);
				mBtnOpenSetting.setVisibility(View.VISIBLE);
			}
		} else {
			mLyWeather.setVisibility(View.VISIBLE);
			mLyEmpty.setVisibility(View.GONE);
			int temp = mWeather.getTemp();

			// Negative temperatures are shown as a separate minus image (key -3) followed by the
			// magnitude, so -7 becomes "-" then "7". The value is negated here so the digit
			// branches below only ever see values of zero or more.
			if (temp < 0) {
				temp = -temp;
				mWeatherMinus.setVisibility(View.VISIBLE);
				mWeatherMinus.setImageDrawable(configNumDrawables.get(-3));
			} else {
				mWeatherMinus.setVisibility(View.GONE);
			}

			if (temp >= 100) {
				// Three digit images: for 123 this shows 1 (123 / 100), 2 (123 % 100 / 10) and 3
				// (123 % 100 % 10). No branch handles 1000 or more, so its hundreds slot would
				// look up key 10, which is never filled.
				mWeatherNum1.setVisibility(View.VISIBLE);
				mWeatherNum2.setVisibility(View.VISIBLE);
				mWeatherNum3.setVisibility(View.VISIBLE);
				mWeatherNum1
						.setImageDrawable(configNumDrawables.get(temp / 100));
				mWeatherNum2.setImageDrawable(configNumDrawables
						.get(temp % 100 / 10));
				mWeatherNum3.setImageDrawable(configNumDrawables
						.get(temp % 100 % 10));

			} else if (temp < 100 && temp >= 10) {
				mWeatherNum1.setVisibility(View.GONE);
				mWeatherNum2.setVisibility(View.VISIBLE);
				mWeatherNum3.setVisibility(View.VISIBLE);
				mWeatherNum2.setImageDrawable(configNumDrawables.get(temp / 10));
				mWeatherNum3.setImageDrawable(configNumDrawables.get(temp % 10));
			} else if (temp < 10) {
				mWeatherNum1.setVisibility(View.GONE);
				mWeatherNum2.setVisibility(View.GONE);
				mWeatherNum3.setVisibility(View.VISIBLE);
				mWeatherNum3.setImageDrawable(configNumDrawables.get(temp));
			}

			mWeatherUnit.setVisibility(View.VISIBLE);
			mWeatherUnit.setImageDrawable(configNumDrawables.get(-2));

			mTvWeatherInfo.setText(mWeather.getInfo());
			mTvWeatherLocation.setText(mWeather.getCity());
		}

	}

	public void onStart() {

	}

	public void onCreate() {

	}

	public void onResume() {
		mDigitClockView.notifyResume();
		// The flag stops the receiver being registered twice when onResume repeats without an
		// onPause in between. onPause clears it after unregistering.
		if (!hasRegisiter) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction("com.telvitia.creativelocker.weather.UPDATE_WEATHER");
			getContext().registerReceiver(receiver, filter);
			hasRegisiter = true;
		}
		// Requests the current weather. The reply arrives as an UPDATE_WEATHER broadcast, which
		// the receiver registered above handles.
		getContext().sendBroadcast(
				new Intent("com.telvitia.creativelocker.weather.GET_CURRENT"));

		updateWeatherUI();
		
		// Shows the clock first and flips to the weather face after 2500 ms, but only while
		// weather is enabled.
		if(Utils.getBoolean(getContext(), "key_weather", true)){
			mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
			mHandler.sendEmptyMessageDelayed(MSG_AUTO_JUMP_BACK, 2500);
		}
	}

	public void onPause() {
		mDigitClockView.notifyPause();
		if (hasRegisiter && receiver != null && getContext() != null) {
			getContext().unregisterReceiver(receiver);
			hasRegisiter = false;
		}
		// Only the flip to the back is cancelled here. A pending flip to the front can still fire
		// after onPause.
		mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
	}

	public void onStop() {

	}

	/**
	 * Drops every pending flip message and empties the digit table, so no other method in this
	 * class should run after this one.
	 */
	public void onDestory() {
		mHandler.removeCallbacksAndMessages(null);
		configNumDrawables.clear();
		mDigitClockView.notifyRecycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = super.onInterceptTouchEvent(ev);
		EventLog.log(TAG + " onInterceptTouchEvent", ev, b);
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = super.onTouchEvent(event);
		EventLog.log(TAG + " onTouchEvent", event, b);
		return b;
	}

	public boolean onClick(MotionEvent event) {
		return false;
	}

	public boolean onMove(MotionEvent downEvent, MotionEvent currentEvent,
			float difX, float difY, int notifyCount) {
		return false;
	}

	public void setResources(IThemePlugin mThemePlugin) {

		// getDimen and getColor return -1 when the theme has no value, and the default style is
		// kept in that case.
		float value = getDimen(mThemePlugin, "time_date_size");
		if (value != -1) {
			mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
			mTvWeatherInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		}
		int tColor = getColor(mThemePlugin, "time_date_color");
		if (tColor != -1) {
			mTvDate.setTextColor(tColor);
			mTvWeatherInfo.setTextColor(tColor);
		}

		value = getDimen(mThemePlugin, "time_lunar_size");
		if (value != -1) {
			mTvLunarDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
			mTvWeatherLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
		}
		tColor = getColor(mThemePlugin, "time_lunar_color");
		if (tColor != -1) {
			mTvLunarDate.setTextColor(tColor);
			mTvWeatherLocation.setTextColor(tColor);
		}

		addTimeDrawable(mThemePlugin, 0, "time_0");
		addTimeDrawable(mThemePlugin, 1, "time_1");
		addTimeDrawable(mThemePlugin, 2, "time_2");
		addTimeDrawable(mThemePlugin, 3, "time_3");
		addTimeDrawable(mThemePlugin, 4, "time_4");
		addTimeDrawable(mThemePlugin, 5, "time_5");
		addTimeDrawable(mThemePlugin, 6, "time_6");
		addTimeDrawable(mThemePlugin, 7, "time_7");
		addTimeDrawable(mThemePlugin, 8, "time_8");
		addTimeDrawable(mThemePlugin, 9, "time_9");

		addTimeDrawable(mThemePlugin, -1, "time_dot");
		addTimeDrawable(mThemePlugin, -2, "time_dot2");
		addTimeDrawable(mThemePlugin, -3, "time_minus");

		mDigitClockView.setNumbers(configNumDrawables);

		// 设置mFrontContainer和天气区域的gravity
		String gravity = getString(mThemePlugin, "time_inner_gravity");

		// Every keyword found in the theme string is OR-ed together, so "left|top" combines both.
		// Because "center" also matches inside "center_horizontal" and "center_vertical", either
		// one adds full CENTER as well.
		int gravityInt = 0;
		if (!TextUtils.isEmpty(gravity)) {
			if (gravity.contains("left")) {
				gravityInt = gravityInt | Gravity.LEFT;
			}
			if (gravity.contains("top")) {
				gravityInt = gravityInt | Gravity.TOP;
			}
			if (gravity.contains("right")) {
				gravityInt = gravityInt | Gravity.RIGHT;
			}
			if (gravity.contains("bottom")) {
				gravityInt = gravityInt | Gravity.BOTTOM;
			}
			if (gravity.contains("center_horizontal")) {
				gravityInt = gravityInt | Gravity.CENTER_HORIZONTAL;
			}
			if (gravity.contains("center_vertical")) {
				gravityInt = gravityInt | Gravity.CENTER_VERTICAL;
			}
			if (gravity.contains("center")) {
				gravityInt = gravityInt | Gravity.CENTER;
			}
			// If the string is non-empty but contains no known keyword, the default is centred
			// horizontally.
			if (gravityInt == 0) {
				gravityInt = Gravity.CENTER_HORIZONTAL;
			}

			mFrontContainer.setGravity(gravityInt);
			// 天气
			mLyWeather.setGravity(gravityInt);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrontContainer.getLayoutParams();
		RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) mBackContainer
				.getLayoutParams();
		// 支持底层辅助对齐方式设置

		boolean left = getBoolean(mThemePlugin, "time_gravity_align_parent_left");
		// Front and back faces receive the same parent-alignment rules so that a flip keeps the
		// content in the same place.
		if (left) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		boolean right = getBoolean(mThemePlugin, "time_gravity_align_parent_right");
		if (right) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		boolean center = getBoolean(mThemePlugin, "time_gravity_center_in_parent");
		if (center) {
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		
		mFrontContainer.setLayoutParams(params);
		mBackContainer.setLayoutParams(backParams);
		
	}

	/**
	 * Replaces the entry only when the theme actually supplies a drawable, so a theme may override
	 * some digits and keep the built-in images for the rest.
	 */
	private void addTimeDrawable(IThemePlugin plugin, int id, String key) {
		Drawable drawable = getDrawable(plugin, key);
		if (drawable != null) {
			configNumDrawables.remove(id);
			configNumDrawables.put(id, drawable);
		}
	}

	public void setWeatherInfo(WeatherInfo info) {
		mWeather = info;
		updateWeatherUI();
	}

	public void init(Context pluginContext) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.front_container:
			// Cancels both pending auto-flips before a manual flip, so a timer cannot flip the
			// face again while this animation is running. scaleDismiss then queues a new return to
			// the front.
			mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
			mHandler.removeMessages(MSG_AUTO_JUMP_FRONT);
			scaleDismiss(mFrontContainer, true);
			break;
		case R.id.back_container:
			scaleDismiss(mBackContainer, false);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Shrinks and fades the given face, then on animation end shows the other face and grows it
	 * back. front == true means the front face is leaving and the back face appears. Every call
	 * (re)arms a jump back to the front after 3000 ms.
	 */
	private void scaleDismiss(View view, final boolean front){
		updateWeatherUI();
		ObjectAnimator abxScalx = ObjectAnimator.ofFloat(view, "scaleX", 0.0f);
		abxScalx.setDuration(400);

		ObjectAnimator abxScaly = ObjectAnimator.ofFloat(view, "scaleY", 0.0f);
		abxScaly.setDuration(400);

		ObjectAnimator abxfadeOut = ObjectAnimator.ofFloat(view, "alpha", 0.0f);
		abxfadeOut.setDuration(400);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(abxScalx, abxScaly, abxfadeOut);
		animatorSet.setInterpolator(new AnticipateInterpolator(0.1f));

		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The weather UI is refreshed again at the end because a weather broadcast may
				// have arrived during the 400 ms animation.
				updateWeatherUI();
				if (front) {
					mBackContainer.setVisibility(View.VISIBLE);
					mFrontContainer.setVisibility(View.INVISIBLE);
					scaleShow(mBackContainer);
				} else {
					mFrontContainer.setVisibility(View.VISIBLE);
					mBackContainer.setVisibility(View.INVISIBLE);
					scaleShow(mFrontContainer);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		
		animatorSet.start();
		
		// Clears any pending jump before sending, so only one return to the front is ever queued,
		// and it is timed from this flip.
		mHandler.removeMessages(MSG_AUTO_JUMP_FRONT);
		mHandler.sendEmptyMessageDelayed(MSG_AUTO_JUMP_FRONT, 3000);
	}

	private void scaleShow(View view) {
		ObjectAnimator abxScalx = ObjectAnimator
				.ofFloat(view, "scaleX", 0.0f, 1.0f);
		abxScalx.setDuration(400);

		ObjectAnimator abxScaly = ObjectAnimator
				.ofFloat(view, "scaleY", 0.0f, 1.0f);
		abxScaly.setDuration(400);

		ObjectAnimator abxfadeOut = ObjectAnimator.ofFloat(view, "alpha", 0.0f,
				1.0f);
		abxfadeOut.setDuration(400);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(abxScalx, abxScaly, abxfadeOut);
		animatorSet.setInterpolator(new OvershootInterpolator(0.1f)); 
		animatorSet.start();
	}
}
