/*
 * Hosts the analog clock view in a container whose scroll offset positions it, so dragging the
 * clock in touch states 2 and 3 changes this layout's scroll rather than the clock's own layout.
 * Gestures from the base class's detector arrive through onMove and onClick, and each drag goes
 * through moveBy, which keeps the clock inside the container. onSave records the clock centre
 * implied by the current scroll. onCancel and scrollY later scroll back to that stored centre. The
 * handler and theme are passed on to the inner clock view, and onRecycle releases its resources.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;

public class AnalogClockLayout extends BaseStyleLayout {

    /**
     * Clock centre in container coordinates, captured by onSave; it stays 0 until the first save,
     * so an earlier cancel puts the clock's centre at the container's top-left corner.
     */
    private long initCenterX;

    private long initCenterY;

    public AnalogClockLayout(Context context) {
        super(context);
        init(context);
    }

    public AnalogClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each constructor calls this after super, so the base detector and hit margin exist before
     * the clock layout is inflated and attached as a child of this container.
     */
    protected void init(Context context) {
        super.init();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lock_analog_clock_layout, this, true);
    }

    public AnalogClockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 编辑模式消息处理
     */
    private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int mHitTargetId) {
        // When no target is already hit (mHitTargetId 0), an event whose current point e2 lies
        // outside the clock's enlarged hit rectangle is not consumed; both MOVE and UP shift the
        // clock, and any other action returns false.
        boolean b = true;
        // 触点判断
        if (mHitTargetId == 0 && isHit(R.id.analog_clock, e2) == false) {
            return false;
        }
        final View clock = findViewById(R.id.analog_clock);

        switch (e2.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // do move
            moveBy(this, clock, distanceX, distanceY);
            break;
        case MotionEvent.ACTION_UP:
            // do move
            moveBy(this, clock, distanceX, distanceY);
            break;
        default:
            b = false;
            break;
        }
        return b;
    }

    /**
     * 按时钟中心点定位容器
     */
    private void setupLocation(long centerX, long centerY) {
        AnalogClockView view = (AnalogClockView) findViewById(R.id.analog_clock);
        // Finds the clock's top-left from its centre and scrolls by the negation, because
        // scrolling by (-a,-b) draws children shifted by (+a,+b); e.g. centre (200,300) with a
        // 100x100 clock gives offset (150,250) and scrollTo(-150,-250).
        float offsetX = centerX - (view.getWidth()) / 2;
        float offsetY = centerY - (view.getHeight()) / 2;
        scrollTo((int) -offsetX, (int) -offsetY);
    }

    /**
     * Cancel编辑模式
     */
    @Override
    protected void onCancel() {
        // Restores the position saved by the last onSave and discards any drag made since.
        setupLocation(initCenterX, initCenterY);
    }

    @Override
    public boolean onClick(MotionEvent e) {
        boolean b = false;
        // Only state 2 reacts: a tap inside the enlarged clock rectangle sends message 1 to the
        // shared handler and is consumed, while state 3 and every other state return false.
        switch (mTouchState) {
        case 3:
            break;
        case 2:
            if (!isHit(R.id.analog_clock, e)) {
                return false;
            }
            mHandler.sendMessage(Message.obtain(mHandler, 1));
            b = true;
            break;
        }
        return b;
    }

    /**
     * 触屏滑动一定距离
     */
    @Override
    public void onMove(int dx, int dy) {
        final View clock = findViewById(R.id.analog_clock);
        // The deltas are negated before moveBy, which adds them to the scroll offset; both states
        // 2 and 3 drag the clock, and other states ignore the move.
        switch (mTouchState) {
        case 2:
            moveBy(this, clock, -dx, -dy);
            break;
        case 3:
            moveBy(this, clock, -dx, -dy);
        default:
            break;
        }
    }

    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int hitTagertId) {
        return onEditTouchEvent(e1, e2, distanceX, distanceY, hitTagertId);
    }

    @Override
    protected void onRecycle() {
        // 回收图片等资源
        ((AnalogClockView) findViewById(R.id.analog_clock)).recycle();
    }

    public void reloadClockResource() {

    }

    /**
     * Save编辑模式、刷新初始化滑动坐标
     */
    @Override
    protected void onSave() {
        View clock = findViewById(R.id.analog_clock);
        // Inverts setupLocation: scroll (-150,-250) with a 100x100 clock gives centre (200,300),
        // so a later cancel or scrollY returns to exactly this spot.
        initCenterX = -getScrollX() + clock.getWidth() / 2;
        initCenterY = -getScrollY() + clock.getHeight() / 2;
    }

    /**
     * 拖动容器
     */
    public void scrollY(int offsetY) {
        // Positions relative to the saved centre, not the current scroll, so repeated calls with
        // the same offset do not add up; a positive offset moves the clock up.
        setupLocation(initCenterX, initCenterY - offsetY);
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        ((AnalogClockView) findViewById(R.id.analog_clock)).setHandler(handler);
    }

    /**
     * 设置主题
     */
    @Override
    public void setTheme(Theme t) {
        // mTheme has just been set to t by super.setTheme, so the layout and the clock view hold
        // the same theme.
        super.setTheme(t);
        ((AnalogClockView) findViewById(R.id.analog_clock)).setTheme(mTheme);
    }

    @Override
    public void setTouchState(int state) {
        super.setTouchState(state);
        // The state is stored in the base class first so later touch handling sees it; states 2
        // and 3 put the edit border behind the clock, and any other state clears the background.
        View layout = findViewById(R.id.analog_clock);
        if (state == 2) {
            // 编辑模式，有边框
            layout.setBackgroundResource(R.drawable.edit_layout_bg);
        } else if (state == 3) {
            // 预览模式，有边框
            layout.setBackgroundResource(R.drawable.edit_layout_bg);
        } else {
            // 普通模式，无边框
            layout.setBackgroundDrawable(null);
        }
    }

    /**
     * 触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The frame's own handler runs first. In states 2 and 3 the gesture detector's result
        // replaces it, and the detector drives onMove and onClick. In state 1 the returned value
        // comes from another call to the frame handler. Other states keep the first result.
        boolean b = super.onTouchEvent(event);
        if (mTouchState == 2) {
            b = mDetector.onTouchEvent(event);
        } else if (mTouchState == 3) {
            b = mDetector.onTouchEvent(event);
        } else if (mTouchState == 1) {
            final View v = this.findViewById(R.id.analog_clock);
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            float x = event.getX();
            float y = event.getY();
            if (rect.contains((int) x, (int) y)) {
                b = super.onTouchEvent(event);
            } else {
                b = super.onTouchEvent(event);
            }
        }
        return b;
    }

}
