/*
 * Base lock-screen style view that turns system events and touch gestures into overridable
 * callbacks for concrete styles. The enable* methods register broadcast receivers or content
 * observers, and each event leads to a hook such as onTimeChanged, onNotify or
 * onWeatherInfoUpdate, which does nothing here. Touch handling goes through a
 * SimpleGestureDetector built in init, with isHit testing a widened rectangle around a child view.
 * recycle undoes every registration and then calls onRecycle. cancel and save forward to the
 * abstract onCancel and onSave, and save only does so for certain touch states.
 */
package com.telvitia.creativelocker.style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.kit.utils.GraphUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

public abstract class BaseStyleLayout extends FrameLayout implements SimpleGestureDetector.OnSimpleGestureListener {

    protected static final String TAG = BaseStyleLayout.class.getSimpleName();

    /**
     * Static, so every instance reuses this one rectangle as scratch space in isHit instead of
     * allocating one per touch.
     */
    private static Rect mHotZone = new Rect();

    protected SimpleGestureDetector mDetector;

    protected Context mContext;

    /**
     * Extra margin for hit tests; it stays 0 until init sets it to 40 dp in pixels.
     */
    protected int rangeExtend;

    protected Handler mHandler;

    protected Theme mTheme;

    private ConnectReceiver mConnectReceiver;
    
    /**
     * Set from outside through setTouchState; save reads it to decide whether onSave runs.
     */
    protected int mTouchState;

    private BroadcastReceiver mTimeReceiver;

    private BroadcastReceiver mRingerReceiver;

    private BroadcastReceiver mSoundReceiver;

    private WeatherReceiver mWeatherReceiver;

    private MissedCallContentObserver mMissedCallContentObserver;

    private UnreadMessageContentObserver mUnreadMessageContentObserver;

    protected abstract void onCancel();

    @Override
    public abstract boolean onClick(MotionEvent e);

    public abstract void onMove(int dx, int dy);

