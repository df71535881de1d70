/*
 * Shows a two-faced time widget. A front container and a back container swap with a
 * shrink-and-grow animation, and the weather area shows temperature digit images, a description
 * and a city, or a placeholder when no weather is known. The constructor inflates the layout,
 * loads the default digit images and broadcasts a weather request. onResume registers a receiver
 * for clock ticks, time changes and weather updates, and it schedules an automatic flip to the
 * back after 2.5 s. Each flip schedules a return to the front 3 s later, and onPause undoes the
 * registration. setResources lets a theme plugin override sizes, colors, images, gravity and
 * placement.
 */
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

    private static final String TAG = TimeS1PuginImpl.class.getSimpleName();

    /**
     * Flips the front face away; posted 2.5 s after onResume, and only when weather is enabled.
     */
    private static final int MSG_AUTO_JUMP_BACK = 10;

    /**
     * Flips the back face away; posted 3 s after every scaleDismiss call.
     */
    private static final int MSG_AUTO_JUMP_FRONT = 11;

    private TextView mTvDate;
    private TextView mTvLunarDate;

    private TextView mTvWeatherInfo; // 天气信息
    private TextView mTvWeatherLocation; // 所在城市

    private ImageView mWeatherMinus;
    /**
     * Hundreds, tens and units slots of the temperature, filled from configNumDrawables.
     */
    private ImageView mWeatherNum1, mWeatherNum2, mWeatherNum3;
    private ImageView mWeatherUnit;

    private RelativeLayout mBackContainer;

    private LinearLayout mFrontContainer;

    private DigitClockView mDigitClockView;

    /**
     * Latest weather. While it is null, updateWeatherUI shows the empty area instead of the
     * weather area.
     */
    private WeatherInfo mWeather;

    private LinearLayout mLyWeather; // 天气信息区域
    private LinearLayout mLyEmpty; // 没有天气信息时区域
    private Button mBtnOpenSetting; // 打开设置
    private TextView mTvWeatherTip; // 天气提示

    /**
     * Images keyed 0-9 for digits, -1 time_dot, -2 time_dot2 (drawn as the temperature unit) and
     * -3 time_minus. Keying digits by value lets a computed digit be used directly as the key. The
     * same array is handed to the clock view in setResources.
     */
    private SparseArray<Drawable> configNumDrawables = new SparseArray<Drawable>();

    /**
     * The three time actions refresh the clock, the date and the lunar date. The weather action
     * takes the WeatherInfo parcel from extra "w" and redraws; the "weather" string extra is only
     * checked for emptiness and logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)
                    || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                mDigitClockView.notifyTimeChanged();
                // The format is read from resources on every tick rather than cached.
                String dateFormat = getResources().getString(R.string.date_format);
                mTvDate.setText(DateUtil.getDateStr(System.currentTimeMillis(), dateFormat));
                mTvLunarDate.setText(DateUtil.getLunarStr(System.currentTimeMillis()));
            } else if ("com.telvitia.creativelocker.weather.UPDATE_WEATHER".equals(action)) {
                String wetherJSON = intent.getStringExtra("weather");
                mWeather = intent.getParcelableExtra("w");
                if (TextUtils.isEmpty(wetherJSON)) {
                    TLog.log(TAG, "天气信息");
                }
                updateWeatherUI();
            }
        }
    };

    /**
     * Created in the constructor on the main looper, so the flip messages run on the UI thread
     * that owns the views and animators.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = null;

    public TimeS1PuginImpl(Context context, Resources pluginRes, IPlugin plugin) {
        super(context, pluginRes, plugin);

        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AUTO_JUMP_BACK:
                        /**
                         * 如果显示天气的功能关闭了，自动返回的时候，直接返回
                         */
                        if (!Utils.getBoolean(getContext(), "key_weather", true)) {
                            return;
                        }
                        // The visibility check makes a late message harmless when a tap has
                        // already flipped the faces.
                        if (mFrontContainer.getVisibility() == View.VISIBLE)
                            scaleDismiss(mFrontContainer, true);
                        break;
                    case MSG_AUTO_JUMP_FRONT:
                        if (mBackContainer.getVisibility() == View.VISIBLE) {
                            scaleDismiss(mBackContainer, false);
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        // Inflates straight into this view (attachToRoot true), so the findViewById calls below
        // search the inflated tree.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.inflate(R.layout.time_s1, this, true);

        mBackContainer = (RelativeLayout) findViewById(R.id.back_container);
        mFrontContainer = (LinearLayout) findViewById(R.id.front_container);

        mWeatherMinus = (ImageView) findViewById(R.id.tv_weather_minus);
        mWeatherNum1 = (ImageView) findViewById(R.id.tv_weather_num1);
        mWeatherNum2 = (ImageView) findViewById(R.id.tv_weather_num2);
        mWeatherNum3 = (ImageView) findViewById(R.id.tv_weather_num3);

        mWeatherUnit = (ImageView) findViewById(R.id.tv_weather_unit);

        mDigitClockView = (DigitClockView) findViewById(R.id.digit_clock_view);
        // The clock starts with digit images from the resources passed in; setResources may later
        // replace them with theme images.
        mDigitClockView.initNumbers(pluginRes);
        // 24-hour mode is on unless the setting is stored as false. It is read only here, so a
        // change applies to a newly built view.
        boolean isUse24Format = Utils.getBoolean(getContext(), "key_use_24_hour_format", true);
        mDigitClockView.setUse24Format(isUse24Format);

        mLyWeather = (LinearLayout) findViewById(R.id.ly_weather);
        mLyEmpty = (LinearLayout) findViewById(R.id.ly_empty);
        mTvWeatherTip = (TextView) findViewById(R.id.tv_weather_tip);
        mBtnOpenSetting = (Button) findViewById(R.id.btn_open_setting);
        // Broadcasts a request to open settings. updateWeatherUI shows this button only when
        // weather is disabled.
        mBtnOpenSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.telvitia.mixlocker.action.open_setting");
                getContext().sendBroadcast(intent);
            }
        });

        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvLunarDate = (TextView) findViewById(R.id.tv_lunar_cal);
        mTvWeatherInfo = (TextView) findViewById(R.id.tv_weather_info);
        mTvWeatherLocation = (TextView) findViewById(R.id.tv_weather_location);
        String dateFormat = getResources().getString(R.string.date_format);
        mTvDate.setText(DateUtil.getDateStr(System.currentTimeMillis(), dateFormat));
        String language = getResources().getConfiguration().locale.getLanguage();

        // The lunar date shows only for Chinese-language locales. Otherwise it is INVISIBLE, which
        // still keeps its space in the layout.
        if ("zh".equals(language)) {
            mTvLunarDate.setVisibility(View.VISIBLE);
            mTvLunarDate.setText(DateUtil.getLunarStr(System.currentTimeMillis()));
        } else {
            mTvLunarDate.setVisibility(View.INVISIBLE);
        }

        mFrontContainer.setOnClickListener(this);
        mBackContainer.setOnClickListener(this);
        // The defaults must be loaded before any weather is drawn, because updateWeatherUI looks
        // images up by key.
        initConfigDrawables();
        // First weather request; it goes out before onResume registers the receiver that handles
        // UPDATE_WEATHER replies.
        getContext().sendBroadcast(new Intent("com.telvitia.creativelocker.weather.GET_CURRENT"));
    }

    /**
     * Fills the same keys that addTimeDrawable later overrides with theme images.
     */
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
        configNumDrawables.put(-1, getResources().getDrawable(R.drawable.time_dot));
        configNumDrawables.put(-2, getResources().getDrawable(R.drawable.time_dot2));
        configNumDrawables.put(-3, getResources().getDrawable(R.drawable.time_minus));
    }

    /**
     * 更新天气信息
     */
    private void updateWeatherUI() {
        TLog.log(TAG, "updateWeatherUI: weather：" + mWeather);
        if (mWeather == null) {
            mLyWeather.setVisibility(View.INVISIBLE);
            mLyEmpty.setVisibility(View.VISIBLE);

            if (Utils.getBoolean(getContext(), "key_weather", true)) {// 已经打开天气
                mTvWeatherTip.setText(R.string.weather_loading);
                mBtnOpenSetting.setVisibility(View.GONE);
            } else {// 没打开天气
                mTvWeatherTip.setText(R.string.weather_disable);
                mBtnOpenSetting.setVisibility(View.VISIBLE);
            }
        } else {
            mLyWeather.setVisibility(View.VISIBLE);
            mLyEmpty.setVisibility(View.GONE);

            int temp = mWeather.getTemp();
            // The sign goes to the minus image and the magnitude is split into digits, so -7 shows
            // minus then 7.
            if (temp < 0) {
                temp = -temp;
                mWeatherMinus.setVisibility(View.VISIBLE);
                mWeatherMinus.setImageDrawable(configNumDrawables.get(-3));
            } else {
                mWeatherMinus.setVisibility(View.GONE);
            }
            // Example: 105 gives 105/100 = 1, (105%100)/10 = 0 and 5%10 = 5, with all three slots
            // visible.
            if (temp >= 100) {
                mWeatherNum1.setVisibility(View.VISIBLE);
                mWeatherNum2.setVisibility(View.VISIBLE);
                mWeatherNum3.setVisibility(View.VISIBLE);
                mWeatherNum1.setImageDrawable(configNumDrawables.get((temp / 100)));
                mWeatherNum2.setImageDrawable(configNumDrawables.get((temp % 100) / 10));
                mWeatherNum3.setImageDrawable(configNumDrawables.get((temp % 100) % 10));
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
            // Key -2 (time_dot2) serves as the temperature unit image.
            mWeatherUnit.setImageDrawable(configNumDrawables.get(-2));
            mTvWeatherInfo.setText(mWeather.getInfo());
            mTvWeatherLocation.setText(mWeather.getCity());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        mDigitClockView.notifyResume();
        if (!hasRegisiter) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction("com.telvitia.creativelocker.weather.UPDATE_WEATHER");
            getContext()
                    .registerReceiver(receiver, filter);
            hasRegisiter = true;
        }
        // Asks again now that the receiver is registered; the answer comes back as UPDATE_WEATHER.
        getContext().sendBroadcast(new Intent("com.telvitia.creativelocker.weather.GET_CURRENT"));

        updateWeatherUI();
        /**
         * 如果天气功能关闭了，那么不需要自动切换
         */
        if (Utils.getBoolean(getContext(), "key_weather", true)) {
            // Removing first leaves at most one pending back flip, however often onResume runs.
            mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_JUMP_BACK, 2500);
        }
    }

    @Override
    public void onPause() {
        mDigitClockView.notifyPause();
        if (hasRegisiter && receiver != null && getContext() != null) {
            getContext()
                    .unregisterReceiver(receiver);
            hasRegisiter = false;
        }
        mHandler.removeMessages(MSG_AUTO_JUMP_BACK);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        // Drops every pending message so no flip runs after destruction, then clears the image
        // cache and tells the clock view to recycle.
        mHandler.removeCallbacksAndMessages(null);
        configNumDrawables.clear();
        mDigitClockView.notifyRecycle();
    }

    /**
     * True between registerReceiver in onResume and unregisterReceiver in onPause.
     */
    private boolean hasRegisiter;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps the default handling and only logs the event with its result; onTouchEvent below
        // does the same.
        boolean res = super.onInterceptTouchEvent(ev);
        EventLog.log(TAG + " onInterceptTouchEvent", ev, res);
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = super.onTouchEvent(event);
        EventLog.log(TAG + " onTouchEvent", event, res);
        return res;
    }

    @Override
    public boolean onClick(MotionEvent event) {
        // Returns false for every event, as does onMove below.
        return false;
    }

    @Override
    public boolean onMove(MotionEvent downEvent, MotionEvent moveEvent,
            float distanceX, float distanceY, int notifyCount) {
        return false;
    }

    @Override
    public void setResources(IThemePlugin plugin) {
        float timeSize = getDimen(plugin, "time_date_size");
        if (timeSize != -1) {
            mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
            mTvWeatherInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        }
        int timeColor = getColor(plugin, "time_date_color");
        if (timeColor != -1) {
            mTvDate.setTextColor(timeColor);
            mTvWeatherInfo.setTextColor(timeColor);
        }

        float timeLunarSize = getDimen(plugin, "time_lunar_size");
        if (timeLunarSize != -1) {
            mTvLunarDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeLunarSize);
            mTvWeatherLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeLunarSize);
        }

        int timeLunarColor = getColor(plugin, "time_lunar_color");
        if (timeLunarColor != -1) {
            mTvLunarDate.setTextColor(timeLunarColor);
            mTvWeatherLocation.setTextColor(timeLunarColor);
        }

        addTimeDrawable(plugin, 0, "time_0");
        addTimeDrawable(plugin, 1, "time_1");
        addTimeDrawable(plugin, 2, "time_2");
        addTimeDrawable(plugin, 3, "time_3");
        addTimeDrawable(plugin, 4, "time_4");
        addTimeDrawable(plugin, 5, "time_5");
        addTimeDrawable(plugin, 6, "time_6");
        addTimeDrawable(plugin, 7, "time_7");
        addTimeDrawable(plugin, 8, "time_8");
        addTimeDrawable(plugin, 9, "time_9");
        addTimeDrawable(plugin, -1, "time_dot");
        addTimeDrawable(plugin, -2, "time_dot2");
        addTimeDrawable(plugin, -3, "time_minus");

        // Passed after all overrides so the clock draws the themed images. The weather digits pick
        // them up on their next updateWeatherUI.
        mDigitClockView.setNumbers(configNumDrawables);

        int gravity = 0;

        // Matching substrings are OR-ed together. "center" also occurs inside "center_horizontal"
        // and "center_vertical", so either of those adds full CENTER; for example,
        // "left|center_vertical" gives LEFT|CENTER_VERTICAL|CENTER. If nothing matches, the
        // default is CENTER_HORIZONTAL. With no value at all, the layout's own gravity is kept.
        String gravityStr = getString(plugin, "time_inner_gravity");
        if (!TextUtils.isEmpty(gravityStr)) {

            if (gravityStr.contains("left")) {
                gravity |= Gravity.LEFT;
            }

            if (gravityStr.contains("top")) {
                gravity |= Gravity.TOP;
            }

            if (gravityStr.contains("right")) {
                gravity |= Gravity.RIGHT;
            }

            if (gravityStr.contains("bottom")) {
                gravity |= Gravity.BOTTOM;
            }

            if (gravityStr.contains("center_horizontal")) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            }

            if (gravityStr.contains("center_vertical")) {
                gravity |= Gravity.CENTER_VERTICAL;
            }

            if (gravityStr.contains("center")) {
                gravity |= Gravity.CENTER;
            }

            if (gravity == 0) {
                gravity = Gravity.CENTER_HORIZONTAL;
            }

            mFrontContainer.setGravity(gravity);
            mLyWeather.setGravity(gravity);
        }

        // The casts require both containers to sit directly in a RelativeLayout. Rules are only
        // added, never removed, and both faces get the same rules so they occupy the same spot.
        RelativeLayout.LayoutParams frontLayoutParams = (RelativeLayout.LayoutParams) mFrontContainer.getLayoutParams();
        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) mBackContainer.getLayoutParams();
        boolean alignLeft = getBoolean(plugin, "time_gravity_align_parent_left");
        if (alignLeft) {
            frontLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        boolean alignRight = getBoolean(plugin, "time_gravity_align_parent_right");
        if (alignRight) {
            frontLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        boolean center = getBoolean(plugin, "time_gravity_center_in_parent");
        if (center) {
            frontLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            backLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        mFrontContainer.setLayoutParams(frontLayoutParams);
        mBackContainer.setLayoutParams(backLayoutParams);
    }

    /**
     * A null from the theme keeps the existing image at that key.
     */
    private void addTimeDrawable(IThemePlugin plugin, int key, String field) {
        Drawable d = getDrawable(plugin, field);
        if (d != null) {
            configNumDrawables.remove(key);
            configNumDrawables.put(key, d);
        }
    }

    /**
     * Lets Plugin push weather directly, without a broadcast; the area is redrawn at once.
     */
    public void setWeatherInfo(WeatherInfo info) {
        this.mWeather = info;
        updateWeatherUI();
    }

    @Override
    public void init(Context mainContext) {

    }

    @Override
    public void onClick(View v) {
        // A tap on the front cancels both pending flips before flipping. A tap on the back flips
        // straight away; scaleDismiss reschedules MSG_AUTO_JUMP_FRONT in either case.
        switch (v.getId()) {
            case R.id.front_container:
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
     * Shrinks and fades the given face to 0 over 400 ms, then makes the other face visible, hides
     * this one and grows the other in; front says which face is leaving. Every call reschedules
     * MSG_AUTO_JUMP_FRONT for 3 s later. After a flip to the back the front therefore returns on
     * its own, and if the front is already showing the message does nothing.
     */
    private void scaleDismiss(final View view, final boolean front) {
        // Weather is redrawn before the animation and again when it ends, so the incoming face
        // shows current data.
        updateWeatherUI();
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f);
        animX.setDuration(400);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f);
        animY.setDuration(400);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f);
        anim2.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY, anim2);
        set.setInterpolator(new AnticipateInterpolator(0.1f));

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 在dismiss动画结束后刷新天气UI的显示
                updateWeatherUI();

                if (front) {
                    mBackContainer.setVisibility(View.VISIBLE);
                    // The hidden face is left at scale 0 and alpha 0; scaleShow resets it from 0
                    // when it returns.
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
        set.start();

        mHandler.removeMessages(MSG_AUTO_JUMP_FRONT);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_JUMP_FRONT, 3000);
    }

    private void scaleShow(final View view) {
        // Each animation starts explicitly from 0, because scaleDismiss leaves the view at 0.
        // OvershootInterpolator with tension 0.1 adds a slight bounce past 1.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1f);
        animX.setDuration(400);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1f);
        animY.setDuration(400);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f);
        anim2.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY, anim2);
        set.setInterpolator(new OvershootInterpolator(0.1f));

        set.start();
    }
}
