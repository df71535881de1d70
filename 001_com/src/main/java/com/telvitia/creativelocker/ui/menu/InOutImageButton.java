/*
 * Hooks the start and end of any view animation on this button so that both invalidate the root
 * view.
 */
package com.telvitia.creativelocker.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * Quick-menu button that the menu animations fly in and out of its corner. The flight runs
 * outside the button's own bounds, so the whole window is redrawn when it starts and ends;
 * otherwise traces of the button would stay where it passed.
 */
public class InOutImageButton extends ImageButton {

	public InOutImageButton(Context context) {
		super(context);
	}

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InOutImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		redrawWindow();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		redrawWindow();
	}

	private void redrawWindow() {
		View root = getRootView();
		if (root != null) {
			// postInvalidate may be called from any thread and asks for a redraw on a later frame
			// rather than drawing now.
			root.postInvalidate();
		}
	}
}