    @Override
    public abstract boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int hitTagertId);

    protected abstract void onRecycle();

    protected abstract void onSave();

    public BaseStyleLayout(Context context) {
        super(context);
        mContext = context;
    }

    public BaseStyleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseStyleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * 时钟顶部位置调整量，默认为0
     */
    protected int adjustClockTop() {
        return 0;
    }

    /**
     * 编辑模式Cancel
     */
    public final void cancel() {
        onCancel();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The path image is decoded to fit size by size; the default resource is used when path is
     * null or that decode returns null.
     */
    protected Bitmap decodeImg(String path, int defResId, int size) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = GraphUtils.createDefaultBitmapFactoryOptions();
        if (path != null) {
            bitmap = GraphUtils.decodeLargeImage(path, size, size);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), defResId, opt);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), defResId, opt);
        }
        return bitmap;
    }

    /**
     * No guard here: each call registers a new receiver and keeps only the latest in the field,
     * which is the one recycle unregisters.
     */
    protected void enableSoundNotify() {
        mSoundReceiver = new SoundReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getContext().registerReceiver(mSoundReceiver, filter);
    }

    protected void enableTimeNotify() {
        mTimeReceiver = new TimeReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_TIME_TICK);
        f.addAction(Intent.ACTION_TIME_CHANGED);
        f.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mTimeReceiver, f);
    }

    /**
     * Both observers are built with mHandler, so setHandler should be called first for their
     * onChange callbacks to be dispatched through that handler. The true flag also reports changes
     * to URIs below each root.
     */
    protected void enableNotify() {
        mMissedCallContentObserver = new MissedCallContentObserver(mHandler);
        mUnreadMessageContentObserver = new UnreadMessageContentObserver(mHandler);

        Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;
        getContext().getContentResolver().registerContentObserver(CALL_LOG_URI, true, mMissedCallContentObserver);

        Uri MESSAGE_URI = Uri.parse("content://mms-sms/conversations/");
        getContext().getContentResolver().registerContentObserver(MESSAGE_URI, true, mUnreadMessageContentObserver);
    }

    protected void enableWeatherNotify() {
        mWeatherReceiver = new WeatherReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction("com.telvitia.creativelocker.weather.update");
        getContext().registerReceiver(mWeatherReceiver, f);
    }

    /**
     * The null check makes repeated calls register only one receiver.
     */
    protected void enableRingerNotify() {
        if (mRingerReceiver == null) {
            mRingerReceiver = new RingerReceiver();
            IntentFilter f = new IntentFilter();
            f.addAction("com.telvitia.idealocker.ringer_mode_changed");
            getContext().registerReceiver(mRingerReceiver, f);
        }
    }

    protected void enableConnectNotify() {
        mConnectReceiver = new ConnectReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(mConnectReceiver, f);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * offset is always 0, so the rectangle is the view's global visible rect unchanged. A missing
     * id gives an empty rect.
     */
    protected void getClientHitRect(int id, Rect hotZone) {
        int offset = 0;
        View anim = findViewById(id);
        if (anim == null) {
            hotZone.setEmpty();
            return;
        }

        // Global (screen) coordinates are used to match the getRawX and getRawY values compared in
        // isHit.
        anim.getGlobalVisibleRect(hotZone);
        hotZone.offset(0, -offset);
    }

    /**
     * Must run before touches are handled, since it creates mDetector and sets rangeExtend.
     */
    protected void init() {
        mDetector = new SimpleGestureDetector(getContext(), this);
        rangeExtend = (int) PDevice.dpToPixel(40);
    }

    /**
     * 调整触点范围，方便用户点击
     */
    protected boolean isHit(int id, MotionEvent e) {
        // The shared static mHotZone is overwritten on each call, so its contents are only valid
        // until the next isHit.
        getClientHitRect(id, mHotZone);
        float x = e.getRawX();
        float y = e.getRawY();
        // The rect is widened by rangeExtend through GraphUtils.expandRect, so touches slightly
        // outside the view still count.
        GraphUtils.expandRect(mHotZone, rangeExtend);
        return mHotZone.contains((int) x, (int) y);
    }

    /**
     * 拖动指定容器的特定子控件的边界检测
     */
    protected void moveBy(View drager, View child, float x, float y) {
        // Scroll values are clamped between -(this layout's size - child size) and 0, so the child
        // is shifted right or down but never pushed past this layout's edge. Example: width 1080,
        // child 200, scrollX -100, x -900 gives min(0, -1000) = -1000, then max(-880, -1000) =
        // -880.
        float ox = drager.getScrollX();
        if (x != 0) {
            ox = Math.min(0, ox + x);
            ox = Math.max(-getWidth() + child.getWidth(), ox);
        }
        // An axis with a zero delta keeps its current scroll value without clamping.
        float oy = drager.getScrollY();
        if (y != 0) {
            oy = Math.min(0, oy + y);
            oy = Math.max(-getHeight() + child.getHeight(), oy);
        }
        drager.scrollTo((int) ox, (int) oy);
    }

    protected void onSoundOn() {
    }

    protected void onSoundOff() {
    }

    protected void onTimeChanged() {
    }

    protected void onNotify() {
    }

    protected void onConnectChanged() {
    }

    protected void onWeatherInfoUpdate(WeatherInfo info, boolean success) {
    }

    protected void onRingerModeChanged(int mode) {
    }

    /**
     * Each registration is released only if present and then nulled, so calling recycle twice does
     * no harm. onRecycle runs last, after all receivers and observers are gone.
     */
    public final void recycle() {
        if (mTimeReceiver != null) {
            getContext().unregisterReceiver(mTimeReceiver);
            mTimeReceiver = null;
        }
        if (mSoundReceiver != null) {
            getContext().unregisterReceiver(mSoundReceiver);
            mSoundReceiver = null;
        }
        if (mRingerReceiver != null) {
            getContext().unregisterReceiver(mRingerReceiver);
            mRingerReceiver = null;
        }
        if (mConnectReceiver != null) {
            getContext().unregisterReceiver(mConnectReceiver);
            mConnectReceiver = null;
        }
        if (mWeatherReceiver != null) {
            getContext().unregisterReceiver(mWeatherReceiver);
            mWeatherReceiver = null;
        }

        if (mMissedCallContentObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mMissedCallContentObserver);
            mMissedCallContentObserver = null;
        }

        if (mUnreadMessageContentObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mUnreadMessageContentObserver);
            mUnreadMessageContentObserver = null;
        }
        onRecycle();
    }

    /**
     * 编辑模式Save
     */
    public final void save() {
        // Only touch states 2 and 3 reach onSave; any other value returns without saving.
        if (mTouchState == 2) {
            // nothing
        } else if (mTouchState == 3) {
            // nothing
        } else {
            return;
        }
        onSave();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 设置主题
     */
    public void setTheme(Theme theme) {
        mTheme = theme;
    }

    public void setTouchState(int state) {
        mTouchState = state;
    }

    /**
     * Only RINGER_MODE_NORMAL counts as sound on; silent, vibrate and any other mode call
     * onSoundOff.
     */
    protected void setupSoundIcon() {
        final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager leaves the icon untouched, with neither hook called.
        if (null != audioManager) {
            final int ringerMode = audioManager.getRingerMode();

            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                onSoundOn();
            } else {
                onSoundOff();
            }
        }
    }

    private class SoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                // A missing extra gives -1, which matches no case, so no hook runs but the view is
                // still invalidated.
                int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
                switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    onSoundOff();
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    onSoundOff();
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    onSoundOn();
                    break;
                }
                // postInvalidate is used because it may be called from any thread, and it forces a
                // redraw after the hook has updated state.
                postInvalidate();
            } else if (AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(action)) {
                postInvalidate();
            }
        }
    }

    private class TimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Re-checks the action even though the filter holds the same three, so unrelated
            // intents delivered here are ignored.
            if (Intent.ACTION_TIME_TICK.equals(s) || Intent.ACTION_TIME_CHANGED.equals(s)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(s)) {
                onTimeChanged();
            }
        }
    }

    private class RingerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if ("com.telvitia.idealocker.ringer_mode_changed".equals(s)) {
                // The mode is passed on unchecked, so the hook gets -1 when the "ringMode" extra
                // is absent.
                onRingerModeChanged(intent.getIntExtra("ringMode", -1));
            }
        }
    }

    /**
     * Reacts to any change under the call log URI and calls onNotify without reading which rows
     * changed.
     */
    private class MissedCallContentObserver extends ContentObserver {

        public MissedCallContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onNotify();
        }
    }

    /**
     * Same as the missed-call observer, but for the conversations URI; both lead to the single
     * onNotify hook.
     */
    private class UnreadMessageContentObserver extends ContentObserver {

        public UnreadMessageContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onNotify();
        }
    }

    /**
     * Every connectivity broadcast calls onConnectChanged; the intent's extras are not read.
     */
    private class ConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectChanged();
        }
    }

    private class WeatherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Called on the action string, which is non-null for the broadcasts this filter
            // matches.
            if (action.equals("com.telvitia.creativelocker.weather.update")) {
                // info may be null when the "weather" extra is absent, and success defaults to
                // false, so overrides should check both.
                WeatherInfo info = intent.getParcelableExtra("weather");
                boolean success = intent.getBooleanExtra("success", false);
                onWeatherInfoUpdate(info, success);
            }
        }
    }

    /**
     * Skips null or already recycled bitmaps, so it is harmless to call more than once on the same
     * bitmap.
     */
    protected void recyleBitmap(Bitmap bm) {
        if ((bm != null) && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * 回收Drawable
     */
    protected void recyleDrawable(Drawable d) {
        // Only BitmapDrawable instances are handled; any other Drawable type is left alone.
        if ((d != null) && (d instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            recyleBitmap(bitmap);
        }
    }
}
