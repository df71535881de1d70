/*
 * A lock-screen style view that inflates the signature layout into itself and shows the text of
 * the theme's "Signature" component. Each touch goes first through the base class's onTouchEvent
 * and then, depending on mTouchState, to the inherited mDetector. The cancel, recycle and save
 * hooks do nothing here, and the click and move callbacks return false.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.SignatureComponent;

public class SignatureLayout extends BaseStyleLayout {

	private TextView mText;

	public SignatureLayout(Context context) {
		super(context);
		init(context);
	}

	public SignatureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SignatureLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflating with attachToRoot true adds the layout's views as children of this view, so
	 * findViewById on this view can find tv_sig straight after.
	 */
	protected void init(Context context) {
		super.init();
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.lock_signature, this, true);

		mText = (TextView) findViewById(R.id.tv_sig);
	}

	@Override
	protected void onCancel() {
	}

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
	public boolean onMove(MotionEvent downEvent, MotionEvent currentEvent,
			float difX, float difY, int notifyCount) {
		return false;
	}

	@Override
	public void setHandler(Handler handler) {
		super.setHandler(handler);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base result is returned only when mTouchState is not 1, 2 or 3; in states 2 and 3
		// the detector's result replaces it.
		boolean hndled = super.onTouchEvent(event);
		if (mTouchState == 2) {
			hndled = mDetector.onTouchEvent(event);
		} else if (mTouchState == 3) {
			hndled = mDetector.onTouchEvent(event);
		} else if (mTouchState == 1) {
			Rect clockArea = new Rect();
			View clockview = findViewById(R.id.analog_clock);
			clockview.getGlobalVisibleRect(clockArea);
			float x = event.getX();
			float y = event.getY();
			clockArea.contains((int) x, (int) y);
			// In state 1 the base handler runs a second time for the same event, and that second
			// result is the one returned.
			hndled = super.onTouchEvent(event);
		}

		return hndled;
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);
	}

	public void reloadClockResource() {
	}

	@Override
	public void setTheme(Theme theme) {
		super.setTheme(theme);
		// The component is read from the inherited mTheme after super.setTheme; when the theme has
		// no Signature component, the text is left as it was.
		SignatureComponent comp = (SignatureComponent) mTheme
				.getComponent("Signature");
		if (comp != null) {
			mText.setText(comp.getText());
		}

	}

}
