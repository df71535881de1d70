/*
 * Builds a lock-screen clock whose look comes from the theme's "DigitTime" component. The
 * constructors inflate a fixed shell and keep its digit_root frame. setTheme then calls
 * generateTimeLayout, which inflates one of six time layouts by style code, positions and styles
 * it inside that frame, and looks up whichever date, week, weather and festival labels that layout
 * holds. onTimeChanged and onWeatherInfoUpdate refresh only the labels that were found, so each
 * label field stays null until a theme with a known style has been applied. Resume, pause and
 * recycle are passed on to the embedded DigitClockView when the layout has one.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.DigitTimeComponment;
import com.telvitia.creativelocker.kit.utils.DateUtil;
import com.telvitia.creativelocker.kit.utils.FestivalUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

import java.util.Date;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class DigitalClockLayout extends BaseStyleLayout {
	public static final String TAG = DigitalClockLayout.class.getSimpleName();
	/**
	 * Label views from the current time layout. Each is null when the layout has no view with the
	 * matching id, and all of them are looked up again on every generateTimeLayout call.
	 */
	private TextView mDate, mWeek, mMonthDay, mYearMonthDay, mWeather, mFestival;
	private LinearLayout mTimeContainer, mWeekBg;
	private LayoutInflater mLayoutInflater;
	private FrameLayout mDigitRoot;
	private DigitClockView mDigitClock;
	private Context mContext;
	/**
	 * Style code taken from the theme, such as "08"; it selects which time layout is inflated.
	 */
	private String mStype;
	
	public DigitalClockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public DigitalClockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public DigitalClockLayout(Context context) {
		super(context);

		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		mContext = context;
		enableTimeNotify();
		if (SettingUtils.isWeatherEnable()) {
			enableWeatherNotify();
		}

		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLayoutInflater.inflate(R.layout.lock_digital_clock_layout, this, true);
		mDigitRoot = (FrameLayout) findViewById(R.id.digit_root);
	}

	@Override
	protected void onTimeChanged() {
		super.onTimeChanged();
		if (mDate != null) {
			String dateFormat = mContext.getResources().getString(R.string.long_date_format);
			Locale locale = mContext.getResources().getConfiguration().locale;
			mDate.setText(DateUtil.dateToString(new Date(), dateFormat, locale));
		}

		if (mWeek != null) {
			String dateFormat = mContext.getResources().getString(R.string.week_format);
			Locale locale = mContext.getResources().getConfiguration().locale;
			mWeek.setText(DateUtil.dateToString(new Date(), dateFormat, locale));
		}

		if (mMonthDay != null) {
			String dateFormat = mContext.getResources().getString(R.string.month_day_format);
			mMonthDay.setText(DateUtil.dateToString(new Date(), dateFormat));
		}

		if (mYearMonthDay != null) {
			String dateFormat = mContext.getResources().getString(R.string.year_month_day_format);
			Locale locale = mContext.getResources().getConfiguration().locale;
			mYearMonthDay.setText(DateUtil.dateToString(new Date(), dateFormat, locale));
		}

		// Hides the festival label when FestivalUtils reports no name, rather than showing an
		// empty line.
		if (mFestival != null) {
			String festName = FestivalUtils.getInstance().getFestivalName();
			if (!TextUtils.isEmpty(festName)) {
				mFestival.setText(festName);
				mFestival.setVisibility(VISIBLE);
			} else {
				mFestival.setVisibility(GONE);
			}
		}
	}

	@Override
	protected void onWeatherInfoUpdate(WeatherInfo weather, boolean isSucceed) {
		if (isSucceed && mWeather != null) {
			String weatherInfo = WeatherManager.getWeatherInfo(weather);
			if (!TextUtils.isEmpty(weatherInfo)) {
				// mWeather is only set once setTheme has run and the chosen layout contains
				// tv_weather.
				mWeather.setVisibility(VISIBLE);
				mWeather.setText(weatherInfo);
			} else {
				mWeather.setVisibility(GONE);
			}
		}
	}

	@Override
	protected void onCancel() {

	}

	@Override
	public boolean onClick(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onMove(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY, int orientation) {
		return false;
	}

	@Override
	public void onMove(int diffX, int diffY) {

	}

	@Override
	protected void onRecycle() {
		if (mDigitClock != null) {
			mDigitClock.recycle();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mDigitClock != null) {
			mDigitClock.onResume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mDigitClock != null) {
			mDigitClock.onPause();
		}
	}

	@Override
	protected void onSave() {

	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);
		generateTimeLayout();

	}

	/**
	 * Scrolls the content of digit_root by the given offset, then shows the time container. A
	 * container must already exist, so setTheme must have produced one before this call.
	 */
	public void setInitLocation(int curX, int curY) {
		mDigitRoot.scrollTo(curX, curY);
		mTimeContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据主题中的DigitTime组件来生成样式
	 * */
	private void generateTimeLayout() {
		// mTimeContainer is not reset to null here. When the theme has no DigitTime style, or
		// names an unrecognized code, the previous container is kept and is added back below with
		// its earlier settings.
		if (mTimeContainer != null) {
			mDigitRoot.removeView(mTimeContainer);
		}
		DigitTimeComponment behavior = (DigitTimeComponment) mTheme.getComponent("DigitTime");

		if (behavior != null && !TextUtils.isEmpty(behavior.getStyle())) {
			mStype = behavior.getStyle();
			// Six codes are recognized: 08, 04, 01, 03, 09 and 10. Each is inflated with a null
			// parent, so its root layout params are dropped and it receives new ones when it is
			// added to digit_root.
			if ("08".equals(mStype)) {
				mTimeContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.time_type_8, null);
			} else if ("04".equals(mStype)) {
				mTimeContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.time_type_4, null);
			} else if ("01".equals(mStype)) {
				mTimeContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.time_type_1, null);
			} else if ("03".equals(mStype)) {
				mTimeContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.time_type_3, null);
			} else if ("09".equals(mStype)) {
				mTimeContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.time_type_9, null);
			} else if ("10".equals(mStype)) {
				mTimeContainer = (LinearLayout) mLayoutInflater.inflate(R.layout.time_type_10, null);
			}
			// Stops when no container exists yet, for example when the first theme names an
			// unknown code.
			if (mTimeContainer == null) {
				return;
			}
			String innerAlgin = behavior.getInnerAlgin();
			if (!TextUtils.isEmpty(innerAlgin)) {
				// Inner alignment positions the children inside the LinearLayout container; any
				// other value leaves its gravity unchanged.
				if ("center_horizontal".equals(innerAlgin)) {
					mTimeContainer.setGravity(Gravity.CENTER_HORIZONTAL);
				} else if ("left".equals(innerAlgin)) {
					mTimeContainer.setGravity(Gravity.LEFT);
				} else if ("right".equals(innerAlgin)) {
					mTimeContainer.setGravity(Gravity.RIGHT);
				}
			}
			// Not every layout has a DigitClockView. When one is present, it is configured from
			// the component's nested clock settings.
			mDigitClock = (DigitClockView) mTimeContainer.findViewById(R.id.digit_clock);
			if (mDigitClock != null) {
				mDigitClock.setDigitClockComponent(behavior.getDigitClockComp());
			}
		}

		if (mTimeContainer == null) {
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The previous container was removed above, so calling setTheme more than once
		// replaces it instead of stacking containers.
		mDigitRoot.addView(mTimeContainer, lp);

		if (behavior != null) {

			// The cast works because addView above turned the LinearLayout.LayoutParams into
			// FrameLayout.LayoutParams, which digit_root needs for its children.
			FrameLayout.LayoutParams timeLayoutParams = (FrameLayout.LayoutParams) mTimeContainer.getLayoutParams();
			if (!TextUtils.isEmpty(behavior.getAlgin())) {
				String alignment = behavior.getAlgin();
				// Matching is by substring and flags are OR-ed. For example, "horizontal_center"
				// also contains "center", so it ends up as CENTER, and any "*_center" value also
				// adds CENTER. "vertical_center" maps to CENTER_VERTICAL. The bottom keyword is
				// spelled "buttom".
				timeLayoutParams.gravity = 0;
				if (alignment.contains("left"))
					timeLayoutParams.gravity |= Gravity.LEFT;
				if (alignment.contains("top"))
					timeLayoutParams.gravity |= Gravity.TOP;
				if (alignment.contains("right"))
					timeLayoutParams.gravity |= Gravity.RIGHT;
				if (alignment.contains("buttom"))
					timeLayoutParams.gravity |= Gravity.BOTTOM;
				if (alignment.contains("horizontal_center"))
					timeLayoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
				if (alignment.contains("vertical_center"))
					timeLayoutParams.gravity |= Gravity.CENTER_VERTICAL;
				if (alignment.contains("center"))
					timeLayoutParams.gravity |= Gravity.CENTER;
			}
			// Margins are applied even when the component gives no alignment string.
			timeLayoutParams.leftMargin = behavior.getLeft();
			timeLayoutParams.topMargin = behavior.getTop();
			timeLayoutParams.rightMargin = behavior.getRight();
			timeLayoutParams.bottomMargin = behavior.getButtom();
			mTimeContainer.setLayoutParams(timeLayoutParams);
		}

		mWeather = (TextView) mTimeContainer.findViewById(R.id.tv_weather);
		// When weather is enabled, the label is shown and a request for the current weather is
		// started. Its text is only set later, in onWeatherInfoUpdate.
		if (mWeather != null && SettingUtils.isWeatherEnable()) {
			mWeather.setVisibility(View.VISIBLE);
			WeatherManager.getInstance().getCurrentWeather(getContext());
		} else if (mWeather != null) {
			mWeather.setVisibility(View.GONE);
		}

		mFestival = (TextView) mTimeContainer.findViewById(R.id.tv_festival);
		if (mFestival != null) {
			String festName = FestivalUtils.getInstance().getFestivalName();
			if (!TextUtils.isEmpty(festName)) {
				mFestival.setText(festName);
				mFestival.setVisibility(VISIBLE);
			} else {
				mFestival.setVisibility(GONE);
			}
		}

		mWeekBg = (LinearLayout) mTimeContainer.findViewById(R.id.ly_week_bg);

		mDate = (TextView) mTimeContainer.findViewById(R.id.tv_date);
		mWeek = (TextView) mTimeContainer.findViewById(R.id.tv_week);

		mMonthDay = (TextView) mTimeContainer.findViewById(R.id.tv_month_day);
		mYearMonthDay = (TextView) mTimeContainer.findViewById(R.id.tv_year_month_day);

		// Fills the newly found labels now instead of waiting for the next time change. The
		// styling below only sets colors, shadows, sizes and a background, so it does not
		// overwrite this text.
		onTimeChanged();

		if (behavior != null) {

			// Each label gets its color, shadow color and size from its own component fields, and
			// any label the layout lacks is skipped.
			if (mWeather != null) {
				behavior.setTextColor(mContext, behavior.getWeatherColor(), mWeather);

				behavior.setTextShadowColor(mContext, behavior.getWeatherShadowColor(), mWeather);

				behavior.setTextSize(behavior.getWeatherSize(), mWeather);
			}

			if (mFestival != null) {
				behavior.setTextColor(mContext, behavior.getFestivalColor(), mFestival);

				behavior.setTextShadowColor(mContext, behavior.getFestivalShadowColor(), mFestival);

				behavior.setTextSize(behavior.getFestivalSize(), mFestival);
			}


			if (mWeekBg != null) {

				// The background is set on the week container, not on the week text view.
				behavior.setBackground(mContext, behavior.getWeekBackground(), mWeekBg);
			}

			if (mDate != null) {
				behavior.setTextColor(mContext, behavior.getDateColor(), mDate);

				behavior.setTextShadowColor(mContext, behavior.getDateShadowColor(), mDate);

				behavior.setTextSize(behavior.getDateSize(), mDate);
			}

			if (mWeek != null) {
				behavior.setTextColor(mContext, behavior.getWeekColor(), mWeek);

				behavior.setTextShadowColor(mContext, behavior.getWeekShadowColor(), mWeek);

				behavior.setTextSize(behavior.getWeekSize(), mWeek);
			}

			if (mMonthDay != null) {
				behavior.setTextColor(mContext, behavior.getMonthDayColor(), mMonthDay);

				behavior.setTextShadowColor(mContext, behavior.getMonthDayShadowColor(), mMonthDay);

				behavior.setTextSize(behavior.getMonthDaySize(), mMonthDay);
			}

			if (mYearMonthDay != null) {
				behavior.setTextColor(mContext, behavior.getYearMonthDayColor(), mYearMonthDay);

				behavior.setTextShadowColor(mContext, behavior.getYearMonthDayShadowColor(), mYearMonthDay);

				behavior.setTextSize(behavior.getYearMonthDaySize(), mYearMonthDay);
			}

		}

	}

}
