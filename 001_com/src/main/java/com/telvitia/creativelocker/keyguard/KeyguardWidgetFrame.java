/*
 * Lets a plug-in stop its parents from stealing its gestures. A flag set through IPagerControl is
 * checked on every touch dispatch.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.pluginsdk.IPagerControl;

/**
 * A frame of the lock screen that a paged plug-in can hold still: while its scrolling is
 * disabled, the containers around it (the drawers) are asked not to take its touches.
 */
public class KeyguardWidgetFrame extends FrameLayout implements IPagerControl {

	/**
	 * True by default, so the frame acts like a plain FrameLayout until a plug-in calls
	 * diasbleScroll.
	 */
	private boolean scrollEnabled = true;

	public KeyguardWidgetFrame(Context context) {
		super(context);
	}

	public KeyguardWidgetFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void diasbleScroll() {
		scrollEnabled = false;
	}

	@Override
	public void enableScroll() {
		scrollEnabled = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Asked on every event, because a parent clears the disallow request when a new gesture
		// starts.
		if (!scrollEnabled && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}
}
