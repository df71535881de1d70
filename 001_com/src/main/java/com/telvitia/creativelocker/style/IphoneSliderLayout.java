/*
 * Shows an iPhone-style slide-to-unlock bar: it inflates a knob, its track and an outer frame,
 * skins them from the theme's "Iphone" component, and behaves according to mTouchState. In mode 1
 * the knob is dragged by scrolling the outer slider view between mInitScrollX and getRightest().
 * Releasing it far enough sends message 1 to mHandler, and onDraw then scrolls it back in 40-pixel
 * steps. Modes 2 and 3 move the knob or the track vertically through moveBy. onTouchEvent forwards
 * events to mDetector, and onMove(MotionEvent...) picks one of three handlers by mode.
 */
package com.telvitia.creativelocker.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.IphoneComponent;
import com.telvitia.creativelocker.config.MenuComponent;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;

@SuppressLint("HandlerLeak") public class IphoneSliderLayout extends BaseStyleLayout{
    /**
     * Resting scroll offset of the outer slider view; drags are clamped so they never go above it,
     * and the back-slide animation stops on it.
     */
    private int mInitScrollX;
    public static final String TAG = IphoneComponent.class.getSimpleName();
    
    /**
     * onDraw animates only in STATE_BACK_SLIDING; STATE_READY means the slider is at rest.
     */
    private static final int STATE_READY = 0x00;
    private static final int STATE_BACK_SLIDING = 0x02;

    private int mState = STATE_READY;
    
    private ImageView mIvSlider;
    private ImageView mIvSliderBg;
    private RelativeLayout mRlSliderBgOuter;

    private View mSliderOuter;

    public IphoneSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public IphoneSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IphoneSliderLayout(Context context) {
        super(context);
        init(context);
    }
    
