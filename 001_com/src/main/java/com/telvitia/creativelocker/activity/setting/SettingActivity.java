/*
 * Builds and drives the settings screen: onCreate binds each row and toggle button, paints its
 * current state from SettingUtils, and registers a receiver that refreshes the weather-animation
 * label. Taps all arrive at onClick, which either flips a boolean setting and redraws its button
 * from a fresh read, or opens a single-choice dialog whose item list comes from a pair of parallel
 * name/value string arrays. Cache size counting and cache clearing run on AsyncTasks that report
 * back through mHandler, so every view change happens on the main thread. Update checks and
 * weather-widget downloads hand off to the update library and to separate download tasks.
 */
package com.telvitia.creativelocker.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.api.model.AppVersion;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.dialog.ISecuritySaveListener;
import com.telvitia.creativelocker.dialog.SetUnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.SetUnlockPatternDialog;
import com.telvitia.creativelocker.kit.activity.VisibilityControl;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.ui.notify.NoticeBar;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;

/**
 * 设置界面
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends Activity implements View.OnClickListener, VisibilityControl, LockConsts {
    public static final String TAG = SettingActivity.class.getSimpleName();

    private RelativeLayout mRlLockSwitch;
    private RelativeLayout mRlWeather;
    
    private Button mBtnLockSwitch;
    private Button mBtnWeather;
   
    private RelativeLayout mRlDynamicWeather;

    private TextView mTvWeatherAnim;
    
    private Button mBtnSoftLock;
    private Button mBtnNotify;
    private Button mBtnLockDuringCall;
    private Button mBtnNotifycationBar;

    private Button mBtnUnlockSound;
    private Button mBtnAutoUpdate;
   
    // 清除缓存
    private RelativeLayout mRlClearCache;
    private RelativeLayout mRlComment;
    private RelativeLayout mRlAdvice;
    private TextView mCacheSizeTextView;
    private TextView mTvSecurity;
    private TextView mTvRandomWallpaper;
    private ImageView mCacheArrowImageView;
    private ImageView mVersionArrowImageView;
    /** 个性化签名 */
    private RelativeLayout mRlSignature;
    /** 拨打电话时 是否锁屏 */
    private RelativeLayout mRlLockDuringCall;
    /** 开启免打扰按键 */
    private RelativeLayout mRlDisableVolumeButton;
    private Button mBtnDisableVolumeButton;
    /** 屏蔽Home 键 */
    private RelativeLayout mRlShieldHome;
    /** 解锁音效 */
    private RelativeLayout mRlUnlockSound;
    /** 自动更新 */
    private RelativeLayout mRlAutoUpdate;

    private RelativeLayout mRlSoftLock;
    private RelativeLayout mRlVibrate;
    private RelativeLayout mRlNotify;
    private RelativeLayout mRlNotifycationBar;
    private RelativeLayout mRlRandomWallpaper;
    private RelativeLayout mRlSecurityLock;

    private RelativeLayout mRlCityEntry;
    private TextView mTvCurCityTextView;
    private RelativeLayout mRlTempScaleEntry;
    private TextView mTvTempScale;
    
    private TextView mTvVibrate;
    
    /**
     * Shared by ClearCacheTask and the handler: it is shown when clearing starts, updated with
     * success or failure, and dismissed by a delayed MSG_HIDE_NOTICE.
     */
    private NoticeBar mNoticeBar;

    /**
     * Message codes for mHandler; they only need to be distinct, since the switch in handleMessage
     * matches on them and ignores any other value.
     */
    private final static int MSG_LOAD_CACHE_SIZE = 1;
    private final static int MSG_CLEAR_CACHE = 2;
    private final static int MSG_CLEAR_CACHE_FAILED = 3;

    private final static int MSG_HIDE_NOTICE = 6;


    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; background tasks post here instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_CACHE_SIZE:
                // doInBackground boxes its long into msg.obj, so this cast unboxes it; a message
                // carrying another object type would throw here.
                long cacheSize = (Long)msg.obj;
                mCacheArrowImageView.clearAnimation();
                mCacheArrowImageView.setVisibility(View.GONE);
                mCacheSizeTextView.setVisibility(View.VISIBLE);
                mCacheSizeTextView.setText(FileUtils.fileSize(cacheSize));
                break;

            case MSG_CLEAR_CACHE:
                mNoticeBar.updateNotice(R.string.empty_cache_success_label, true);
                // The success notice stays up for 1000 ms, then MSG_HIDE_NOTICE dismisses it; a
                // new count starts right away so the label shows the size after clearing.
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 1000L);
                new DoCacheSizeStatisticsTask().execute();
                break;

            case MSG_CLEAR_CACHE_FAILED:
                mNoticeBar.updateNotice(R.string.empty_cache_success_fail, false);
                // The failure notice is hidden after the same 1000 ms delay, but no recount is
                // started because nothing was confirmed deleted.
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 1000L);
                break;
            case MSG_HIDE_NOTICE:
                mNoticeBar.dismissNotice();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; each broadcast just re-runs
     * updateWeatherAnim to re-check the widget package and relabel the row.
     */
    private BroadcastReceiver weatherWidgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWeatherAnim();
        }
    };

    /**
     * View lookups must finish before the first DoCacheSizeStatisticsTask runs, because its
     * onPreExecute and the handler use the cache views and the notice bar found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settting);

        ((TextView)findViewById(R.id.tv_app_version_name)).setText(PDevice.getVersionName());
        // 锁屏开关
        mRlLockSwitch = (RelativeLayout)findViewById(R.id.rl_lock_switch);
        mRlLockSwitch.setOnClickListener(this);
        mBtnLockSwitch = (Button)findViewById(R.id.btn_lock_switch);
        mBtnLockSwitch.setOnClickListener(this);
        // Each toggle button is drawn from the stored value on creation; later taps redraw it
        // through switchOnOff after the value changes.
        switchOnOff(mBtnLockSwitch, SettingUtils.isLockEnable());
        
        // 锁屏壁纸,如果选择随机壁纸，更换周期
        initRandomWallpaper();

        // 天气
        mRlWeather = (RelativeLayout)findViewById(R.id.rl_weather_enable);
        mRlWeather.setOnClickListener(this);
        mBtnWeather = (Button)findViewById(R.id.btn_weather_enable);
        mBtnWeather.setOnClickListener(this);
        switchOnOff(mBtnWeather, SettingUtils.isWeatherEnable());

        // 动态天气
        mRlDynamicWeather = (RelativeLayout)findViewById(R.id.rl_dynamic_weather);
        mRlDynamicWeather.setOnClickListener(this);
        mTvWeatherAnim = (TextView)findViewById(R.id.tv_weather_anim);
        
        // Only the city row and its label are bound here; onResume sets the label text again each
        // time the screen returns.
        initCitylabel();
        
        // 温标
        initTempScale();
        // 屏蔽Home键
        mRlShieldHome = (RelativeLayout)findViewById(R.id.rl_shield_home_key);
        mRlShieldHome.setOnClickListener(this);
        // 解锁音效
        mRlUnlockSound = (RelativeLayout)findViewById(R.id.rl_unlock_sound);
        mRlUnlockSound.setOnClickListener(this);
        mBtnUnlockSound = (Button)findViewById(R.id.btn_unlock_sound);
        mBtnUnlockSound.setOnClickListener(this);
        switchOnOff(mBtnUnlockSound, SettingUtils.isPlayUnlockSoundEnable());
        // 个性化签名
        mRlSignature = (RelativeLayout)findViewById(R.id.rl_signature);
        mRlSignature.setOnClickListener(this);
        // 消息推送
        mRlNotify = (RelativeLayout)findViewById(R.id.rl_notify);
        mRlNotify.setOnClickListener(this);
        mBtnNotify = (Button)findViewById(R.id.btn_notify);
        mBtnNotify.setOnClickListener(this);
        switchOnOff(mBtnNotify, SettingUtils.isNotifyEnable());
        
        // 安全锁
        initSecurity();
        
        // 是否开启状态栏
        mRlNotifycationBar = (RelativeLayout)findViewById(R.id.rl_notifycation_bar);
        mRlNotifycationBar.setOnClickListener(this);
        mBtnNotifycationBar = (Button)findViewById(R.id.btn_notifycation_bar);
        mBtnNotifycationBar.setOnClickListener(this);
        switchOnOff(mBtnNotifycationBar, SettingUtils.isFullScreenEnable());
        // 拨打电话锁屏
        mRlLockDuringCall = (RelativeLayout)findViewById(R.id.rl_lock_during_call);
        mRlLockDuringCall.setOnClickListener(this);
        mBtnLockDuringCall = (Button)findViewById(R.id.btn_lock_during_call);
        mBtnLockDuringCall.setOnClickListener(this);
        switchOnOff(mBtnLockDuringCall, SettingUtils.isLockDuringCall());
        
        // 振动
        initVibrate();
        // 软锁屏
        mRlSoftLock = (RelativeLayout)findViewById(R.id.rl_soft_lock);
        mRlSoftLock.setOnClickListener(this);
        mBtnSoftLock = (Button)findViewById(R.id.btn_soft_lock);
        mBtnSoftLock.setOnClickListener(this);
        switchOnOff(mBtnSoftLock, SettingUtils.isSoftLockEnable());
        
        // 免打扰按键
        mRlDisableVolumeButton = (RelativeLayout)findViewById(R.id.rl_disable_volume_button);
        mRlDisableVolumeButton.setOnClickListener(this);
        mBtnDisableVolumeButton = (Button)findViewById(R.id.btn_disable_volume_button);
        mBtnDisableVolumeButton.setOnClickListener(this);
        // 逻辑始终反过来，真正逻辑在 SettingUtils 类
        switchOnOff(mBtnDisableVolumeButton, !SettingUtils.isVolumeEnable());
        // 在线更新
        mRlAutoUpdate = (RelativeLayout)findViewById(R.id.rl_auto_update);
        mRlAutoUpdate.setOnClickListener(this);
        mBtnAutoUpdate = (Button)findViewById(R.id.btn_auto_update);
        mBtnAutoUpdate.setOnClickListener(this);
        mVersionArrowImageView = (ImageView)findViewById(R.id.version_arrow_image_view);
        switchOnOff(mBtnAutoUpdate, SettingUtils.isAutoUpdateEnable());

        // 清除缓存
        mRlClearCache = (RelativeLayout)findViewById(R.id.rl_clear_cache);
        mRlClearCache.setOnClickListener(this);
        mCacheSizeTextView = (TextView)findViewById(R.id.cache_size_text_view);
        // Both cache views are toggled against each other: the arrow shows a loading animation
        // while counting, and the size text replaces it when MSG_LOAD_CACHE_SIZE arrives.
        mCacheArrowImageView = (ImageView)findViewById(R.id.cache_arrow_image_view);
        // 我要去评论
        mRlComment = (RelativeLayout)findViewById(R.id.rl_comment);
        mRlComment.setOnClickListener(this);
        // 用户反馈
        mRlAdvice = (RelativeLayout)findViewById(R.id.rl_advice);
        mRlAdvice.setOnClickListener(this);
        mNoticeBar = (NoticeBar)findViewById(R.id.notice_bar);
        // First cache count; it shows the loading animation at once and posts the size back
        // through mHandler when the folder scan finishes.
        new DoCacheSizeStatisticsTask().execute();
        // 监听动态天气广播
        IntentFilter filter = new IntentFilter("com.telvitia.idealocker.weather_widget_changed");
        // The action string here must match the one the sender broadcasts, or
        // weatherWidgetReceiver never fires.
        registerReceiver(weatherWidgetReceiver, filter);
    }
    

    /**
     * Runs again after returning from the city picker started by the city row, so the city label
     * is re-read from SettingUtils here rather than only in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mTvCurCityTextView.setText(SettingUtils.getWeatherCityName());
        mTvCurCityTextView.setOnClickListener(this);
        // Re-checks the widget package on each resume, so installing or removing it while this
        // screen was in the background shows up in the label.
        updateWeatherAnim();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Undoes what handleSoftUpdate and onCreate set up: the update listener's callback touches
     * this activity's views, and the receiver must be unregistered once for its one registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengUpdateAgent.update(null);
        UmengUpdateAgent.setUpdateListener(null);
        unregisterReceiver(weatherWidgetReceiver);
    }
    
    /**
     * If the weather package is missing or its versionCode is below 2, the stored animation value
     * is overwritten before the label is drawn, so the label never shows a choice that cannot run.
     */
    private void updateWeatherAnim() {
        PackageInfo packageInfo = PDevice.getPackageInfo("com.telvitia.creativelocker.weather");
        if (packageInfo == null || packageInfo.versionCode < 2) {
            // 如果未安装或者版本过低，强制选择静态天气
            SettingUtils.setWeatherAnim("0");
        }
        // The stored value is turned into a display name through the parallel arrays; an unknown
        // value falls back to the first name.
        mTvWeatherAnim.setText(getWeatherAnimTypeByValue(SettingUtils.getWeatherAnim()));
    }
    
    /**
     * Binds the city row and fills its label once; onResume keeps it current.
     */
    private void initCitylabel() {
        mRlCityEntry = (RelativeLayout)findViewById(R.id.rl_setting_cityitem);
        mRlCityEntry.setOnClickListener(this);
        mTvCurCityTextView = (TextView)findViewById(R.id.tv_citylabelTv);
        mTvCurCityTextView.setText(SettingUtils.getWeatherCityName());
    }
    
    /**
     * Reads the stored scale value and shows its display name, with getTempScaleNameByValue
     * falling back to the first name when nothing matches.
     */
    private void initTempScale() {
        mRlTempScaleEntry = (RelativeLayout)findViewById(R.id.rl_setting_temperature_scale_item);
        mRlTempScaleEntry.setOnClickListener(this);
        mTvTempScale = (TextView)findViewById(R.id.tv_scalelabelTv);
        String scale = SettingUtils.getWeatherTempScale();
        mTvTempScale.setText(getTempScaleNameByValue(scale));
    }
    
    /**
     * Walks the value array and returns the name at the same index, so the two arrays must have
     * the same length and order; with no match it returns names[0] instead of null.
     */
    private String getWeatherAnimTypeByValue(String val) {
        String[] names = getResources().getStringArray(R.array.pref_weather_anim_name);
        String[] values = getResources().getStringArray(R.array.pref_weather_anim_value);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(val)) {
                return names[i];
            }
        }
        return names[0];
    }
    
    /**
     * Same lookup as getWeatherAnimTypeByValue over the temperature-scale arrays; for example a
     * stored value found at values[1] returns names[1], and an unknown one returns names[0].
     */
    private String getTempScaleNameByValue(String val) {
        String[] names = getResources().getStringArray(R.array.pref_weather_scale_name);
        String[] values = getResources().getStringArray(R.array.pref_weather_scale_value);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(val)) {
                return names[i];
            }
        }
        return names[0];
    }
    
    /**
     * Shows the display name for the stored security value, e.g. a stored "01" found at values[1]
     * shows names[1]; the loop has no fallback, so an unmatched value leaves the layout's own text
     * in place.
     */
    private void initSecurity() {
        mRlSecurityLock = (RelativeLayout)findViewById(R.id.rl_security_lock);
        mRlSecurityLock.setOnClickListener(this);
        
        mTvSecurity = (TextView)findViewById(R.id.tv_security);
        String[] names = getResources().getStringArray(R.array.pref_security_name);
        String[] values = getResources().getStringArray(R.array.pref_security_value);
        // getSecurity is read on each pass and there is no break, so if two values were equal the
        // last match would win.
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getSecurity().equals(values[i])) {
                mTvSecurity.setText(names[i]);
            }
        }
    }
    
    /**
     * Same pattern as initSecurity over the vibrate arrays: matching index picks the label, and no
     * match keeps the layout text.
     */
    private void initVibrate() {
        mRlVibrate = (RelativeLayout)findViewById(R.id.rl_vibrate);
        mRlVibrate.setOnClickListener(this);
        
        mTvVibrate = (TextView)findViewById(R.id.tv_vibrate);
        String[] names = getResources().getStringArray(R.array.pref_vibrate_name);
        String[] values = getResources().getStringArray(R.array.pref_vibrate_value);
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getVerbiates().equals(values[i])) {
                mTvVibrate.setText(names[i]);
            }
        }
    }
    
    /**
     * Same lookup for the random-wallpaper period arrays; the rows and labels bound here are
     * reused by handleRandomWallpaper when the user picks a new period.
     */
    private void initRandomWallpaper() {
        mRlRandomWallpaper = (RelativeLayout)findViewById(R.id.rl_random_wallpaper);
        mRlRandomWallpaper.setOnClickListener(this);
        
        mTvRandomWallpaper = (TextView)findViewById(R.id.tv_random_wallpaper);
        String[] names = getResources().getStringArray(R.array.pref_random_wallpaper_name);
        String[] values = getResources().getStringArray(R.array.pref_random_wallpaper_value);
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getRandomWallpaperType().equals(values[i])) {
                mTvRandomWallpaper.setText(names[i]);
            }
        }
    }

    /**
     * 统计缓存大小 task
     */
    class DoCacheSizeStatisticsTask extends AsyncTask<Void, Void, Long> {
        /**
         * Hides the size text and shows the loading animation on the arrow; the handler reverses
         * both when the size message arrives.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCacheSizeTextView.setVisibility(View.GONE);
            mCacheArrowImageView.setVisibility(View.VISIBLE);
            // The background is set first so that getBackground returns this loading drawable; the
            // cast assumes that resource is an animation list.
            mCacheArrowImageView.setBackgroundResource(R.drawable.refresh_loading);
            ((AnimationDrawable)mCacheArrowImageView.getBackground()).start();
        }

        /**
         * Scans CACHE_PATH only when the SD card is ready; otherwise the size stays 0 and the
         * label shows that value.
         */
        @Override
        protected Long doInBackground(Void... params) {
            long cacheSize = 0;
            if (PDevice.isSdcardReady()) {
                File cacheFolder = new File(SettingActivity.CACHE_PATH);
                cacheSize = getFileSize(cacheFolder);
            }
            // The result goes out through mHandler rather than onPostExecute, so the main-thread
            // view update lives in one place in handleMessage.
            Message msg = mHandler.obtainMessage(MSG_LOAD_CACHE_SIZE);
            msg.obj = cacheSize;
            mHandler.sendMessage(msg);
            return cacheSize;
        }

        /**
         * Sums file lengths recursively: for a folder holding a.jpg of 300 bytes and sub/b.jpg of
         * 200 bytes the top call adds 300 and the nested call returns 200, giving 500.
         */
        public long getFileSize(File folder) {
            long foldersize = 0;
            if (folder != null) {
                File[] filelist = folder.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read, so a
                // missing cache folder counts as 0 bytes.
                if (filelist != null) {
                    for (int i = 0; i < filelist.length; i++) {
                        if (filelist[i] != null) {
                            if (filelist[i].isDirectory()) {
                                foldersize += getFileSize(filelist[i]);
                            } else {
                                foldersize += filelist[i].length();
                            }
                        }
                    }
                }
            }
            return foldersize;
        }

        /**
         * Adds nothing to the base behaviour; the size was already delivered through mHandler.
         */
        @Override
        protected void onPostExecute(Long fileSize) {
            super.onPostExecute(fileSize);
        }
    }

    /**
     * 清空缓存 task
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * Disabling the row blocks a second tap from starting another clear while this one runs;
         * onPostExecute turns it back on.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mRlClearCache.setEnabled(false);
            mNoticeBar.showNotice(R.string.empting_cache_success_label, true);
        }

        /**
         * Deletes the cache folder, empties the image loader's memory and disc caches, then
         * recreates the empty folder, all off the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            File cacheFolder = new File(SettingActivity.CACHE_PATH);
            try {
                // An IOException here jumps to the catch, so the caches are not cleared, the
                // folder is not recreated and only the failure message is sent.
                FileUtils.deleteDirectory(cacheFolder);
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiscCache();
                // Recreates the folder after deletion so later cache writes and the next size scan
                // find it in place.
                cacheFolder.mkdirs();
                mHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
            } catch (IOException e) {
                // Failure is reported through the handler, which shows the failure notice and
                // hides it after 1000 ms without recounting.
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_FAILED);
            }
            return null;
        }

        /**
         * Runs whether clearing succeeded or failed, so the row is always re-enabled after each
         * run.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mRlClearCache.setEnabled(true);
        }
    }

    /**
     * Dispatches on view id; most toggles match both the row and its button so either tap flips
     * the same setting, and each branch logs an analytics event after acting.
     */
    @Override
    public void onClick(View v) {
    	int id = v.getId();
        // Flip pattern: read the setting, write its opposite, then redraw the button from a fresh
        // read so the button always matches what was stored.
        if (id == R.id.rl_lock_switch || id == R.id.btn_lock_switch) {
            if (SettingUtils.isLockEnable()) {
                SettingUtils.setLockEnable(false);
            } else {
                SettingUtils.setLockEnable(true);
            }
            // 启动/ 关闭 后台服务
            LockUtils.backgroundService(this);
            // The flag is written before LockUtils.backgroundService is called and before the
            // button is redrawn.
            switchOnOff(mBtnLockSwitch, SettingUtils.isLockEnable());
            MobclickAgent.onEvent(this, "settingLock");
        } else if (id == R.id.rl_random_wallpaper) {
            handleRandomWallpaper();
            MobclickAgent.onEvent(this, "settingRandomWallpaper");
        } else if (id == R.id.rl_dynamic_weather) {
            handWeatherAnimAction();
            MobclickAgent.onEvent(this, "settingDynamicWeather");
        } else if (id == R.id.rl_weather_enable || id == R.id.btn_weather_enable) {
            // Turning weather off also stops the weather task, and turning it on starts it, so the
            // setting and the running task change together.
            if (SettingUtils.isWeatherEnable()) {
                SettingUtils.setWeatherEnable(false);
                WeatherManager.getInstance().stopWeatherTask(this);
            } else {
                SettingUtils.setWeatherEnable(true);
                WeatherManager.getInstance().startWeatherTask(this);
            }
            switchOnOff(mBtnWeather, SettingUtils.isWeatherEnable());
            MobclickAgent.onEvent(this, "settingDynamicWeather");
        } else if (id == R.id.rl_setting_cityitem) {
            // The picked city is shown when this activity resumes, since onResume re-reads the
            // city name.
            Intent intent = ActivityHelper.getCitySettingIntent(this);
            startActivity(intent);
            MobclickAgent.onEvent(this, "settingSelectCity");
        } else if (id == R.id.rl_setting_temperature_scale_item) {
            handleTempScale();
            MobclickAgent.onEvent(this, "settingTempScale");
        } else if (id == R.id.rl_unlock_sound || id == R.id.btn_unlock_sound) {
            if (SettingUtils.isPlayUnlockSoundEnable()) {
                SettingUtils.setPlayUnlockSoundEnable(false);
            } else {
                SettingUtils.setPlayUnlockSoundEnable(true);
            }
            switchOnOff(mBtnUnlockSound, SettingUtils.isPlayUnlockSoundEnable());
            MobclickAgent.onEvent(this, "settingUnlockSound");
        } else if (id == R.id.rl_signature) {
        } else if (id == R.id.rl_notify || id == R.id.btn_notify) {
            if (SettingUtils.isNotifyEnable()) {
                SettingUtils.setNotifyEnable(false);
            } else {
                SettingUtils.setNotifyEnable(true);
            }
            switchOnOff(mBtnNotify, SettingUtils.isNotifyEnable());
            MobclickAgent.onEvent(this, "settingNotify");
        } else if (id == R.id.rl_security_lock) {
            handleSecurity();
        } else if (id == R.id.rl_notifycation_bar || id == R.id.btn_notifycation_bar) {
            if (SettingUtils.isFullScreenEnable()) {
                SettingUtils.setFullScreenEnable(false);
            } else {
                SettingUtils.setFullScreenEnable(true);
            }
            switchOnOff(mBtnNotifycationBar, SettingUtils.isFullScreenEnable());
            MobclickAgent.onEvent(this, "settingFullScreen");
        } else if (id == R.id.rl_lock_during_call || id == R.id.btn_lock_during_call) {
            if (SettingUtils.isLockDuringCall()) {
                SettingUtils.setLockDuringCall(false);
            } else {
                SettingUtils.setLockDuringCall(true);
            }
            switchOnOff(mBtnLockDuringCall, SettingUtils.isLockDuringCall());
            MobclickAgent.onEvent(this, "settingLockDuringCall");
        } else if (id == R.id.rl_vibrate) {
            handleVibrate();
        } else if (id == R.id.rl_soft_lock || id == R.id.btn_soft_lock) {
            // The broadcast goes out before the flag is written in both directions, so the intent
            // carries the change and the stored value follows.
            if (SettingUtils.isSoftLockEnable()) {
                Intent disableIntent = new Intent("com.telvitia.idealocker.softlockdisable");
                sendBroadcast(disableIntent);
                SettingUtils.setSoftLockEnable(false);
            } else {
                Intent enableIntent = new Intent("com.telvitia.idealocker.softlockenable");
                sendBroadcast(enableIntent);
                SettingUtils.setSoftLockEnable(true);
            }
            switchOnOff(mBtnSoftLock, SettingUtils.isSoftLockEnable());
            MobclickAgent.onEvent(this, "settingSoftLock");
        } else if (id == R.id.rl_auto_update || id == R.id.btn_auto_update) {
            // Each tap on this row both starts an update check and flips the auto-update flag; the
            // check runs whatever the flag's new value is.
            handleSoftUpdate();
            if (SettingUtils.isAutoUpdateEnable()) {
                SettingUtils.setAutoUpdateEnable(false);
            } else {
                SettingUtils.setAutoUpdateEnable(true);
            }
            switchOnOff(mBtnAutoUpdate, SettingUtils.isAutoUpdateEnable());

            MobclickAgent.onEvent(this, "settingCheckUpdate");
        } else if (id == R.id.rl_clear_cache) {
            // A new task is created per tap; while one runs, the row stays disabled by
            // ClearCacheTask so taps do not stack.
            new ClearCacheTask().execute();
            MobclickAgent.onEvent(this, "settingClearCache");
        } else if (id == R.id.rl_comment) {
            PDevice.openAppInMarket(this);
            MobclickAgent.onEvent(this, "settingComment");
            // Marks that the user went to the market page, whether or not a review was actually
            // left there.
            SettingUtils.setHasCommentApp(true);
        } else if (id == R.id.rl_advice) {
            UMFeedbackService.openUmengFeedbackSDK(this);
            MobclickAgent.onEvent(this, "settingFeedback");
        } else if (id == R.id.rl_shield_home_key) {
            Intent intent = ActivityHelper.getHomeKeyIntent(this);
            startActivity(intent);
        } else if (id == R.id.rl_disable_volume_button 
        		|| id == R.id.btn_disable_volume_button) {
            // Flips isVolumeEnable; the button shows the opposite, e.g. a stored true is drawn as
            // off.
            if (SettingUtils.isVolumeEnable()) {
                SettingUtils.setVolumeEnable(false);
            } else {
                SettingUtils.setVolumeEnable(true);
            }
            // 逻辑始终反过来，真正逻辑在 SettingUtils 类
            switchOnOff(mBtnDisableVolumeButton, !SettingUtils.isVolumeEnable());
            MobclickAgent.onEvent(this, "settingDisableVolumeEnable");
        }
    }
    
    /**
     * Finds the current choice to preselect, then opens a single-choice dialog; the chosen item
     * decides whether a password or pattern dialog follows or the value is saved directly.
     */
    private void handleSecurity() {
        final String[] names = getResources().getStringArray(R.array.pref_security_name);
        final String[] values = getResources().getStringArray(R.array.pref_security_value);
        // Defaults to the first item when the stored value is not in the array, so the dialog
        // always has a valid preselected index.
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getSecurity().equals(values[i])) {
                index = i;
                break;
            }
        }
        // isVisible in this class returns true, so this guard lets the dialog open; the same guard
        // appears in every picker method.
        if (this instanceof VisibilityControl) {
            if (!isVisible()) {
                return;
            }
        }
        final PinterestDialog dialog = ActivityHelper.getPinterestDialog(this);
        dialog.setTitle(R.string.security);
        dialog.setSingleChoiceItems(R.array.pref_security_name, index , new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // This dialog is the outer picker; the password and pattern branches below declare
                // their own local named dialog that shadows it.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Picking the item that is already stored does nothing, so the password or pattern
                // flow does not restart.
                if (!SettingUtils.getSecurity().equals(values[which])) {
                    if ("01".equals(values[which])) {
                        // 密码解锁 弹出设置密保对话框
                        SetUnlockPasswordDialog dialog = new SetUnlockPasswordDialog(SettingActivity.this);
                        // For these two choices this method never writes the security value
                        // itself; the label changes only when the child dialog reports a save
                        // through onSave, and cancelling leaves the old label.
                        dialog.setOnSaveListener(new ISecuritySaveListener() {
                            @Override
                            public void onSave(String record) {
                                mTvSecurity.setText(R.string.security_password);
                            }
                        });
                        dialog.show();
                    } else if ("02".equals(values[which])) {
                        // 手势解锁
                        SetUnlockPatternDialog dialog = new SetUnlockPatternDialog(SettingActivity.this);
                        dialog.setOnSaveListener(new ISecuritySaveListener() {
                            @Override
                            public void onSave(String record) {
                                mTvSecurity.setText(R.string.security_pattern);
                            }
                        });
                        dialog.show();
                    } else if ("00".equals(values[which])) {
                        // This choice is the only one saved directly here, with its label taken
                        // from the same index in names.
                        SettingUtils.setSecurity(values[which]);
                        mTvSecurity.setText(names[which]);
                    }
                }
            }
        });
        // Cancel has no listener, so it only closes the dialog and leaves the setting unchanged.
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * Same picker flow as handleSecurity, but every choice is saved and labelled at once, even
     * when it equals the current value.
     */
    private void handleRandomWallpaper() {
        final String[] names = getResources().getStringArray(R.array.pref_random_wallpaper_name);
        final String[] values = getResources().getStringArray(R.array.pref_random_wallpaper_value);
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getRandomWallpaperType().equals(values[i])) {
                index = i;
                break;
            }
        }
        if (this instanceof VisibilityControl) {
            if (!isVisible()) {
                return;
            }
        }
        final PinterestDialog dialog = ActivityHelper.getPinterestDialog(this);
        dialog.setTitle(R.string.setting_random_wallpaper);
        dialog.setSingleChoiceItems(R.array.pref_random_wallpaper_name, index, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // values and names share the index which, so the stored value and the label always
                // come from the same row.
                SettingUtils.setRandomWallpaperType(values[which]);
                mTvRandomWallpaper.setText(names[which]);
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * Picker for the temperature scale; after saving it restarts the weather task so data is
     * fetched again with the new scale.
     */
    private void handleTempScale() {
        final String[] names = getResources().getStringArray(R.array.pref_weather_scale_name);
        final String[] values = getResources().getStringArray(R.array.pref_weather_scale_value);
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getWeatherTempScale().equals(values[i])) {
                index = i;
                break;
            }
        }
        if (this instanceof VisibilityControl) {
            if (!isVisible()) {
                return;
            }
        }
        final PinterestDialog dialog = ActivityHelper.getPinterestDialog(this);
        dialog.setTitle(R.string.setting_weather_scale);
        dialog.setSingleChoiceItems(R.array.pref_weather_scale_name, index, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SettingUtils.setWeatherTempScale(values[which]);
                mTvTempScale.setText(names[which]);
                // Uses the application context rather than the activity for the restart.
                WeatherManager.getInstance().startWeatherTask(getApplicationContext());
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * Picker for the vibrate setting; it saves the chosen value and relabels the row, following
     * handleRandomWallpaper.
     */
    private void handleVibrate() {
        final String[] names = getResources().getStringArray(R.array.pref_vibrate_name);
        final String[] values = getResources().getStringArray(R.array.pref_vibrate_value);
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (SettingUtils.getVerbiates().equals(values[i])) {
                index = i;
                break;
            }
        }
        if (this instanceof VisibilityControl) {
            if (!isVisible()) {
                return;
            }
        }
        final PinterestDialog dialog = ActivityHelper.getPinterestDialog(this);
        dialog.setTitle(R.string.vibrate);
        dialog.setSingleChoiceItems(R.array.pref_vibrate_name, index , new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Stored through setVerbiates, the same name initVibrate reads back through
                // getVerbiates.
                SettingUtils.setVerbiates(values[which]);
                mTvVibrate.setText(names[which]);
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * Clears leftover widget APK files, then shows the animation picker if a usable weather
     * package is installed, or starts the download flow if not.
     */
    private void handWeatherAnimAction() {
        // 删除旧版本
        File file0 = new File(DOWNLOAD_PATH + "/weather_widget_for_1.3.5.apk");
        // Each of the three file names is checked and deleted separately, so any mix of them
        // present on disk is removed on every tap.
        if (file0.exists()) {
            file0.delete();
        }
        File file1 = new File(DOWNLOAD_PATH + "/weather_widget_new.apk");
        if (file1.exists()) {
            file1.delete();
        }
        
        File file2 = new File(DOWNLOAD_PATH + "/weather_widget.apk");
        if (file2.exists()) {
            file2.delete();
        }
        // Uses the same versionCode threshold of 2 as updateWeatherAnim, so the picker only opens
        // when the label would not be forced back.
        PackageInfo packageInfo = PDevice.getPackageInfo("com.telvitia.creativelocker.weather");
        if (packageInfo != null && packageInfo.versionCode >= 2) {
            final String[] names = getResources().getStringArray(R.array.pref_weather_anim_name);
            final String[] values = getResources().getStringArray(R.array.pref_weather_anim_value);
            // Preselects the stored animation value, or the first item when it is not in the
            // array.
            int index = 0;
            for (int i = 0; i < values.length; i++) {
                if (SettingUtils.getWeatherAnim().equals(values[i])) {
                    index = i;
                    break;
                }
            }
            if (this instanceof VisibilityControl) {
                if (!isVisible()) {
                    return;
                }
            }
            final PinterestDialog dialog = ActivityHelper.getPinterestDialog(this);
            dialog.setTitle(R.string.setting_dynamic_weather);
            dialog.setSingleChoiceItems(R.array.pref_weather_anim_name, index, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SettingUtils.setWeatherAnim(values[which]);
                    mTvWeatherAnim.setText(names[which]);
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.setCancelable(true);
            dialog.show();
        } else {
            // A missing or too-old package leads to the install or download path instead of the
            // picker.
            handleDownloadWeatherWidget();
        }
    }

    /**
     * Starts the loading animation, then asks the update library for a check; the listener set
     * below stops the animation and acts on the returned status.
     */
    private void handleSoftUpdate() {
        // Posted to the handler, so the animation starts on the main thread after the current
        // click has been handled.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVersionArrowImageView.setVisibility(View.VISIBLE);
                mVersionArrowImageView.setBackgroundResource(R.drawable.refresh_loading);
                ((AnimationDrawable)mVersionArrowImageView.getBackground()).start();
            }
        });

        UmengUpdateAgent.update(this);
        // Auto popup is off because the listener below builds its own alert from the response.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
                // Every status first stops and hides the loading arrow, including the statuses the
                // switch ignores.
                mVersionArrowImageView.setVisibility(View.GONE);
                mVersionArrowImageView.clearAnimation();
                switch (updateStatus) {
                case 0: // has update
                    // Copies the download path and change log from the response into an AppVersion
                    // for DownloadApkTask.
                    final AppVersion appVersion = new AppVersion();
                    appVersion.mApkUrl = updateInfo.path;
                    appVersion.mDescription = updateInfo.updateLog;
                    appVersion.mVersion = "1";

                    // The title gets a suffix only for a real version string: "2.0" becomes
                    // "(2.0)", while an empty value or the literal text "null" leaves the title
                    // bare.
                    String version = "";
                    if (!TextUtils.isEmpty(updateInfo.version)
                            && !"null".equals(updateInfo.version)) {
                        version = "(" + updateInfo.version + ")";
                    }

                    Application.showAlert(SettingActivity.this, getString(R.string.version_dialog_version_title)
                            + version, updateInfo.updateLog, R.string.version_dialog_update_now_label,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download starts only when the user confirms; the other
                                    // button has no listener and just closes the alert.
                                    new DownloadApkTask(SettingActivity.this, appVersion).execute();
                                    dialog.dismiss();
                                }
                            }, R.string.version_dialog_not_update_label, null);
                    break;
                case 1: // has no update
                    Application.showToastShort(R.string.version_dialog_latest_prompt);
                    break;
                // Status 3 shows the toast named version_dialog_net_fail_prompt; other unlisted
                // statuses show nothing.
                case 3:
                    Application.showToastShort(R.string.version_dialog_net_fail_prompt);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Three outcomes: a download already running only shows a toast, an APK already at
     * WEATHER_WIDGET_APK_PATH is installed right away, and otherwise the user is asked before a
     * download starts.
     */
    private void handleDownloadWeatherWidget() {
        // The downloading flag is static on the task, so it also blocks a second download started
        // from a new instance of this screen.
        if (DownloadWeatherWidgetTask.downloading) {
            Application.showToastShort(R.string.toast_weather_widget_downloading);
        } else {
            // An APK already at this path is installed without downloading again.
            File file = new File(WEATHER_WIDGET_APK_PATH);
            if (file.exists()) {
                PDevice.installAPK(this, file);
            } else {
                Application.showAlert(this, R.string.dialog_weather_title,
                        R.string.dialog_weather_anim_tip,
                        R.string.download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes this activity to the task, which is started only after
                                // the user taps the download button.
                                new DownloadWeatherWidgetTask(SettingActivity.this).execute();
                                dialog.dismiss();
                            }
                        }, R.string.cancel, null);
            }
        }
    }

    /**
     * Returns true unconditionally, so the visibility checks in the picker methods never return
     * early.
     */
    @Override
    public boolean isVisible() {
        return true;
    }
    
    /**
     * Only swaps the button background between the on and off drawables; callers pass the value
     * read back from SettingUtils.
     */
    private void switchOnOff(Button btn, boolean on) {
        if (on) {
            btn.setBackgroundResource(R.drawable.swtich_on);
        } else {
            btn.setBackgroundResource(R.drawable.swtich_off);
        }
    }
}
