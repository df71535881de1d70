/*
 * Creates a TitleBar that fills its parent, sets its buttons, title and listener in one call, and
 * returns it for the caller to install.
 */
package com.telvitia.creativelocker.ui;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Builds the title bar a screen sets as its action bar's custom view.
 */
public class TitleBarHelper {

	/** A title bar with a left button (e.g. back) and the title. */
	public static TitleBar getTitleBar(Activity activity, int leftRes, int titleRes,
			TitleBar.OnMenuItemClickListener listener) {
		// A right resource of 0 makes setRightBackground hide the right button.
		return getTitleBar(activity, leftRes, 0, titleRes, listener);
	}

	/** A title bar with a left button, a right button (e.g. share) and the title. */
	public static TitleBar getTitleBar(Activity activity, int leftRes, int rightRes, int titleRes,
			TitleBar.OnMenuItemClickListener listener) {
		TitleBar titleBar = new TitleBar(activity);
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		titleBar.setLeftBackground(leftRes);
		titleBar.setRightBackground(rightRes);
		// titleRes has no 0-means-none case like the buttons have; it goes straight to
		// setTitle(int).
		titleBar.setTitle(titleRes);
		titleBar.setOnMenuItemClickListener(listener);
		return titleBar;
	}
}