    protected void init(Context context) {
        super.init();
        // Drawing must be enabled or onDraw, which runs the back-slide animation, would never be
        // called.
        setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slider_iphone,this,true);
        mIvSlider = (ImageView) findViewById(R.id.iphone_slider);
        mIvSliderBg = (ImageView) findViewById(R.id.iphone_slider_bg);
        mRlSliderBgOuter = (RelativeLayout) findViewById(R.id.iphone_slider_bg_outer);
        mSliderOuter = findViewById(R.id.iphone_slider_outer);
    }
    
    /**
     * Scrolling a view by a negative x moves its content right, so this is the knob's far-right
     * position; e.g. view 600 px wide and knob 100 px gives -500.
     */
    private int getRightest(){
        return -(getWidth() - mIvSlider.getWidth());
    }
    
    @Override
    protected void onCancel() {
        // A cancelled gesture snaps the knob straight back to rest without animating.
        setupLocation();
    }

    @Override
    public boolean onClick(MotionEvent event) {
        // touch state 2: editing the slider, 3: editing the slider background
        if (mTouchState == 2) {
            // In edit modes a click counts only when it lands on the element being edited; in
            // every other mode it is refused.
            if(isHit(R.id.iphone_slider,event)){
                return true;
            } else {
                return false;
            }
        } if (mTouchState == 3) {
            if(isHit(R.id.iphone_slider_bg,event)){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each frame moves the knob 40 px back toward rest and requests another frame; e.g. from
        // -130 with rest 0 it goes -90, -50, -10, 0, then switches to ready.
        if(mState == STATE_BACK_SLIDING){
            int currentPosition = mSliderOuter.getScrollX();
            if (currentPosition < mInitScrollX) {
                mSliderOuter.scrollTo(Math.min(currentPosition + 40, mInitScrollX), 0);
                invalidate();
            }else {
                mState = STATE_READY;
            }
        }
        // Once at rest, drawing is switched off until the next release turns it back on.
        if (mState == STATE_READY) {
            setWillNotDraw(true);
        }
        
    }
    
    @Override
    protected void onRecycle() {
        // Frees the three backgrounds that setTheme assigned.
        recyleDrawable(mIvSlider.getBackground());
        recyleDrawable(mIvSliderBg.getBackground());
        recyleDrawable(mRlSliderBgOuter.getBackground());
    }
    
    @Override
    protected void onSave() {
    }
    
    @Override
    public void onMove(int startX, int startY) {
        if (mTouchState == 2) {
            // The edited element is shifted vertically by -startY; the horizontal shift is always
            // 0.
            moveBy(mSliderOuter, findViewById(R.id.iphone_slider), 0, -startY);
        } else if (mTouchState == 3) {
            moveBy(mSliderOuter, findViewById(R.id.iphone_slider_bg), 0, -startY);
        }
    }
    
    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int pointerCount) {
        //slider bar
        boolean handle = false;
        // Mode 1 is the lock screen, 2 edits the knob and 3 edits the track; any other mode leaves
        // the move unhandled.
        if (mTouchState == 2) {
            handle = onEditTouchEvent(e1,e2,distanceX,distanceY,pointerCount);
        } else if (mTouchState == 3) {
            handle = onEditBgTouchEvent(e1,e2,distanceX,distanceY,pointerCount);
        } else if(mTouchState == 1){
            handle = onLockScreenTouchEvent(e1, e2, distanceX, distanceY,pointerCount);
        }
        return handle;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is kept only when mTouchState matches none of the modes below.
        boolean onTouchEvent = super.onTouchEvent(event);;
        if (mTouchState == 2) {
            onTouchEvent = mDetector.onTouchEvent(event);
        } else if (mTouchState == 3) {
            onTouchEvent = mDetector.onTouchEvent(event);
        } else if(mTouchState == 1){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Hit test compares the global rectangle with the touch's screen coordinates.
                    Rect rect = new Rect();
                    findViewById(R.id.iphone_slider).getGlobalVisibleRect(rect);
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // A press outside the knob never reaches the detector, so a gesture that
                    // starts elsewhere does not begin a slide.
                    if (rect.contains((int) x, (int) y)) {
                        onTouchEvent = mDetector.onTouchEvent(event);
                    }
                    break;
                default:
                    onTouchEvent = mDetector.onTouchEvent(event);
                    break;
            }
        }
        return onTouchEvent;
    }
    
    private boolean onEditBgTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float y, int pointerNumber) {
        // slider background
        boolean handle = false;
        View top = findViewById(R.id.iphone_slider_bg);
        // The track is moved only when pointerNumber is nonzero or the current event lies on it;
        // CANCEL reports unhandled.
        if (pointerNumber != 0 || isHit(R.id.iphone_slider_bg, e2)) {
            switch (e2.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    handle = true;
                    // Unlike knob editing, which moves mSliderOuter, this passes the track view
                    // itself as the first argument.
                    moveBy(top, findViewById(R.id.iphone_slider_bg), 0, y);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    handle = false;
                    break;

                case MotionEvent.ACTION_UP:
                    handle = true;
                    break;
            }
        }
        return handle;
    }
    
    private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float y, int pointerCount) {
        boolean handle = false;
        // The knob follows the move only when pointerCount is nonzero or the current event lies on
        // the knob.
        if (pointerCount != 0 || isHit(R.id.iphone_slider, e2)) {
            switch (e2.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    handle = true;
                    moveBy(mSliderOuter, findViewById(R.id.iphone_slider), 0, y);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    handle = false;
                    break;

                case MotionEvent.ACTION_UP:
                    handle = true;
                    break;
            }
        }
        return handle;
    }
    
    private boolean onLockScreenTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float y, int pointerCount) {
        boolean handle = false;
        // Here the gesture's first event (e1) must be on the knob, so a drag has to start there.
        if(pointerCount != 0 || isHit(R.id.iphone_slider, e1)){
            switch (e2.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handle = true;
                // The new offset is the current scroll plus this step, clamped to [getRightest(),
                // mInitScrollX]; e.g. scroll -480, step -50, rightest -500 gives -530, clamped to
                // -500.
                float distance = distanceX + mSliderOuter.getScrollX();
                int rightest = getRightest();
                if (distance > mInitScrollX) {
                    distance = mInitScrollX;
                } else if (distance < rightest) {
                    distance = rightest;
                } 
                mSliderOuter.scrollTo((int) distance, 0);
                break;
            case MotionEvent.ACTION_UP:
                int stoped = mSliderOuter.getScrollX();
                handle = true;
                // The threshold is two thirds of the far-right offset, using integer division:
                // rightest -500 gives -1000 / 3 = -333, so stopping at -400 sends message 1 but
                // stopping at -300 does not.
                if(stoped <= getRightest() * 2 / 3){
                    mHandler.sendMessage(Message.obtain(mHandler, 1));
                }
                // The knob slides back whether or not the unlock threshold was reached; invalidate
                // starts the animation in onDraw.
                mState = STATE_BACK_SLIDING;
                setWillNotDraw(false);
                invalidate();
                break;
            }
        }
        return handle;
    }
    
    private void setupLocation() {
        View sliderOuter = findViewById(R.id.iphone_slider_outer);
        sliderOuter.scrollTo(mInitScrollX, 0);
    }
    
    @Override
    public void setTheme(Theme theme) {
        super.setTheme(theme);
        // The knob is reset to rest before the new theme's drawables are applied.
        setupLocation();
        IphoneComponent iphoneComp = (IphoneComponent) mTheme.getComponent("Iphone");
        // Without an "Iphone" component the backgrounds from the inflated layout stay in place.
        if(iphoneComp != null){
            mIvSlider.setBackgroundDrawable(iphoneComp.getSliderDrawable());
            mIvSliderBg.setBackgroundDrawable(iphoneComp.getSliderBackgroundDrawable());
            mRlSliderBgOuter.setBackgroundDrawable(iphoneComp.getSliderOuterBackgroundDrawable());
        }
        //slider bg 
        MenuComponent menuComp = (MenuComponent) mTheme.getComponent("Menu");
        // When the theme has no "Menu" component and is not the system default, the track's
        // container is lifted 15 dp; the cast requires that container's parent to be a
        // FrameLayout.
        if(menuComp == null && !LockUtils.isSysDefaultTheme(mTheme)){
            RelativeLayout bgOuter = (RelativeLayout) findViewById( R.id.iphone_slider_bg_outer);
            FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) bgOuter.getLayoutParams();
            lp.bottomMargin= (int) PDevice.dpToPixel(15);
            bgOuter.setLayoutParams(lp);
        }
    }
    
    @Override
    public void setTouchState(int touchState) {
        super.setTouchState(touchState);
    }
}
