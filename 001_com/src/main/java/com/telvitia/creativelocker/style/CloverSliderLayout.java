/*
 * A control with four panels (left, top, right, bottom) that the user drags outward to trigger an
 * action. On a touch-down over the bottom image, the code picks one panel. It does this by finding
 * which of four triangles contains the point; the triangles are cut from that image's rectangle by
 * its two diagonals. mSilderFlag carries that choice into onMove, where move events scroll only
 * the chosen panel's outer frame. On release, the scroll is compared with a quarter of the view
 * width, a message is posted to mHandler when it is reached, and mState switches so the next
 * onDraw puts every panel back. setTheme supplies the images and their placement from the "Clover"
 * component.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.CloverComponment;

public class CloverSliderLayout extends BaseStyleLayout {

    /**
     * mState is READY while idle and during a drag. The up event sets BACK_SLIDING, and the next
     * onDraw resets the panels and returns to READY.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_BACK_SLIDING = 2;

    private ImageView mIvLeft;
    private ImageView mIvTop;
    private ImageView mIvRight;
    private ImageView mIvBottom;
    private FrameLayout mRlLeftOuter;
    private FrameLayout mRlTopOuter;
    private FrameLayout mRlRightOuter;
    private FrameLayout mRlBottomOuter;

    private int mState = STATE_READY;

    private Rect sliderRect;
    private Paint sliderPaint;
    /**
     * Corners A (top-left), B (top-right), C (bottom-right) and D (bottom-left) plus the center of
     * the bottom image. They are rebuilt on each qualifying touch-down for the triangle test.
     */
    private Point mPonitA;
    private Point mPonitB;
    private Point mPonitC;
    private Point mPonitD;
    private Point mPonitCenter;

    /**
     * -1 未初始化
     * 0 左边
     * 1 上边
     * 2 右边
     * 3 底边
     */
    private int mSilderFlag = -1;

    public CloverSliderLayout(Context context) {
        super(context);
        init(context);
    }

    public CloverSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloverSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.init();
        // ViewGroups skip onDraw by default, so drawing is enabled here so that onDraw runs;
        // onDraw switches it off again once READY.
        setWillNotDraw(false);
        inflate(context, R.layout.slider_clover, this);
        this.mIvLeft = (ImageView) findViewById(R.id.iv_left);
        this.mIvTop = (ImageView) findViewById(R.id.iv_top);
        this.mIvRight = (ImageView) findViewById(R.id.iv_right);
        this.mIvBottom = (ImageView) findViewById(R.id.iv_bottom);
        this.mRlLeftOuter = (FrameLayout) findViewById(R.id.fl_left_outer);
        this.mRlTopOuter = (FrameLayout) findViewById(R.id.fl_top_outer);
        this.mRlRightOuter = (FrameLayout) findViewById(R.id.fl_right_outer);
        this.mRlBottomOuter = (FrameLayout) findViewById(R.id.fl_bottom_outer);

        sliderPaint = new Paint();
        sliderPaint.setColor(Color.BLUE);
    }

    @Override
    protected void onSave() {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected void onRecycle() {
        // Each background is detached before it goes to recyleDrawable, so the image view no
        // longer holds the drawable being recycled.
        Drawable recyleDrawable = this.mIvLeft.getBackground();
        this.mIvLeft.setBackgroundDrawable(null);
        recyleDrawable(recyleDrawable);

        recyleDrawable = this.mIvTop.getBackground();
        this.mIvTop.setBackgroundDrawable(null);
        recyleDrawable(recyleDrawable);

        recyleDrawable = this.mIvRight.getBackground();
        this.mIvRight.setBackgroundDrawable(null);
        recyleDrawable(recyleDrawable);

        recyleDrawable = this.mIvBottom.getBackground();
        this.mIvBottom.setBackgroundDrawable(null);
        recyleDrawable(recyleDrawable);
    }

    @Override
    public void onMove(int x, int y) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler runs first. Its result is returned unless a branch below hands the
        // event to mDetector and takes that result instead.
        boolean ret = super.onTouchEvent(event);

        // Touch states 2 and 3 forward every event to mDetector unchanged; only state 1 needs the
        // panel selection below.
        if (mTouchState == 2) {
            ret = mDetector.onTouchEvent(event);
        } else if (mTouchState == 3) {
            ret = mDetector.onTouchEvent(event);
        } else if (mTouchState == 1) {
            // In state 1, a down event outside the bottom image gets no panel selection and is not
            // passed to mDetector. Later events of the gesture still reach mDetector through the
            // default case.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Rect rect = new Rect();
                    // The hit test uses the view's rectangle in its parent, the same coordinates
                    // the triangles below are built from.
                    mIvBottom.getHitRect(rect);
                    float x = event.getX();
                    float y = event.getY();
                    if (rect.contains((int) x, (int) y)) {
                        sliderRect = new Rect(mIvBottom.getLeft(), mIvBottom.getTop(), mIvBottom.getRight(),
                                mIvBottom.getBottom());
                        mPonitA = new Point(sliderRect.left, sliderRect.top);
                        mPonitB = new Point(sliderRect.right, sliderRect.top);
                        // C and D use top plus height, which is the rect's bottom edge.
                        mPonitC = new Point(sliderRect.right, sliderRect.top + mIvBottom.getHeight());
                        mPonitD = new Point(sliderRect.left, sliderRect.top + mIvBottom.getHeight());
                        mPonitCenter = new Point(sliderRect.centerX(), sliderRect.centerY());

                        // The four triangles share the center and are tried in the order left,
                        // top, right, bottom; the first match wins. Example: for rect
                        // (0,0)-(200,200) with center (100,100), a touch at (20,100) lies in
                        // A-D-center, giving flag 0, while (100,180) lies in C-D-center, giving
                        // flag 3.
                        if (Triangle.inTriangle(new Point((int) event.getX(), (int) event.getY()), mPonitA, mPonitD, mPonitCenter)) {
                            mSilderFlag = 0;
                        } else if (Triangle.inTriangle(new Point((int) event.getX(), (int) event.getY()), mPonitA, mPonitB, mPonitCenter)) {
                            mSilderFlag = 1;
                        } else if (Triangle.inTriangle(new Point((int) event.getX(), (int) event.getY()), mPonitC, mPonitB, mPonitCenter)) {
                            mSilderFlag = 2;
                        } else if (Triangle.inTriangle(new Point((int) event.getX(), (int) event.getY()), mPonitC, mPonitD, mPonitCenter)) {
                            mSilderFlag = 3;
                        } else {
                            // A point in none of the triangles selects no panel, so onMove ignores
                            // the drag.
                            mSilderFlag = -1;
                        }
                        ret = mDetector.onTouchEvent(event);
                    }
                    break;
                default:
                    ret = mDetector.onTouchEvent(event);
                    break;
            }
        }

        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.v(TAG, "drawing....");
        // After release, the panels are put back with scrollTo in a single frame rather than
        // animated, and the state returns to READY.
        if (mState == STATE_BACK_SLIDING) {
            mRlLeftOuter.scrollTo(0, 0);
            mRlTopOuter.scrollTo(0, 0);
            mRlRightOuter.scrollTo(0, 0);
            mRlBottomOuter.scrollTo(0, 0);
            mState = STATE_READY;
        }

        // Drawing is switched off again once idle. onMove turns it back on and calls invalidate on
        // the next release.
        if (mState == STATE_READY) {
            setWillNotDraw(true);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onClick(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMove(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY,
                          int dragStatus) {
        boolean ret = true;
        int action = currentEvent.getAction();
        // On release each panel has its own test. Left and top need a positive scroll of at least
        // a quarter of the view width, right and bottom a negative one of at least that size, and
        // the vertical panels also measure against the width. Example: a width of 720 gives 180,
        // so a left scrollX of 200 posts message 19, while 150 posts nothing.
        if (action == MotionEvent.ACTION_UP) {
            mState = STATE_BACK_SLIDING;

            if (mSilderFlag == 0) {
                if (mRlLeftOuter.getScrollX() >= (getWidth() / 4)) {
                    mHandler.sendMessage(Message.obtain(mHandler, 19));
                }
            } else if (mSilderFlag == 1) {
                if (mRlTopOuter.getScrollY() >= (getWidth() / 4)) {
                    mHandler.sendMessage(Message.obtain(mHandler, 8));
                }
            } else if (mSilderFlag == 2) {
                if (mRlRightOuter.getScrollX() <= -(getWidth() / 4)) {
                    mHandler.sendMessage(Message.obtain(mHandler, 20));
                }
            } else if (mSilderFlag == 3) {
                if (mRlBottomOuter.getScrollY() <= -(getWidth() / 4)) {
                    mHandler.sendMessage(Message.obtain(mHandler, 1));
                }
            }

            // The flag is cleared so that a move arriving before the next down scrolls nothing.
            mSilderFlag = -1;

            // Re-enabling drawing and invalidating makes onDraw run once to reset the panels.
            setWillNotDraw(false);
            invalidate();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mSilderFlag == 0) {
                // distanceX is added to the current offset and the result is clamped at 0, so the
                // left panel scrolls only to positive offsets. Example: an offset of 30 plus 12
                // gives 42, while 30 plus -50 gives -20, which is clamped to 0.
                float scrollX = distanceX + mRlLeftOuter.getScrollX();
                scrollX = Math.max(scrollX, 0);
                mRlLeftOuter.scrollTo((int) scrollX, 0);
            } else if (mSilderFlag == 1) {
                float scrollY = distanceY + mRlTopOuter.getScrollY();
                scrollY = Math.max(scrollY, 0);
                mRlTopOuter.scrollTo(0, (int) scrollY);
            } else if (mSilderFlag == 2) {
                float scrollX = distanceX + mRlRightOuter.getScrollX();
                // The right and bottom panels are clamped at 0 from above, mirroring left and top,
                // so their offset stays at or below 0.
                scrollX = Math.min(scrollX, 0);
                mRlRightOuter.scrollTo((int) scrollX, 0);
            } else if (mSilderFlag == 3) {
                float scrollY = distanceY + mRlBottomOuter.getScrollY();
                scrollY = Math.min(scrollY, 0);
                mRlBottomOuter.scrollTo(0, (int) scrollY);
            }
        } else {
            // Actions other than move and up are reported as not handled.
            ret = false;
        }
        return ret;
    }

    @Override
    public void setTheme(Theme theme) {
        super.setTheme(theme);
        // The component is read from mTheme after the base call. Without a "Clover" component, the
        // images and layout params are left as they were.
        CloverComponment comp = (CloverComponment) mTheme.getComponent("Clover");
        if (comp != null) {
            this.mIvLeft.setBackgroundDrawable(comp.getSliderLeftDrawable());
            this.mIvTop.setBackgroundDrawable(comp.getSliderTopDrawable());
            this.mIvRight.setBackgroundDrawable(comp.getSliderRightDrawable());
            this.mIvBottom.setBackgroundDrawable(comp.getSliderBottomDrawable());

            // All four images get the same gravity and margins from the one component.
            setupLocation(this.mIvLeft, comp);
            setupLocation(this.mIvTop, comp);
            setupLocation(this.mIvRight, comp);
            setupLocation(this.mIvBottom, comp);
        }
    }

    private void setupLocation(ImageView slider, CloverComponment comp) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) slider.getLayoutParams();
        // An empty alignment keeps the layout's gravity. Otherwise gravity is rebuilt from
        // NO_GRAVITY by OR-ing a flag for each keyword found anywhere in the string, so "left|top"
        // gives LEFT|TOP. The bottom flag is matched by the substring "buttom".
        if (!TextUtils.isEmpty(comp.getAlgin())) {
            String align = comp.getAlgin();
            p.gravity = Gravity.NO_GRAVITY;
            if (align.contains("left")) {
                p.gravity = p.gravity | Gravity.LEFT;
            }
            if (align.contains("top")) {
                p.gravity = p.gravity | Gravity.TOP;
            }
            if (align.contains("right")) {
                p.gravity = p.gravity | Gravity.RIGHT;
            }
            if (align.contains("buttom")) {
                p.gravity = p.gravity | Gravity.BOTTOM;
            }
            if (align.contains("horizontal_center")) {
                p.gravity = p.gravity | Gravity.CENTER_HORIZONTAL;
            }
            if (align.contains("vertical_center")) {
                p.gravity = p.gravity | Gravity.CENTER_VERTICAL;
            }
            if (align.contains("center")) {
                p.gravity = p.gravity | Gravity.CENTER;
            }
        }
        // A margin of 0 leaves the layout's own margin in place, so the theme cannot set a margin
        // back to 0.
        if (comp.getLeft() != 0) {
            p.leftMargin = comp.getLeft();
        }
        if (comp.getTop() != 0) {
            p.topMargin = comp.getTop();
        }
        if (comp.getRight() != 0) {
            p.rightMargin = comp.getRight();
        }
        if (comp.getButtom() != 0) {
            p.bottomMargin = comp.getButtom();
        }
        // The edited params are set back on the view so the new gravity and margins take effect in
        // layout.
        slider.setLayoutParams(p);
    }


}
