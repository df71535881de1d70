/*
 * A lock-screen style whose slider panel is dragged within a scroll container and, on release,
 * slides back to its resting scroll position. onTouchEvent passes events to the inherited
 * mDetector. In touch state 1, onMove forwards to onLockScreenTouchEvent, which scrolls the
 * container on moves and, on release, sends message 1 to mHandler if the drag passed one third of
 * the bottom-out distance. The release sets mState to STATE_BACK_SLIDING and enables drawing;
 * onDraw then steps the scroll back 50 px per frame and turns drawing off again once at rest.
 * setTheme fills the drawables, the clock kind and the slider placement from the theme's
 * "Vertical" component.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.VerticalComponent;

public class VerticalSliderLayout extends BaseStyleLayout {
	public static final String TAG = VerticalSliderLayout.class.getSimpleName();
	private AnalogClockView clock;
	private DigitClockView digitClock;

	private FrameLayout mSliderBgOuter;
	private ImageView mVerticalSlider;

	private FrameLayout mScrollRoot;
	private VerticalComponent mComp;

	/**
	 * The resting scroll offsets. No shown code changes them from 0, and both the move clamp and
	 * the slide-back use mInitScrollY as the upper bound.
	 */
	private int mInitScrollY = 0;
	private int mInitScrollX = 0;

	private static final int STATE_READY = 0;
	private static final int STATE_BACK_SLIDING = 2;
	private int mState = STATE_READY;

	public VerticalSliderLayout(Context context) {
		super(context);
		init();
	}

	public VerticalSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalSliderLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
		this.setWillNotDraw(false);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.slider_vertical, this, true);

		mScrollRoot = (FrameLayout) findViewById(R.id.slider_container);

		mSliderBgOuter = (FrameLayout) findViewById(R.id.silder_bg_outer);
		mVerticalSlider = (ImageView) findViewById(R.id.vertical_slider);
		clock = (AnalogClockView) findViewById(R.id.analog_clock);
		digitClock = (DigitClockView) findViewById(R.id.digit_clock);
	}

	/**
	 * The negative of the distance from the slider background's top to the container's bottom
	 * edge. A negative scrollY draws content lower, so scrolling to this value shifts the slider
	 * down by that distance; for example, a 1200 px container with the slider top at 900 gives
	 * -300.
	 */
	private int getButtomOut() {
		return -(mScrollRoot.getHeight() - mSliderBgOuter.getTop());
	}

	private boolean onLockScreenTouchEvent(MotionEvent snap,
			MotionEvent current, float x, float y, int count) {
		boolean flag = false;
		switch (current.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int curY = mScrollRoot.getScrollY();
			// The scroll is clamped to the range from getButtomOut() to mInitScrollY. For example,
			// with a bottom-out of -300, curY -250 and y -80 give -330, which is held at -300; any
			// result above mInitScrollY snaps back to rest.
			int dstY = (int) (curY + y);
			int buttomOut = getButtomOut();
			if (dstY <= mInitScrollY) {
				if (dstY >= buttomOut) {
					mScrollRoot.scrollTo(mInitScrollX, dstY);
				} else {
					mScrollRoot.scrollTo(mInitScrollX, buttomOut);
				}
			} else {
				mScrollRoot.scrollTo(mInitScrollX, mInitScrollY);
			}

			flag = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// With a bottom-out of -300 the threshold is -300 / 3 = -100, so a release at scroll
			// -100 or below sends the message, while a release at -60 does not.
			int curY = mScrollRoot.getScrollY();
			// slid far enough: request unlock; the slider always slides back
			if (curY <= getButtomOut() / 3) {
				mHandler.sendMessage(Message.obtain(mHandler, 1));
			}
			mState = STATE_BACK_SLIDING;
			// Drawing must be re-enabled here because onDraw turns it off at rest; otherwise
			// onDraw would not run and the slider would stay where it was released.
			setWillNotDraw(false);
			invalidate();
			flag = true;
			break;
		}
		default:
			break;
		}
		return flag;
	}

	private void setupLocation() {
		mScrollRoot.scrollTo(mInitScrollX, mInitScrollY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mState == STATE_BACK_SLIDING) {
			// Each pass moves the scroll 50 px toward rest and invalidates again, for example
			// -230, -180, -130, -80, -30, then capped at 0. The pass that finds it at rest
			// switches to STATE_READY.
			int curScrollY = mScrollRoot.getScrollY();
			if (curScrollY < mInitScrollY) {
				mScrollRoot.scrollTo(mInitScrollX,
						Math.min(curScrollY + 50, mInitScrollY));
				invalidate();
			} else {
				mState = STATE_READY;
			}
		} 
		if (mState == STATE_READY) {
			this.setWillNotDraw(true);
		}
	}

	@Override
	protected void onCancel() {
		// Snaps the container straight back to rest, without the stepped slide.
		setupLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (digitClock != null) {
			digitClock.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (digitClock != null) {
			digitClock.onPause();
		}
	}
	
	@Override
	protected void onRecycle() {
		if (clock != null) {
			clock.recycle();
		}
		if (digitClock != null) {
			digitClock.recycle();
		}
		recyleDrawable(mSliderBgOuter.getBackground());
		recyleDrawable(mVerticalSlider.getDrawable());
	}
	
	@Override
	protected void onSave() {
	}
	
	@Override
	public boolean onClick(MotionEvent event) {
		return false;
	}

	@Override
	public void onMove(int x, int y) {
	}

	@Override
	public boolean onMove(MotionEvent downEvent, MotionEvent currentEvent,
			float difX, float difY, int notifyCount) {
		boolean flag = false;

		// Only touch state 1 drives the slider; states 2 and 3, and any other state, return false.
		if (mTouchState == 2) {
		} else if (mTouchState == 3) {
		} else if (mTouchState == 1) {
			flag = onLockScreenTouchEvent(downEvent, currentEvent, difX, difY,
					notifyCount);
		}
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = super.onTouchEvent(event);
		if (mTouchState == 2) {
			flag = mDetector.onTouchEvent(event);
		} else if (mTouchState == 3) {
			flag = mDetector.onTouchEvent(event);
		} else if (mTouchState == 1) {
			// In state 1 a down event reaches the detector only inside the slider background,
			// while every other action is passed on unconditionally.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Rect clockArea = new Rect();
				mSliderBgOuter.getGlobalVisibleRect(clockArea);
				float x = event.getRawX();
				float y = event.getRawY();
				// Screen event coordinates are compared with the slider background's global
				// visible rect. A down outside it is not passed to the detector.
				if (clockArea.contains((int) x, (int) y)) {
					flag = mDetector.onTouchEvent(event);
				}
				break;
			}
			default: {
				flag = mDetector.onTouchEvent(event);
			}

			}

		}

		return flag;
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);
	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);
		// Read from the theme argument; if the theme has no Vertical component, nothing below
		// changes.
		mComp = (VerticalComponent) theme
				.getComponent("Vertical");
		if (mComp != null) {
			mSliderBgOuter.setBackgroundDrawable(mComp
					.getSliderBackgroundDrawable());
			mVerticalSlider.setImageDrawable(mComp.getSliderDrawable());

			// For any style other than these two names, neither clock's visibility nor its
			// component is changed here.
			if ("analog_clock".equals(mComp.getStyle())) {
				clock.setVisibility(View.VISIBLE);
				clock.setAnalogClockComp(mComp.getAnalogClockComp());
			} else if ("digit_clock"
					.equals(mComp.getStyle())) {
				digitClock.setVisibility(View.VISIBLE);
				digitClock.setDigitClockComponent(mComp.getDigitClockComp());
			}

			FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) mSliderBgOuter.getLayoutParams();
			if (!TextUtils.isEmpty(mComp.getAlgin())) {
				String align = mComp.getAlgin();
				// Keywords are matched as substrings, so "horizontal_center" and "vertical_center"
				// also match "center" and add Gravity.CENTER. For example, "left|vertical_center"
				// yields LEFT | CENTER_VERTICAL | CENTER. An empty align keeps the inflated
				// gravity.
				int gravity = 0x00000000;
				if (align.contains("left")) {
					gravity |= Gravity.LEFT;
				}
				if (align.contains("top")) {
					gravity |= Gravity.TOP;
				}
				if (align.contains("right")) {
					gravity |= Gravity.RIGHT;
				}
				if (align.contains("buttom")) {
					gravity |= Gravity.BOTTOM;
				}
				if (align.contains("horizontal_center")) {
					gravity |= Gravity.CENTER_HORIZONTAL;
				}
				if (align.contains("vertical_center")) {
					gravity |= Gravity.CENTER_VERTICAL;
				}
				if (align.contains("center")) {
					gravity |= Gravity.CENTER;

				}
				rlp.gravity = gravity;
			}
			// A margin of 0 from the theme leaves the inflated margin unchanged rather than
			// setting it to 0.
			if (mComp.getLeft() != 0) {
				rlp.leftMargin = mComp.getLeft();
			}
			if (mComp.getTop() != 0) {
				rlp.topMargin = mComp.getTop();
			}
			if (mComp.getRight() != 0) {
				rlp.rightMargin = mComp.getRight();
			}
			if (mComp.getButtom() != 0) {
				rlp.bottomMargin = mComp.getButtom();
			}
			// Setting the params back makes the view request a new layout with the changed gravity
			// and margins.
			mSliderBgOuter.setLayoutParams(rlp);
		}
	}

}
