package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;

/**
 * Windows Phone style (theme style "10"): in touch state 1 the up arrow at the bottom is pushed up
 * the screen. Releasing it a third of the way up or more sends message 1 (unlock) to the handler;
 * either way it slides back down. Themes carry no images for this style (no config component
 * and no loader in ThemeUtils), so the arrow is the system's.
 */
public class WinPhoneSliderLayout extends BaseStyleLayout {
	public static final String TAG = WinPhoneSliderLayout.class.getSimpleName();

	private static final int STATE_READY = 0;
	private static final int STATE_BACK_SLIDING = 2;
	private int mState = STATE_READY;

	private FrameLayout mScrollRoot;
	private ImageView mSlider;

	private int mInitScrollX = 0;
	private int mInitScrollY = 0;

	public WinPhoneSliderLayout(Context context) {
		super(context);
		init();
	}

	public WinPhoneSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WinPhoneSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
		// onDraw drives the slide back, so drawing must be enabled.
		setWillNotDraw(false);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slider_winphone, this, true);
		mScrollRoot = (FrameLayout) findViewById(R.id.winphone_slider_root);
		mSlider = (ImageView) findViewById(R.id.winphone_slider);
	}

	/**
	 * Highest scrollY allowed: the arrow's top reaches the top of the container. An arrow at 900
	 * gives 900.
	 */
	private int getTopOut() {
		return mSlider.getTop();
	}

	/**
	 * Whether (x, y), in this layout's coordinates, is on the arrow or within rangeExtend of it.
	 */
	private boolean isOnSlider(float x, float y) {
		Rect rect = new Rect();
		mSlider.getHitRect(rect);
		rect.offset(mScrollRoot.getLeft() - mScrollRoot.getScrollX(),
				mScrollRoot.getTop() - mScrollRoot.getScrollY());
		rect.inset(-rangeExtend, -rangeExtend);
		return rect.contains((int) x, (int) y);
	}

	private boolean onLockScreenTouchEvent(MotionEvent down, MotionEvent current, float x, float y,
			int count) {
		boolean flag = false;
		switch (current.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			// y is last minus current, so pushing up raises scrollY and moves the arrow up.
			int dstY = (int) (mScrollRoot.getScrollY() + y);
			int topOut = getTopOut();
			if (dstY < mInitScrollY) {
				dstY = mInitScrollY;
			} else if (dstY > topOut) {
				dstY = topOut;
			}
			mScrollRoot.scrollTo(mInitScrollX, dstY);
			flag = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// A third of the way up is enough: with the arrow at 900, a scroll of 300.
			if (mScrollRoot.getScrollY() >= getTopOut() / 3 && mHandler != null) {
				mHandler.sendMessage(Message.obtain(mHandler, 1));
			}
			mState = STATE_BACK_SLIDING;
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
			int curScrollY = mScrollRoot.getScrollY();
			if (curScrollY > mInitScrollY) {
				// Slides down 50 px per frame, without passing the start.
				mScrollRoot.scrollTo(mInitScrollX, Math.max(curScrollY - 50, mInitScrollY));
				invalidate();
			} else {
				mState = STATE_READY;
			}
		}
		if (mState == STATE_READY) {
			// At rest, drawing is turned off so the view stops redrawing.
			setWillNotDraw(true);
		}
	}

	@Override
	protected void onCancel() {
		setupLocation();
	}

	/**
	 * Nothing of its own to free: the arrow is a system image, shared with the whole device.
	 */
	@Override
	protected void onRecycle() {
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
	public boolean onMove(MotionEvent downEvent, MotionEvent currentEvent, float difX, float difY,
			int notifyCount) {
		if (mTouchState == 1) {
			return onLockScreenTouchEvent(downEvent, currentEvent, difX, difY, notifyCount);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = super.onTouchEvent(event);
		if (mTouchState == 2 || mTouchState == 3) {
			flag = mDetector.onTouchEvent(event);
		} else if (mTouchState == 1) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A push has to start on the arrow; elsewhere the touch goes to the layers below.
				if (isOnSlider(event.getX(), event.getY())) {
					flag = mDetector.onTouchEvent(event);
				}
			} else {
				flag = mDetector.onTouchEvent(event);
			}
		}
		return flag;
	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);
		// A new theme starts with the arrow at rest.
		mState = STATE_READY;
		setupLocation();
	}
}
